/*
 * Defines the new-number screen's pair: the presenter requests a verification code and submits the
 * change, and the view receives the new number on success.
 */
package com.lanvedex.seller.setting.safe.bindphone.newnumber

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface PhoneNumberNewContract {
    interface Presenter : BasePresenter {
        fun getVerificationCode(phoneNumber: String)
        fun modifyMobile(type: String, phoneNumber: String, identifyingCode: String)
    }

    interface View : BaseView<Presenter> {
        fun modifyMobileSuccess(phoneNumber: String)
    }
}
