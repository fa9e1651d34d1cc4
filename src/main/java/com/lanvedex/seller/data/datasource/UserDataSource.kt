/*
 * Wraps the user endpoints so that each request waits for TokenDataSource.tokenObservable to emit
 * an access token, then flatMaps into the service call; the emitted token string itself is not
 * passed on. The update calls copy the submitted fields into AccountManager.user only after the
 * response has passed mapHttpResult.
 */
package com.lanvedex.seller.data.datasource

import com.lanvedex.network.ServiceGenerator
import com.lanvedex.network.entity.User
import com.lanvedex.network.utils.justThread
import com.lanvedex.network.utils.mapHttpResult
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.data.service.UserService
import io.reactivex.Observable

object UserDataSource {
    /**
     * The request starts only after tokenObservable yields a usable access token. The local user
     * copies the submitted fields once mapHttpResult lets the response through.
     */
    fun updateUserInfo(user: User): Observable<User> {
        return TokenDataSource
            .tokenObservable
            .flatMap {
                ServiceGenerator.createService(UserService::class)
                    .updateUserInfo(
                        user.nickName,
                        user.sex,
                        user.birth
                    )
                    .justThread()
            }
            .mapHttpResult()
            .doOnNext {
                // Only an emission that reaches doOnNext changes the local user; an upstream error
                // skips these writes.
                AccountManager.user.nickName = user.nickName
                AccountManager.user.sex = user.sex
                AccountManager.user.birth = user.birth
            }
            .justThread()
    }

    fun getUserInfo(): Observable<User> {
        return TokenDataSource
            .tokenObservable
            .flatMap {
                ServiceGenerator.createService(UserService::class).getUserInfo()
                    .justThread()
            }
            .mapHttpResult()
            .justThread()
    }

    /**
     * Here mapHttpResult sits inside the first flatMap, and the second flatMap writes userAccount
     * locally before re-emitting the same value through Observable.just.
     */
    fun updateAccountInfo(user: User): Observable<User> {
        return TokenDataSource
            .tokenObservable
            .flatMap {
                ServiceGenerator.createService(UserService::class)
                    .updateUserAccount(user.userAccount)
                    .mapHttpResult()
                    .justThread()
            }
            .flatMap {
                //更新成功后更新本地用户信息
                AccountManager.user.userAccount = user.userAccount

                Observable.just(it)
            }
    }

    /**
     * Emits whatever mapHttpResult yields for the avatar request; no local user field is updated.
     */
    fun updateAvatar(avatarString: String): Observable<String> {
        return TokenDataSource
            .tokenObservable
            .flatMap {
                ServiceGenerator.createService(UserService::class)
                    .updateAvatar(avatarString)
                    .mapHttpResult()
                    .justThread()
            }

    }
}
