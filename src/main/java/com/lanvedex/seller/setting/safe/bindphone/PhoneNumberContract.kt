/*
 * Host screen contract: its view also routes between steps, and its presenter adds nothing.
 */
package com.lanvedex.seller.setting.safe.bindphone

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface PhoneNumberContract {

    interface View : BaseView<Present>, IPhoneNumberRouter

    interface Present : BasePresenter
}
