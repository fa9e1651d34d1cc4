/*
 * Defines the link between the password screen and its presenter. The presenter takes raw field
 * values and the number to send a code to. The view receives the two success callbacks.
 */
package com.lanvedex.seller.setting.safe.modifylogin

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface LoginPwdContract {

    interface View : BaseView<Present> {

        fun sendVerificationSuccess()

        fun modifyLoginPwdSuccess()

    }

    interface Present : BasePresenter {

        fun saveNewPwd(mobile: String, code: String, pwd: String, secondPwd: String)

        fun sendVerification(phoneNumber: String)

    }

}
