/*
 * Handles registration and its verification-code request. register runs its field checks in a
 * fixed order and stops with a toast at the first failure; only when every check passes does it
 * call LoginDataSource.register. On success, the returned user is stored in AccountManager before
 * the view goes back to main. Each observer is a single instance shared by every call and disposed
 * in onViewDestroy.
 */
package com.lanvedex.seller.login.register

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent
import android.text.TextUtils

import com.lanvedex.base.ViewUtils
import com.lanvedex.login.register.RegisterContract
import com.lanvedex.network.entity.User
import com.lanvedex.network.exception.ApiException
import com.lanvedex.network.observer.ProgressPerceptibleAutoDisposeObserver
import com.lanvedex.seller.R
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.data.datasource.LoginDataSource
import com.lanvedex.seller.data.datasource.VerificationCodeDataSource
import com.lanvedex.seller.utils.LoginMessageChecker
import com.lanvedex.seller.utils.ToastUtils

class RegisterPresent(val view: RegisterContract.View) : RegisterContract.Present {

    /**
     * Shared by every getVerificationCode call and disposed in onViewDestroy.
     */
    private val verificationObserver = RegisterVerificationObserver()


    /**
     * One observer serves every register call.
     */
    private val registerObserver = object : ProgressPerceptibleAutoDisposeObserver<User>(view) {
        override fun onNext(t: User) {
            super.onNext(t)
            // Stored before backToMain is called, so the user is already set when navigation
            // starts.
            AccountManager.setUser(t)
            this@RegisterPresent.view.backToMain()
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // As in the message login, only an ApiException gets a toast.
            if (e is ApiException) {
                ViewUtils.showToast(e.errorCode.message)
            }
        }
    }

    init {
        // Both observers are declared above this block, so they already exist when the view
        // receives the presenter.
        view.presenter = this
    }

    override fun attachLifecycle(lifecycle: Lifecycle) {
        super.attachLifecycle(lifecycle)
    }

    override fun detachLifecycle(lifecycle: Lifecycle) {
        super.detachLifecycle(lifecycle)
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
        verificationObserver.dispose()
        registerObserver.dispose()
    }

    //register
    override fun register(userType: String, phoneNumber: String, password: String,
                          verifyPassword: String, verificationCode: String) {

        // The check order is empty number, number format, password, repeat password, match, then
        // code. For example, two passwords that are each valid but different stop at
        // tip_not_same_password, and nothing is sent.
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showToast(R.string.tip_null_phone_number)
            return
        }
        if (!LoginMessageChecker.isPhoneNumber(phoneNumber)) {
            ToastUtils.showToast(R.string.tips_number_invalid)
            return
        }

        if (!LoginMessageChecker.isValidPassword(password)) {
            ToastUtils.showToast(R.string.tip_input_password)
            // Only this field is flagged; the repeat field is flagged by its own check, and
            // neither flag is set back to false here.
            view.setPasswordError(true)
            return
        }

        if (!LoginMessageChecker.isValidPassword(verifyPassword)) {
            ToastUtils.showToast(R.string.tip_input_password)
            view.setRepasswordError(true)
            return
        }

        // This comparison only runs after both values pass isValidPassword, so the mismatch toast
        // appears only for two individually valid passwords.
        if (verifyPassword != password) {
            ToastUtils.showToast(R.string.tip_not_same_password)
            return
        }

        // Only emptiness is checked here, not the code's length or format.
        if (TextUtils.isEmpty(verificationCode)) {
            ToastUtils.showToast(R.string.tip_input_right_verification_code)
            return
        }


        // The argument order differs from this method's parameters: userType is passed third,
        // after password.
        LoginDataSource.register(phoneNumber, password, userType, verificationCode)
                .subscribe(registerObserver)
    }

    //verification code
    override fun getVerificationCode(phoneNumber: String) {
        // The checks and the "0" literal match MessageLoginPresent.getVerificationCode. Here an
        // empty number shows tips_input_mobile, while register shows tip_null_phone_number.
        if (phoneNumber.isEmpty()) {
            ToastUtils.showToast(R.string.tips_input_mobile)
            return
        }
        if (!LoginMessageChecker.isPhoneNumber(phoneNumber)) {
            ToastUtils.showToast(R.string.tips_number_invalid)
            return
        }
        VerificationCodeDataSource.getVerificationCode(phoneNumber, "0")
                .subscribe(verificationObserver)
    }
}
