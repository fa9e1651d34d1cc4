/*
 * Defines the two halves of the single-image upload screen. The View draws images, progress and
 * dialogs, while the Present receives the user's picks, uploads the top image and decides when the
 * screen may finish.
 */
package com.lanvedex.seller.uploadimage.single

import android.net.Uri
import android.support.annotation.StringRes

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface UploadImageContract {
    interface View : BaseView<Present> {
        fun setToolbarText(@StringRes stringRes: Int)
        fun setTipText(@StringRes stringRes: Int)
        fun setImage(uri: Uri)
        fun setImage(path: String)
        fun setProgress(current: Int, max: Int)
        fun setProgressVisible(visible: Int)
        fun setTopClickable(clickable: Boolean)
        fun back(topImagePath: String)
        fun requestCameraPermission(granted:() -> Unit)
        fun isCameraPermissionGranted():Boolean
        fun showConfirmDialog()
    }

    interface Present : BasePresenter {
        fun onTopImageUrlAttach(url: String)
        fun onImageSelected(uri: Uri, index: Int)
        /**
         * The overloads take either a content Uri from the album or a file path from the camera,
         * each with the index of the slot it belongs to.
         */
        fun onImageSelected(path: String, index: Int)
        fun uploadTopImage()
        var isStore: Boolean
        var uploadType: Int
        fun tryFinish()
    }
}
