/*
 * Carries out trade password requests for a TradeContract.View and attaches itself to that view
 * when constructed. Password changes go through SafeDataSource, and verification code requests go
 * through VerificationCodeDataSource. Outcomes reach the user as toasts, and successes are passed
 * back through modifyTransactionSuccess or sendVerificationSuccess. The password observer lives as
 * long as the presenter and is disposed when the view is destroyed.
 */
package com.lanvedex.seller.setting.safe.modifytrade

import com.lanvedex.network.utils.LLog
import com.lanvedex.base.ViewUtils
import com.lanvedex.network.exception.ApiException
import com.lanvedex.network.observer.LObserver
import com.lanvedex.network.observer.ProgressPerceptibleAutoDisposeObserver
import com.lanvedex.seller.R
import com.lanvedex.seller.data.datasource.SafeDataSource
import com.lanvedex.seller.data.datasource.VerificationCodeDataSource
import com.lanvedex.seller.utils.LoginMessageChecker

class TradePresenter(val modifyView: TradeContract.View) : TradeContract.Present {

    init {
        // Gives the view this presenter as soon as it is constructed, so callers need not assign
        // it themselves.
        modifyView.presenter = this
    }

    /**
     * A single observer is reused for every setTradePwd call and disposed in onViewDestroy.
     * Progress is reported through modifyView, which is an IProgressView as every BaseView
     * is.
     */
    private val modifyPwdObserver = object : ProgressPerceptibleAutoDisposeObserver<String>(modifyView) {
        override fun onNext(t: String) {
            super.onNext(t)
            if (LLog.isDebug) {
                LLog.d("Modify password success $t")
            }
            ViewUtils.showToast(R.string.tip_modify_pay_pwd_success)
            modifyView.modifyTransactionSuccess()
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            if (LLog.isDebug) {
                LLog.e("Modify password failed ${e.message}", e)
            }
            // Only an ApiException carries an error code to show, so other failures get no toast
            // here.
            if (e is ApiException) {
                ViewUtils.showToast(e.errorCode.message)
            }
        }
    }


    override fun setTradePwd(phoneNumber: String, pwd: String, code: String) {
        // The same pwd is passed as both of the first two arguments, and results arrive in
        // modifyPwdObserver.
        SafeDataSource.modifyTradePwd(pwd, pwd, phoneNumber, code).subscribe(modifyPwdObserver)
    }

    override fun sendVerification(phoneNumber: String) {
        // Input that fails the phone number check stops here with a toast, before any request is
        // sent.
        if (!LoginMessageChecker.isPhoneNumber(phoneNumber)) {
            ViewUtils.showToast(R.string.tip_input_correct_phone_number)
            return
        }
        if (phoneNumber.isEmpty()) {
            ViewUtils.showToast(R.string.tip_null_phone_number)
            return
        }
        VerificationCodeDataSource.getVerificationCode(phoneNumber, "1").subscribe(
                object : LObserver<String>() {

                    // Success is signalled on completion rather than in onNext, so any emitted
                    // string is ignored.
                    override fun onComplete() {
                        ViewUtils.showToast(R.string.tip_send_verification_success)
                        modifyView.sendVerificationSuccess()
                    }

                    override fun onError(e: Throwable) {
                        ViewUtils.showToast(R.string.tip_fail_get_verification_code)
                    }
                }
        )


    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        // Disposes the shared password observer after the base cleanup, so it is released together
        // with the view.
        modifyPwdObserver.dispose()
    }
}
