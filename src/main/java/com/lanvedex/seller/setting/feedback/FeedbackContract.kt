/*
 * Pairs the feedback screen's view with its presenter: the presenter keeps the picked images and
 * bug type, then pushes display lists and submit results back to the view.
 */
package com.lanvedex.seller.setting.feedback

import android.net.Uri
import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface FeedbackContract {

    interface View: BaseView<Present> {

        /**
         * data mixes image entries with an add-image entry, in display order.
         */
        fun showImage(data: ArrayList<Any>)

        fun notifyShowImage(list: ArrayList<String>)

        fun submitSuccess()

    }

    interface Present: BasePresenter {

        fun addImage(path: String)

        fun addImage(uri: Uri)

        fun deleteCurrentImage(position: Int)

        fun submit(bugDetail: String)

        fun initAddImage()

        fun setBugType(bugType: String)

        fun notifyImageList(list: ArrayList<String>)
    }
}
