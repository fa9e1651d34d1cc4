/*
 * Drives the current-number check. It fills the view with the number given at construction, checks
 * input locally, then asks the data sources to send a code or to verify one. Each send request
 * gets a new observer that only shows toasts. All verification requests share one observer, which
 * tells the view to proceed on success and is disposed when the view is destroyed.
 */
package com.lanvedex.seller.setting.safe.bindphone.old

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent
import com.lanvedex.network.utils.LLog
import com.lanvedex.base.ViewUtils
import com.lanvedex.network.observer.LObserver
import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.seller.R
import com.lanvedex.seller.data.datasource.SafeDataSource
import com.lanvedex.seller.data.datasource.VerificationCodeDataSource
import com.lanvedex.seller.utils.LoginMessageChecker

class PhoneNumberOldPresenter(var view: PhoneNumberOldContract.View, var phoneNumber: String) : PhoneNumberOldContract.Presenter {

    /**
     * onNext uses the returned value only for debug logging; reaching onNext is what counts as a
     * successful check.
     */
    private val checkObserver = object : PerceptibleAutoDisposeObserver<String>() {
        override fun onNext(value: String) {
            super.onNext(value)
            if (LLog.isDebug) LLog.i("validate success : $value")
            ViewUtils.showToast(R.string.validate_success)
            view.validateSuccess()
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            if (LLog.isDebug) e.message?.let { LLog.e(it) }
            ViewUtils.showToast(e.message)
        }
    }

    init {
        // Constructing the presenter gives the view its presenter, so construction must come
        // before the fragment's listeners or lifecycle use it.
        view.presenter = this
    }

    override fun attachLifecycle(lifecycle: Lifecycle) {
        super.attachLifecycle(lifecycle)
    }

    override fun detachLifecycle(lifecycle: Lifecycle) {
        super.detachLifecycle(lifecycle)
    }

    /**
     * The annotated methods run for their events once the presenter observes the lifecycle;
     * onViewStart has no annotation.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onViewCreate() {
        super.onViewCreate()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onViewResume() {
        super.onViewResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onViewStop() {
        super.onViewStop()
    }

    override fun onViewStart() {
        view.setPhoneNumber(phoneNumber)
    }

    override fun checkVerification(phoneNumber: String, identifyingCode: String) {
        // Only the code is checked here; the phone number goes to the data source without checks.
        if (identifyingCode.isEmpty()){
            ViewUtils.showToast(R.string.tip_confirm_identifying)
            return
        }
        SafeDataSource.validateCurrentMobile(phoneNumber, identifyingCode).subscribe(checkObserver)
    }

    override fun getVerificationCode(phoneNumber: String) {
        // Empty input gets its own message before the format check, so an empty field is not
        // reported as a malformed number.
        if (phoneNumber.isEmpty()){
            ViewUtils.showToast(R.string.tip_confirm_mobile)
            return
        }
        if (!LoginMessageChecker.checkPhoneNumber(phoneNumber)){
            ViewUtils.showToast(R.string.tip_input_correct_phone_number)
            return
        }
        VerificationCodeDataSource.getVerificationCode(phoneNumber, "2")
                .subscribe(object : LObserver<String>(){
                    override fun onComplete() {
                        ViewUtils.showToast(R.string.tip_send_verification_success)
                    }

                    override fun onError(e: Throwable) {
                        ViewUtils.showToast(R.string.tip_fail_get_verification_code)
                    }

                })

    }

    /**
     * Disposing the shared observer keeps a pending verification from calling back into a
     * destroyed view.
     */
    override fun onViewDestroy() {
        super.onViewDestroy()
        checkObserver.dispose()
    }
}
