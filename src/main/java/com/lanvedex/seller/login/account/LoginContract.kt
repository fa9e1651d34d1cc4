/*
 * Pairs the presenter's single login call with the navigation callbacks the login view offers it.
 */
package com.lanvedex.seller.login.account

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface LoginContract {
    interface Present : BasePresenter {
        fun login(account: String, password: String)
    }

    interface View : BaseView<Present> {
        fun showUnderReviewView()
        fun showAuditingFailedView()
        fun showCompleteView()
        fun showMainActivity()
    }
}
