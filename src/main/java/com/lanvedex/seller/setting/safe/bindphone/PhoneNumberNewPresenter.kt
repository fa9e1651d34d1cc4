/*
 * Drives the new-number step. It checks the entered number before asking for a verification code,
 * checks the code before submitting the change, and reports results as toasts. A successful change
 * is passed back to the view with the submitted number. Constructing it binds it to the view, and
 * the view's destroy callback disposes the change subscription.
 */
package com.lanvedex.seller.setting.safe.bindphone

import com.lanvedex.network.utils.LLog
import com.lanvedex.base.ViewUtils.showToast
import com.lanvedex.network.observer.LObserver
import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.seller.R
import com.lanvedex.seller.data.datasource.SafeDataSource
import com.lanvedex.seller.data.datasource.VerificationCodeDataSource
import com.lanvedex.seller.setting.safe.bindphone.newnumber.PhoneNumberNewContract
import com.lanvedex.seller.utils.LoginMessageChecker

class PhoneNumberNewPresenter(
        var view: PhoneNumberNewContract.View,
        var phoneNumber: String) : PhoneNumberNewContract.Presenter {

    override fun getVerificationCode(phoneNumber: String) {
        // Empty input is rejected before the format check, each with its own toast.
        if (phoneNumber.isEmpty()) {
            showToast(R.string.tip_confirm_mobile)
            return
        }
        if (!LoginMessageChecker.isPhoneNumber(phoneNumber)) {
            showToast(R.string.tip_input_correct_phone_number)
            return
        }
        // This subscription is not stored, so onViewDestroy does not cancel it; the type code is
        // passed through as given.
        VerificationCodeDataSource
                .getVerificationCode(phoneNumber, "3")
                .subscribe(object : LObserver<String>() {

                    override fun onComplete() {
                        showToast(R.string.tip_send_verification_success)
                    }

                    override fun onError(e: Throwable) {
                        showToast(R.string.tip_fail_get_verification_code)
                    }
                })
    }

    override fun modifyMobile(type: String, phoneNumber: String, identifyingCode: String) {
        if (identifyingCode.isEmpty()) {
            showToast(R.string.tip_confirm_identifying)
            return
        }
        // Set before subscribing because modifyObserver's onNext reads this field.
        this.phoneNumber = phoneNumber
        SafeDataSource
                .modifyMobile(type, phoneNumber, identifyingCode)
                .subscribe(modifyObserver)
    }

    /**
     * Declared above init, so it exists before the presenter is handed to the view; one instance
     * serves every modifyMobile call.
     */
    private val modifyObserver = object : PerceptibleAutoDisposeObserver<String>() {

        override fun onNext(t: String) {
            super.onNext(t)
            if (LLog.isDebug) {
                LLog.i("modify success : $t")
            }
            showToast(R.string.modify_mobile_success)
            // Reports the number last passed to modifyMobile.
            view.modifyMobileSuccess(phoneNumber)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            if (LLog.isDebug) {
                e.message?.let { LLog.e(it) }
            }
            showToast(e.message)
        }
    }

    init {
        view.presenter = this
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        modifyObserver.dispose()
    }
}
