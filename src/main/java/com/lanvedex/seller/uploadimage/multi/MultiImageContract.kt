/*
 * View and presenter contract for a screen with two image slots, top and bottom. The presenter
 * gets a chosen image through onImageSelected, as a path or a Uri with a slot index, uploads each
 * slot on its own, and drives the view's per-slot image, text, progress and clickable setters.
 * tryFinish and back close the flow, handing both image paths back.
 */
package com.lanvedex.seller.uploadimage.multi

import android.net.Uri
import android.support.annotation.StringRes
import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface MultiImageContract {
    interface View : BaseView<Present> {
        fun setTopImage(path: String)
        fun setBottomImage(path: String)
        fun setTopImage(uri: Uri)
        fun setBottomImage(uri: Uri)
        fun setTopText(@StringRes resId: Int)
        fun setBottomText(@StringRes resId: Int)
        fun setToolbarText(@StringRes resId: Int)
        fun setTopProgressVisible(visible: Int)
        fun setBottomProgressVisible(visible: Int)
        /**
         * isTop picks which slot the dialog is about.
         */
        fun showConfirmDialog(isTop: Boolean)
        fun setTopTipText(@StringRes resId: Int)
        fun setBottomTipText(@StringRes resId: Int)
        fun setTipText(@StringRes resId: Int)
        /**
         * Progress is given as a current value and a maximum rather than a percentage.
         */
        fun setTopProgress(current: Int, max: Int)
        fun setBottomProgress(current: Int, max: Int)
        fun setTopClickable(clickable: Boolean)
        fun setBottomClickable(clickable: Boolean)
        fun back(topImagePath: String, bottomImagePath: String)
        fun isCameraPermissionGranted(): Boolean
        /**
         * The lambda is the work to continue with; the view calls it once permission is granted.
         */
        fun requestCameraPermission(granted: () -> Unit)
    }

    interface Present : BasePresenter {
        fun tryFinish()
        fun uploadTopImage()
        fun uploadBottomImage()
        /**
         * index is ImageContract.INDEX_TOP or INDEX_BOTTOM; the Uri overload below takes the same
         * index.
         */
        fun onImageSelected(path: String, index: Int)
        fun onImageSelected(uri: Uri, index: Int)
        fun onTopImageUrlAttach(url: String)
        fun onBottomImageUrlAttach(url: String)
        var isStore: Boolean
    }

}
