/*
 * Keeps the single upstream subscription in an atomic reference and disposes it itself when the
 * stream completes or fails, so the observer also serves as the Disposable that callers cancel.
 * isSubscribe turns true on subscribe and false on a value, completion or error; in debug builds
 * errors are logged, with code and message for ApiException.
 */
package com.lanvedex.network.observer

import com.lanvedex.network.exception.ApiException
import com.lanvedex.network.utils.LLog

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper

import java.util.concurrent.atomic.AtomicReference

abstract class PerceptibleAutoDisposeObserver<T> : Observer<T>, Disposable {

    var isSubscribe: Boolean = false
    internal val upstream = AtomicReference<Disposable>()

    override fun onSubscribe(d: Disposable) {
        upstream.set(d)
        isSubscribe = true

    }

    override fun onComplete() {
        this.dispose()
        isSubscribe = false

    }

    override fun onNext(t: T) {
        isSubscribe = false
    }

    override fun onError(e: Throwable) {
        if (LLog.isDebug) {
            LLog.e("请求出错 " + if (e is ApiException) "ErrorCode: " + e.errorCode.code + "  ErrorMessage: " + e.errorCode.message + " " else "", e)
        }
        this.dispose()
        isSubscribe = false

    }

    override fun isDisposed(): Boolean {
        // DisposableHelper.dispose stores its shared DISPOSED marker in upstream, so an identity
        // comparison detects cancellation.
        return upstream.get() === DisposableHelper.DISPOSED
    }

    override fun dispose() {
        DisposableHelper.dispose(upstream)
    }
}
