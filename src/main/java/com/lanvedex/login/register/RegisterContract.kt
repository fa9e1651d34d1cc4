/*
 * Register screen contract: the view forwards phone, password, confirmation and code input to the
 * presenter, which answers by flagging a failing field or returning to main.
 */
package com.lanvedex.login.register

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface RegisterContract {

    interface Present : BasePresenter {
        fun getVerificationCode(phoneNumber: String)
        fun register(userType: String, phoneNumber: String, password: String, verifyPassword: String, verificationCode: String)
    }

    interface View : BaseView<Present> {
        fun backToMain()
        fun setPhoneNumberError(error: Boolean)
        fun setPasswordError(error: Boolean)
        fun setRepasswordError(error: Boolean)
        fun setVerificationCodeError(error: Boolean)
    }
}
