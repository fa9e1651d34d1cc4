/*
 * Logs a seller in with phone number and password, then signs the same user into the NetEase NIM
 * messaging SDK and routes the view by account state. login validates the input and subscribes the
 * shared loginObserver to LoginDataSource.loginByAccount. onNext stores the user and calls
 * loginNIM. The SDK callback then calls judgeInfoCompleteStatus, which picks one of the view's
 * show methods. loginRequest holds the pending SDK future between those steps, and onViewDestroy
 * disposes the observer.
 */
package com.lanvedex.seller.login.account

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
import com.lanvedex.seller.utils.LoginMessageChecker
import com.lanvedex.seller.utils.ToastUtils

class LoginPresenter(var loginView: LoginContract.View) : LoginContract.Present {

    /**
     * Set when the NIM login starts; onLoginDone clears it on success or failure.
     */
    private var loginRequest: AbortableFuture<LoginInfo>? = null
    /**
     * One observer is shared by every login attempt and disposed in onViewDestroy.
     */
    private val loginObserver =
        object : ProgressPerceptibleAutoDisposeObserver<User>(loginView) {
            override fun onNext(t: User) {
                super.onNext(t)
                // A userType of "0" ends the flow here with a toast: the user is not stored and no
                // NIM login happens.
                if (t.userType == "0") {
                    ViewUtils.showToast(R.string.tip_confirm_account)
                    return
                }
                // The user is stored before the NIM login and stored again after it succeeds, so a
                // failed NIM login still leaves this user in AccountManager.
                AccountManager.setUser(t)
                loginNIM(t)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Only ApiException gets its error message shown; other errors get only what the
                // base observer does.
                if (e is ApiException)
                    ToastUtils.showToast(e.errorCode.message)
            }
        }

    init {
        // The view gets its presenter during construction, so it can call back as soon as the
        // presenter exists.
        loginView.presenter = this
    }

    override fun attachLifecycle(lifecycle: Lifecycle) {
        super.attachLifecycle(lifecycle)
    }

    override fun detachLifecycle(lifecycle: Lifecycle) {
        super.detachLifecycle(lifecycle)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    override fun onViewCreate() {
        super.onViewCreate()
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    override fun onViewResume() {
        super.onViewResume()
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    override fun onViewStart() {
        super.onViewStart()
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    override fun onViewStop() {
        super.onViewStop()
    }

    private fun loginNIM(user: User) {
        // Both the accid and the token must be non-empty, or a toast is shown instead and NIM
        // login is skipped.
        if (user.yunxinBo.accid.isNotEmpty() && user.yunxinBo.token.isNotEmpty()) {
            val loginInfo = LoginInfo(user.yunxinBo.accid, user.yunxinBo.token)
            loginRequest = NimUIKit.login(loginInfo, object : RequestCallback<LoginInfo> {
                override fun onSuccess(loginInfo: LoginInfo?) {
                    onLoginDone()
                    // The !! throws if the SDK reports success with a null LoginInfo.
                    NimUIKitImpl.setAccount(loginInfo!!.account)
                    AccountManager.setUser(user)
                    judgeInfoCompleteStatus(user.isCompleteData)
                }

                override fun onFailed(code: Int) {
                    onLoginDone()
                    ViewUtils.showToast(R.string.toast_login_failed)
                    // Every failure shows the same toast; only codes 302 and 404 are also logged.
                    if (code == 302 || code == 404) {
                        LLog.e("登陆云信失败:   $code")
                    }

                }

                override fun onException(exception: Throwable?) {
                    // Exceptions are logged only in debug builds and show no toast.
                    if (LLog.isDebug)
                        LLog.e("登录云信异常: " + exception)
                }
            })

        } else {
            ViewUtils.showToast(R.string.text_error_yunxin)
        }
    }

    private fun judgeInfoCompleteStatus(completeData: String) {
        // For example, "2" opens the main activity, while any value outside "0" to "3", such as ""
        // or "4", shows the same toast as the userType "0" rejection.
        when (completeData) {
            "0" -> loginView.showCompleteView()
            "1" -> loginView.showUnderReviewView()
            "2" -> loginView.showMainActivity()
            "3" -> loginView.showAuditingFailedView()
            else -> {
                ViewUtils.showToast(R.string.tip_confirm_account)
            }
        }

    }


    private fun onLoginDone() {
        loginRequest = null
    }

    override fun login(account: String, password: String) {
        // The empty check comes first, so a blank field gets the enter-mobile tip rather than the
        // invalid-number tip. The password is passed on unchecked.
        when {
            account.isEmpty() -> {
                ToastUtils.showToast(R.string.tips_input_mobile)
                return
            }

            !LoginMessageChecker.isPhoneNumber(account) -> {
                ToastUtils.showToast(R.string.tips_number_invalid)
                return
            }

            else -> LoginDataSource.loginByAccount(account, password).subscribe(loginObserver)

        }
    }


    override fun onViewDestroy() {
        super.onViewDestroy()
        // Disposing the shared observer stops delivery from any request still in flight.
        loginObserver.dispose()
    }
}
