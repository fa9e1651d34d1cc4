/*
 * Shows the splash screen and then opens the next screen once two conditions both hold: a 2-second
 * timer has fired and the auto-login attempt has settled. Auto-login is a chain: refresh the saved
 * token, fetch the user through updateUserInfoObserver, then log in to NIM with the user's yunxin
 * credentials. Each step's failure also sets isAutoLogin, so a failed step does not keep the
 * splash open. tryStartToMain is called from every branch, and the flags decide whether it
 * proceeds. It sends the user to the login screen, or to a screen chosen from the stored user's
 * completion status.
 */
package com.lanvedex.seller.splash

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.jaeger.library.StatusBarUtil
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.impl.NimUIKitImpl
import com.netease.nimlib.sdk.AbortableFuture
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.LoginInfo
import com.lanvedex.network.utils.LLog
import com.lanvedex.base.ViewUtils
import com.lanvedex.network.entity.Token
import com.lanvedex.network.entity.User
import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.seller.R
import com.lanvedex.seller.auditing.AuditingFailedActivity
import com.lanvedex.seller.auditing.UnderReviewActivity
import com.lanvedex.seller.auditing.information.complete.CompleteInfoActivity
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.data.datasource.TokenDataSource
import com.lanvedex.seller.data.datasource.UserDataSource
import com.lanvedex.seller.login.LoginActivity
import com.lanvedex.seller.main.MainActivity
import com.lanvedex.seller.utils.LBRouter
import com.lanvedex.seller.utils.Settings
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class SplashActivity : AppCompatActivity() {

    private var isAutoLogin: Boolean = false
    private var isTimeOut: Boolean = false
    private var loginRequest: AbortableFuture<LoginInfo>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        initStatusBar()
        initView()

    }


    private fun initView() {

        // Returning here skips the timer and login, so timeDisposed is never assigned; this is why
        // onBackPressed checks isInitialized.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return// 防止从桌面启动icon重复启动
        }

        autoLogin()

        // Fires once after 2 seconds on the main thread and sets isTimeOut. This keeps the splash
        // visible at least that long, even if login settles sooner.
        timeDisposed = Observable.timer(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Long> {
                override fun accept(t: Long?) {
                    isTimeOut = true
                    tryStartToMain()
                }
            })
    }

    /**
     * Stays uninitialized when initView returns early for a brought-to-front launch.
     */
    lateinit var timeDisposed: Disposable

    /**
     * 网易云登录
     */
    private fun loginNIM(user: User) {
        // An empty accid or token shows a toast, skips the NIM login and counts auto-login as done.
        if (user.yunxinBo.accid.length == 0 || user.yunxinBo.token.length == 0) {
            ViewUtils.showToast(R.string.text_error_yunxin)
            isAutoLogin = true
            tryStartToMain()
            return
        }

        // The returned future is kept in loginRequest until onLoginDone clears it on success.
        loginRequest = NimUIKit.login(LoginInfo(user.yunxinBo.accid, user.yunxinBo.token), object : RequestCallback<LoginInfo> {
            override fun onSuccess(loginInfo: LoginInfo?) {
                onLoginDone()
                NimUIKitImpl.setAccount(loginInfo!!.account)
                AccountManager.setUser(user)
                isAutoLogin = true
                tryStartToMain()
            }

            // Failure still lets navigation proceed; only codes 302 and 404 are logged.
            override fun onFailed(code: Int) {
                isAutoLogin = true
                tryStartToMain()
                if (code == 302 || code == 404) {
                    LLog.e("登陆云信失败:   " + code)
                }
            }

            override fun onException(exception: Throwable?) {
                isAutoLogin = true
                tryStartToMain()
                if (LLog.isDebug) {
                    LLog.e("登录云信异常: $exception")
                }
            }
        })
    }

    /**
     * Receives the user fetched after a token refresh and hands it to loginNIM; a fetch error ends
     * auto-login without a NIM login.
     */
    private val updateUserInfoObserver = object : PerceptibleAutoDisposeObserver<User>() {
        override fun onNext(t: User) {
            super.onNext(t)
            loginNIM(t)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            isAutoLogin = true
            tryStartToMain()
        }
    }

    /**
     * Maps the status string to a target screen; for example, "2" gives MainActivity. Any value
     * other than "0" to "3" returns null.
     */
    private fun judgeInfoCompleteStatus(completeData: String): Intent? {
        var intent: Intent? = null
        when (completeData) {
            "0" ->
                intent = Intent(this, CompleteInfoActivity::class.java)
            "1" ->
                intent = Intent(this, UnderReviewActivity::class.java)
            "2" ->
                intent = Intent(this, MainActivity::class.java)
            "3" ->
                intent = Intent(this, AuditingFailedActivity::class.java)
        }
        return intent
    }

    private fun showUnderReviewView() {
        LBRouter.navigateToUnderReview(this)
    }

    private fun showAuditingFailedView() {
        LBRouter.navigateToAuditinFailed(this)
    }

    private fun showCompleteView() {
        LBRouter.readyGoComplete(this)
    }

    private fun onLoginDone() {
        loginRequest = null
    }

    /**
     * Disposes the pending timer and both observers, so their callbacks stop reaching
     * tryStartToMain once the splash is left by back press.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (this::timeDisposed.isInitialized)
            timeDisposed.dispose()
        updateUserInfoObserver.dispose()
        tokenRefreshObserver.dispose()
    }


    /**
     * A successful refresh starts the user fetch, whose result flows into updateUserInfoObserver;
     * a refresh error marks auto-login done.
     */
    private val tokenRefreshObserver = object : PerceptibleAutoDisposeObserver<Token>() {
        override fun onNext(t: Token) {
            UserDataSource.getUserInfo().subscribe(updateUserInfoObserver)
        }

        override fun onError(e: Throwable) {
            isAutoLogin = true
            tryStartToMain()
        }
    }

    /**
     * Whichever of the timer and the login chain finishes second gets past this check. For
     * example, if login settles at 0.5 s it returns here, and the timer at 2 s then navigates.
     */
    private fun tryStartToMain() {
        if (!isTimeOut || !isAutoLogin) return

        val mIntent: Intent = if (!AccountManager.isLogin()) {
            Intent(this, LoginActivity::class.java)
        } else {
            judgeInfoCompleteStatus(AccountManager.getUser().isCompleteData)!!
        }
        startActivity(mIntent)
        finish()
    }

    /**
     * With no saved refresh token, no login is attempted and auto-login counts as done at once, so
     * only the timer gates navigation.
     */
    private fun autoLogin() {
        if (Settings.refreshToken.length > 0) {
            TokenDataSource.refreshToken(Settings.refreshToken)
                .subscribe(tokenRefreshObserver)
        } else {
            isAutoLogin = true
            tryStartToMain()
        }
    }

    /**
     * 初始化状态栏
     */
    private fun initStatusBar() {
        // On API 21 and up, content is laid out behind a transparent status bar; light mode is
        // then applied on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0及以上修改状态栏
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = Color.TRANSPARENT
        }
        StatusBarUtil.setLightMode(this)
    }

}
