/*
 * Keeps the app's single Token in memory, fills it from a login (accessToken) or a refresh call,
 * and builds Bearer headers from it. Every write goes through the token setter, which also copies
 * the refresh token to Settings and derives cacheExpireTime. Callers needing a current access
 * token use tokenObservable, which emits the cached one while its expiry lies ahead and otherwise
 * refreshes first.
 */
package com.lanvedex.seller.data.datasource

import android.annotation.SuppressLint
import android.util.Base64
import com.lanvedex.network.ServiceGenerator
import com.lanvedex.network.entity.Token
import com.lanvedex.network.utils.mapHttpResult
import com.lanvedex.seller.data.service.TokenService
import com.lanvedex.seller.utils.Settings
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Token 数据来源。
 */
object TokenDataSource {

    private var cachedToken: Token? = null

    /**
     * Reading this before any assignment throws NullPointerException; authorizationNullable
     * tolerates that case.
     */
    var token: Token
        get() = cachedToken!!
        set(value) {
            cachedToken = value
            Settings.refreshToken = value.refreshToken
            // An empty expiresTime leaves cacheExpireTime as it was. Otherwise the text is read in
            // the default time zone, and an unparsable value throws ParseException after
            // cachedToken and Settings are already updated.
            if (value.expiresTime.isNotEmpty()) {
                val exp: Date = TOKEN_FORMAT.parse(value.expiresTime)
                @Suppress("ReplaceGetOrSet")
                value.cacheExpireTime = exp.getTime()
            }
        }

    // 缓存的过期时间晚于当前时间（token 仍可用）时返回 true
    private fun isExpired(): Boolean = token.cacheExpireTime > System.currentTimeMillis()

    /**
     * Fire-and-forget: the result is stored on the main thread through the setter, and failures
     * are only printed.
     */
    fun accessToken(grantType: String, username: String, password: String) {
        ServiceGenerator.createService(TokenService::class).accessToken(
            tokenAuthorization,
            grantType,
            username,
            password
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t -> token = t }, { e -> e.printStackTrace() })
    }

    /**
     * Rebuilt on every read from the client credential literal, UTF-8 encoded and then Base64
     * encoded with NO_WRAP so the header value holds no line break.
     */
    private val tokenAuthorization: String
        get() {
            val str = "CLIENT_ID:CLIENT_SECRET"
            val encoded = Base64.encode(str.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

            return "Basic " + String(encoded)
        }

    /**
     * @return token 请求头
     */
    @get:JvmName("authorization")
    val authorization: String
        get() = "Bearer " + token.accessToken

    /**
     * Possible only because JvmName renames the property getter; otherwise both would compile to
     * getAuthorization and clash.
     */
    fun getAuthorization() = authorization

    /**
     * @return token 请求头，可能为null
     */
    val authorizationNullable: String?
        get() = cachedToken?.let { authorization }

    /**
     * The default argument is read at call time, so omitting it before any token exists throws.
     * doOnNext stores the new token on the io thread, before delivery moves to the main thread.
     */
    fun refreshToken(refreshToken: String = token.refreshToken): Observable<Token> {
        return ServiceGenerator.createService(TokenService::class)
            .refreshToken(
                tokenAuthorization,
                refreshToken
            )
            .mapHttpResult()
            .subscribeOn(Schedulers.io())
            .doOnNext { t -> token = t }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * create runs its check anew for each subscriber. The cached branch emits on the subscribing
     * thread; the refresh branch emits on the main thread.
     */
    @get:SuppressLint("SimpleDateFormat")
    @get:JvmName("tokenObservable")
    val tokenObservable: Observable<String>
        get() = Observable.create { emitter: ObservableEmitter<String> ->
            if (isExpired()) {
                emitter.onNext(token.accessToken)
                emitter.onComplete()
            } else {
                refreshToken()
                    .subscribe(object : Observer<Token> {
                        override fun onSubscribe(d: Disposable) {

                        }

                        override fun onNext(token: Token) {
                            TokenDataSource.token = token
                            emitter.onNext(TokenDataSource.token.accessToken)
                        }

                        override fun onError(e: Throwable) {
                            emitter.onError(e)
                        }

                        override fun onComplete() {
                            emitter.onComplete()
                        }
                    })
            }
        }

    fun getTokenObservable() = tokenObservable

    /**
     * 登出，清除账号信息
     */
    fun logout() {
        // The setter writes the refreshToken of Token() to Settings, and the next line blanks it.
        // cachedToken stays non-null, so authorizationNullable still yields a header afterwards.
        token = Token()
        Settings.refreshToken = ""
    }

    private val TOKEN_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
}
