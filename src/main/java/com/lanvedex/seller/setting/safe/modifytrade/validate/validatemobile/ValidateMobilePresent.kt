/*
 * Checks a phone number before asking for an SMS code, and validates an entered code against the
 * logged-in account's mobile. Each result is reported with a toast and, on success, a call back to
 * the view. Building the presenter links it to its view. Every validation subscribes the same
 * checkObserver, which onViewDestroy disposes.
 */
package com.lanvedex.seller.setting.safe.modifytrade.validate.validatemobile

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent
import com.lanvedex.base.ViewUtils
import com.lanvedex.network.observer.LObserver
import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.seller.R
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.data.datasource.SafeDataSource
import com.lanvedex.seller.data.datasource.VerificationCodeDataSource
import com.lanvedex.seller.utils.LoginMessageChecker

/**
 * @描述 : 获取短信，校验短信 - present layer
 * @param[view] 对应View
 **/
class ValidateMobilePresent(val view: ValidateMobileContract.View) : ValidateMobileContract.Present {

    init {
        // This runs at construction, before checkObserver below is initialised, and does not touch
        // it.
        this.view.presenter = this
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onViewCreate() {
        super.onViewCreate()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onViewResume() {
        super.onViewResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onViewStart() {
        super.onViewStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onViewStop() {
        super.onViewStop()
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        checkObserver.dispose()
    }

    override fun validateCode(verificationCode: CharSequence?) {
        // The number comes from the account, not from the view; a null code is sent as the text
        // "null".
        SafeDataSource.validateCurrentMobile(AccountManager.user.mobile, verificationCode.toString())
            .subscribe(checkObserver)
    }

    override fun sendVerification(mobile: String) {
        // The empty check runs first, so an empty number gets the empty-number toast.
        if (mobile.isEmpty()) {
            ViewUtils.showToast(R.string.tip_null_phone_number)
            return
        }

        if (!LoginMessageChecker.isPhoneNumber(mobile)) {
            ViewUtils.showToast(R.string.tip_input_correct_phone_number)
            return
        }

        // Success is reported on completion, not on an emitted value; a failure only shows a toast
        // and leaves the view untouched.
        VerificationCodeDataSource.getVerificationCode(mobile, "1").subscribe(object : LObserver<String>() {
            override fun onComplete() {
                ViewUtils.showToast(R.string.tip_send_verification_success)
                view.sendVerificationSuccess()
            }

            override fun onError(e: Throwable) {
                ViewUtils.showToast(R.string.tip_fail_get_verification_code)
            }
        })
    }

    private val checkObserver = object : PerceptibleAutoDisposeObserver<String>() {
        // Each successful validation result shows a toast and calls the view's validateSuccess.
        override fun onNext(t: String) {
            super.onNext(t)
            ViewUtils.showToast(R.string.validate_success)
            view.validateSuccess()
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // Shows the error's own message rather than a fixed string.
            ViewUtils.showToast(e.message)
        }
    }
}
