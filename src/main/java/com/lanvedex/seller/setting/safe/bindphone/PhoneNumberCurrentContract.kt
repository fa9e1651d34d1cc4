/*
 * Defines the current-number step: the view shows the number and can route to the old-number step,
 * which the presenter triggers on click.
 */
package com.lanvedex.seller.setting.safe.bindphone

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface PhoneNumberCurrentContract {

    interface View : BaseView<Presenter> {

        fun setPhoneNumber(phoneNumber: String)

        fun showOldPhoneNumber()
    }

    interface Presenter : BasePresenter {

        fun onShowOldPhoneNumberClick()
    }
}
