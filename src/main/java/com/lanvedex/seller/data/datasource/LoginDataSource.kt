/*
 * Wraps LoginService calls for registration, password reset and login by password or by
 * verification code. A successful register or login stores the returned User in the shared user
 * field and installs a Token built from that user into TokenDataSource before the User is emitted.
 * Both fields are lateinit, so reading them before they are assigned throws
 * UninitializedPropertyAccessException.
 */
package com.lanvedex.seller.data.datasource

import com.lanvedex.network.ServiceGenerator
import com.lanvedex.network.entity.Token
import com.lanvedex.network.entity.User
import com.lanvedex.network.utils.justThread
import com.lanvedex.network.utils.mapHttpResult
import com.lanvedex.seller.data.service.LoginService
import io.reactivex.Observable

object LoginDataSource {
    /**
     * Assigned by each successful register or login call.
     */
    lateinit var user: User
    /**
     * Not assigned anywhere in this file.
     */
    lateinit var shopId:String

    fun register(
        account: String,
        password: String,
        userType: String,
        verificationCode: String
    ): Observable<User> {
        return ServiceGenerator.createService(LoginService::class)
            .register(account, password, userType, verificationCode)
            .mapHttpResult()
            .justThread()
            .flatMap {
                // user is set first so the Token below is built from this same response.
                user = it
                TokenDataSource.token =
                    Token(user.accessToken, "", user.refreshToken, user.expireTime)
                // The same User is emitted again, so subscribers receive it only after user and
                // the token are set.
                Observable.just(it)
            }
    }

    fun resetPwd(
        account: String,
        password: String,
        verificationCode: String
    ): Observable<String> {
        // Unlike the other calls, reset changes neither user nor the token; it emits only the
        // response string.
        return ServiceGenerator.createService(LoginService::class)
            .resetPassword(password, password, account, verificationCode)
            .mapHttpResult()
            .justThread()
    }

    fun loginByAccount(account: String, password: String): Observable<User> {
        return ServiceGenerator.createService(LoginService::class)
            .loginByAccount(account, password)
            .mapHttpResult()
            .justThread()
            .flatMap {
                user = it
                //请求成功,登录
                TokenDataSource.token =
                    Token(user.accessToken, "", user.refreshToken, user.expireTime)
                Observable.just(it)
            }
    }

    fun loginByMessage(account: String, code: String): Observable<User> {
        return ServiceGenerator.createService(LoginService::class)
            .loginByVerificationCode(account, code)
            .mapHttpResult()
            .justThread()
            .flatMap {
                user = it
                //请求成功,登录
                TokenDataSource.token =
                    Token(user.accessToken, "", user.refreshToken, user.expireTime)
                Observable.just(it)
            }
    }
}
