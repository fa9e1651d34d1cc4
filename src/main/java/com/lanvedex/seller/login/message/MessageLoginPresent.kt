/*
 * Handles login by phone number and SMS code. It checks the number, then asks the data sources for
 * a code or a login. For a returned user, it logs into NIM with the user's yunxinBo accid and
 * token and picks the next screen from completeData. Each observer is a single instance reused for
 * every request and disposed in onViewDestroy. loginRequest holds the pending NIM login future
 * between the call to NimUIKit.login and its callback.
 */
package com.lanvedex.seller.login.message

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent

import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.impl.NimUIKitImpl
import com.netease.nimlib.sdk.AbortableFuture
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.LoginInfo
import com.lanvedex.network.utils.LLog
import com.lanvedex.base.ViewUtils
import com.lanvedex.network.entity.User
import com.lanvedex.network.exception.ApiException
import com.lanvedex.network.observer.ProgressPerceptibleAutoDisposeObserver
import com.lanvedex.seller.R
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.data.datasource.LoginDataSource
import com.lanvedex.seller.data.datasource.VerificationCodeDataSource
import com.lanvedex.seller.utils.LoginMessageChecker
import com.lanvedex.seller.utils.ToastUtils

class MessageLoginPresent(var messageLoginView: MessageLoginContract.View) : MessageLoginContract.Present {

    /**
     * Set when NimUIKit.login is called; onLoginDone clears it in onSuccess and onFailed.
     */
    private var loginRequest: AbortableFuture<LoginInfo>? = null

    init {
        // Kotlin runs initialisers in declaration order, so this runs before loginObserver and
        // verificationObserver exist; it needs only the constructor's view.
        messageLoginView.presenter = this
    }

    /**
     * One observer instance serves every login call and is disposed in onViewDestroy.
     */
    private val loginObserver =
            object : ProgressPerceptibleAutoDisposeObserver<User>(messageLoginView) {
                override fun onNext(data: User) {
                    super.onNext(data)
                    // A userType of "0" stops the flow with a toast, so neither the NIM login nor
                    // AccountManager.setUser happens for that user.
                    if (data.userType == "0") {
                        ViewUtils.showToast(R.string.tip_confirm_account)
                        return
                    }
                    loginNIM(data)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Only an ApiException shows its error-code message; any other error gets no
                    // toast here.
                    if (e is ApiException) {
                        ViewUtils.showToast(e.errorCode.message)
                    }
                }
            }

    private fun loginNIM(user: User) {
        // Both NIM credentials must be non-empty; if either is empty, the login ends here with a
        // toast and no NIM request is made.
        if (user.yunxinBo.accid.isEmpty() || user.yunxinBo.token.isEmpty()) {
            ViewUtils.showToast(R.string.text_error_yunxin)
            return
        }
        loginRequest = NimUIKit.login(LoginInfo(user.yunxinBo.accid, user.yunxinBo.token), object : RequestCallback<LoginInfo> {
            override fun onSuccess(loginInfo: LoginInfo?) {

                // The pending future is cleared first, before the null check and the account setup
                // that follow.
                onLoginDone()
                if (loginInfo == null) {
                    throw NullPointerException()
                }
                NimUIKitImpl.setAccount(loginInfo.account)
                // The user is stored only after NIM login succeeds, so a rejected login never
                // reaches AccountManager from this presenter.
                AccountManager.setUser(user)
                judgeInfoCompleteStatus(user.isCompleteData)
            }

            override fun onFailed(code: Int) {
                onLoginDone()
                ViewUtils.showToast(R.string.toast_login_failed)
                // Every failure code shows the same toast; only 302 and 404 are also logged.
                if (code == 302 || code == 404) {
                    LLog.e("登陆云信失败:   $code")
                }
            }

            override fun onException(exception: Throwable?) {
                // Logged only when LLog.isDebug is set; no toast is shown on this path.
                if (LLog.isDebug) {
                    LLog.e("登录云信异常: $exception")
                }
            }
        })
    }


    /**
     * Maps the four status values to four screens. For example, "1" opens the under-review view,
     * and any other value, such as "4", shows the confirm-account toast.
     */
    private fun judgeInfoCompleteStatus(completeData: String) {
        when (completeData) {
            "0" -> messageLoginView.showCompleteView()
            "1" -> messageLoginView.showUnderReviewView()
            "2" -> messageLoginView.showMainActivity()
            "3" -> messageLoginView.showAuditingFailedView()
            else -> ViewUtils.showToast(R.string.tip_confirm_account)
        }
    }


    private fun onLoginDone() {
        loginRequest = null
    }


    /**
     * Reused for every code request and disposed together with loginObserver.
     */
    private val verificationObserver =
            MessageLoginVerificationObserver()

    /**
     * An empty number and a malformed number get different toasts, and neither sends a request.
     */
    override fun getVerificationCode(phoneNumber: String) {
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
        loginObserver.dispose()
        // Both shared observers are disposed after the base teardown, so this presenter cannot
        // send further requests through them.
        verificationObserver.dispose()
    }

    /**
     * Only the account number is checked; the code is passed to loginByMessage unchecked, even
     * when it is empty.
     */
    override fun login(account: String, code: String) {
        if (account.isEmpty()) {
            ToastUtils.showToast(R.string.tips_input_mobile)
            return
        }
        if (!LoginMessageChecker.isPhoneNumber(account)) {
            ToastUtils.showToast(R.string.tips_number_invalid)
            return
        }
        LoginDataSource.loginByMessage(account, code)
                .subscribe(loginObserver)
    }
}
