// A plain stand-in for the NIM UIKit (com.netease.nim.uikit), written for this app from its calls:
// it lets the app's sign-in and chat calls run; it is no chat service.
package com.netease.nim.uikit.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.netease.nim.uikit.impl.NimUIKitImpl
import com.netease.nimlib.sdk.AbortableFuture
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.LoginInfo

object NimUIKit {
    /**
     * The failure code for an empty account or token.
     */
    private const val CODE_WRONG_ACCOUNT = 302

    /**
     * The account of the last one-to-one chat asked for; no chat screen opens.
     */
    var p2pSessionAccount: String? = null
        private set

    /**
     * Answers on the main thread: success with [loginInfo] when its account and token are not
     * empty (the account is then remembered), else failure with [CODE_WRONG_ACCOUNT].
     */
    fun login(loginInfo: LoginInfo, callback: RequestCallback<LoginInfo>): AbortableFuture<LoginInfo> {
        Handler(Looper.getMainLooper()).post {
            if (loginInfo.account.isNotEmpty() && loginInfo.token.isNotEmpty()) {
                NimUIKitImpl.setAccount(loginInfo.account)
                callback.onSuccess(loginInfo)
            } else {
                callback.onFailed(CODE_WRONG_ACCOUNT)
            }
        }
        return object : AbortableFuture<LoginInfo> {}
    }

    fun logout() {
        NimUIKitImpl.setAccount(null)
    }

    fun setAccount(account: String) {
        NimUIKitImpl.setAccount(account)
    }

    fun getAccount(): String? = NimUIKitImpl.getAccount()

    fun startP2PSession(context: Context, account: String) {
        p2pSessionAccount = account
    }
}
