/*
 * Links the SMS-code login screen's view, which navigates by account review state, to its
 * presenter, which requests codes and logs in.
 */
package com.lanvedex.seller.login.message

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface MessageLoginContract {
    interface View : BaseView<Present> {

        fun showUnderReviewView()

        fun showAuditingFailedView()

        fun showCompleteView()

        fun showMainActivity()
    }

    interface Present : BasePresenter {
        fun getVerificationCode(phoneNumber: String)
        fun login(account: String, code: String)
    }
}
