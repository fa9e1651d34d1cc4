/*
 * Checks the form input, calls the data sources and reports results through toasts and the view's
 * callbacks. Saving uses one observer held in a field, which onViewDestroy disposes. Each
 * send-code request builds its own LObserver. The init block assigns this presenter to the view,
 * so constructing it wires both sides.
 */
package com.lanvedex.seller.setting.safe.modifylogin

import com.lanvedex.network.utils.LLog
import com.lanvedex.base.ViewUtils.showToast
import com.lanvedex.network.exception.ApiException
import com.lanvedex.network.observer.LObserver
import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.seller.R
import com.lanvedex.seller.data.datasource.SafeDataSource
import com.lanvedex.seller.data.datasource.VerificationCodeDataSource
import com.lanvedex.seller.utils.LoginMessageChecker

class LoginPwdPresent(private val loginPwdView: LoginPwdContract.View) : LoginPwdContract.Present{

    /**
     * One instance serves every save attempt. The emitted string is only logged, and only in debug
     * builds.
     */
    private val modifyPwdObserver: PerceptibleAutoDisposeObserver<String> = object : PerceptibleAutoDisposeObserver<String>() {

        override fun onNext(newToken: String) {
            super.onNext(newToken)
            if (LLog.isDebug) {
                LLog.d("Modify password success $newToken")
            }
            showToast(R.string.modify_login_pwd_success)
            loginPwdView.modifyLoginPwdSuccess()
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            if (LLog.isDebug) {
                LLog.e("Modify password failed ${e.message}", e)
            }
            // Only ApiException gets an error toast here. Other errors show no message from this
            // method.
            if (e is ApiException){
                showToast(e.errorCode.message)
            }
        }
    }

    init {
        loginPwdView.presenter = this
    }

    override fun saveNewPwd(mobile: String, code: String, pwd: String, secondPwd: String) {

        // Checks stop at the first failure, in this order: code, first password, second password,
        // then the match. For example, an empty code with mismatched passwords shows only the
        // first toast.
        if (code.isEmpty()) {
            showToast(R.string.tip_input_valid_account_or_password)
            return
        }
        if (pwd.isEmpty()){
            showToast(R.string.tip_pwd_cannot_empty)
            return
        }
        if (secondPwd.isEmpty()){
            showToast(R.string.tip_pwd_cannot_empty)
            return
        }
        if (pwd != secondPwd){
            showToast(R.string.tip_not_same_password)
            return
        }

        // Both passwords are sent, even though they are known to be equal at this point.
        SafeDataSource.modifyLoginPwd(mobile,code,pwd,secondPwd)
                .subscribe(modifyPwdObserver)
    }

    override fun sendVerification(phoneNumber: String) {
        if (phoneNumber.isEmpty()){
            showToast(R.string.tip_null_phone_number)
            return
        }
        if (!LoginMessageChecker.isPhoneNumber(phoneNumber)) {
            showToast(R.string.tip_input_correct_phone_number)
            return
        }
        VerificationCodeDataSource.getVerificationCode(phoneNumber, "1")
                .subscribe( object : LObserver<String>(){
                    // Success is signalled on completion, not on an emitted value. The countdown
                    // starts only when the request stream completes.
                    override fun onComplete() {
                        showToast(R.string.tip_send_verification_success)
                        loginPwdView.sendVerificationSuccess()
                    }

                    override fun onError(e: Throwable) {
                        showToast(R.string.tip_fail_get_verification_code)
                    }
                })
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        // After disposal, a save response that arrives late no longer reaches the view or calls
        // modifyLoginPwdSuccess.
        modifyPwdObserver.dispose()
    }

}
