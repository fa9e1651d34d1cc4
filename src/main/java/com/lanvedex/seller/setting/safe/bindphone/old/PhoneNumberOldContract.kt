/*
 * Declares the two sides of the current-number check: the presenter requests and verifies a code,
 * and the view shows the number and moves on after success.
 */
package com.lanvedex.seller.setting.safe.bindphone.old

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface PhoneNumberOldContract {

    interface Presenter : BasePresenter{
        fun getVerificationCode(phoneNumber: String)
        fun checkVerification(phoneNumber: String, identifyingCode: String)
    }

    interface View : BaseView<Presenter>{
        fun validateSuccess()
        fun setPhoneNumber(phoneNumber: String)
    }
}
