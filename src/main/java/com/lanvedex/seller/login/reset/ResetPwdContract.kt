/*
 * Defines the reset-password screen contract: the view can show the login screen, and the
 * presenter resets the password and requests a verification code for a phone number.
 */
package com.lanvedex.seller.login.reset

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface ResetPwdContract {

    interface View : BaseView<Present> {

        fun showLoginView()
    }

    interface Present : BasePresenter {

        fun resetPwd(phoneNumber: String,
                     password: String,
                     verifyPassword: String,
                     verificationCode: String)

        fun getVerificationCode(phoneNumber: String)
    }
}
