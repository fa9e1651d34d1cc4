/*
 * Checks reset-password input in a fixed order and shows a toast for the first check that fails;
 * if every check passes, it subscribes a stored observer to the data source stream. Both observers
 * are created once for each presenter and reused for every request. A successful reset shows a
 * toast and sends the view to the login screen, and a code request shows a success or failure
 * toast. The init block registers the presenter on its view, and onViewDestroy disposes both
 * observers. The lifecycle overrides only pass through to BasePresenter.
 */
package com.lanvedex.seller.login.reset

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent
import android.text.TextUtils

import com.lanvedex.base.ViewUtils
import com.lanvedex.network.exception.ApiException
import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.network.observer.ProgressPerceptibleAutoDisposeObserver
import com.lanvedex.seller.R
import com.lanvedex.seller.data.datasource.LoginDataSource
import com.lanvedex.seller.data.datasource.VerificationCodeDataSource
import com.lanvedex.seller.utils.LoginMessageChecker
import com.lanvedex.seller.utils.ToastUtils

class ResetPwdPresent(var resetPwdView: ResetPwdContract.View) :
    ResetPwdContract.Present {

    /**
     * Reused for every code request, and only adds the toasts on top of the base observer.
     */
    private val verificationObserver =
                object : PerceptibleAutoDisposeObserver<String>() {

                    override fun onNext(t: String) {
                        super.onNext(t)
                        ToastUtils.showToast(R.string.tip_send_verification_success)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        ToastUtils.showToast(R.string.tip_send_verification_failed)
                    }
                }

    /**
     * Receives resetPwdView through the base constructor; the same view also gets the navigation
     * call on success.
     */
    private val resetPwdObserver =
                object : ProgressPerceptibleAutoDisposeObserver<String>(resetPwdView) {

                    override fun onNext(data: String) {
                        super.onNext(data)
                        ToastUtils.showToast(R.string.tip_modify_pwd_success)
                        resetPwdView.showLoginView()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Only an ApiException shows its error-code message; other errors add no
                        // toast here.
                        if (e is ApiException) {
                            ViewUtils.showToast(e.errorCode.getMessage())
                        }
                    }
                }

    init {
        // Lets the fragment get its presenter as soon as the presenter is constructed.
        resetPwdView.presenter = this
    }
    override fun attachLifecycle(lifecycle: Lifecycle) {
        super.attachLifecycle(lifecycle)
    }

    override fun detachLifecycle(lifecycle: Lifecycle) {
        super.detachLifecycle(lifecycle)
    }

    /**
     * The OnLifecycleEvent annotations only take effect while this presenter observes a Lifecycle.
     */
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

    override fun resetPwd(phoneNumber: String, password: String, verifyPassword: String, verificationCode: String) {
        // Only the first failing branch runs. For example, if both passwords pass isValidPassword
        // but differ, only the mismatch toast shows and the code field is never checked. The
        // empty-phone check comes before isPhoneNumber so that a missing number gets its own
        // message.
        when {
            TextUtils.isEmpty(phoneNumber) -> ToastUtils.showToast(R.string.tip_null_phone_number)
            !LoginMessageChecker.isPhoneNumber(phoneNumber) -> ToastUtils.showToast(R.string.tips_number_invalid)
            !LoginMessageChecker.isValidPassword(password) -> ToastUtils.showToast(R.string.tip_input_password)
            !LoginMessageChecker.isValidPassword(verifyPassword) -> ToastUtils.showToast(R.string.tip_input_password)
            verifyPassword != password -> ToastUtils.showToast(R.string.tip_not_same_password)
            // The code is only checked for emptiness; any non-empty code goes on to
            // LoginDataSource.resetPwd, and that stream feeds resetPwdObserver.
            TextUtils.isEmpty(verificationCode) -> ToastUtils.showToast(R.string.tip_input_right_verification_code)
            else -> LoginDataSource.resetPwd(phoneNumber, password, verificationCode).subscribe(resetPwdObserver)
        }
    }

    override fun getVerificationCode(phoneNumber: String) {
        when {
            // This follows the same empty-then-format order as resetPwd, but with a different
            // empty-number message.
            phoneNumber.isEmpty() -> ToastUtils.showToast(R.string.tips_input_mobile)
            !LoginMessageChecker.isPhoneNumber(phoneNumber) -> ToastUtils.showToast(R.string.tips_number_invalid)
            else -> VerificationCodeDataSource.getVerificationCode(phoneNumber, "0")
                .subscribe(verificationObserver)
        }
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        // Disposing stops pending responses from showing toasts or calling the view after it is
        // destroyed.
        verificationObserver.dispose()
        resetPwdObserver.dispose()
    }
}
