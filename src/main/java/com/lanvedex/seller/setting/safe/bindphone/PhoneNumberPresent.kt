/*
 * Presenter for the host activity that only binds itself to the view.
 */
package com.lanvedex.seller.setting.safe.bindphone

class PhoneNumberPresent(phoneNumberView: PhoneNumberContract.View) : PhoneNumberContract.Present {

    init {
        phoneNumberView.presenter = this
    }
}
