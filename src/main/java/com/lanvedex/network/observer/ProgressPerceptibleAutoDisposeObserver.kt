/*
 * Pairs the auto-disposing subscription handling with an IProgressView: the indicator is shown as
 * soon as the subscription arrives and hidden inside dispose, which runs on completion, on error
 * or when a caller cancels. isSubscribe tracks whether a request is still waiting for its result,
 * and in debug builds each value, the completion and any error are logged.
 */
package com.lanvedex.network.observer

import com.lanvedex.network.IProgressView
import com.lanvedex.network.exception.ApiException
import com.lanvedex.network.utils.LLog

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper

import java.util.concurrent.atomic.AtomicReference

abstract class ProgressPerceptibleAutoDisposeObserver<T>(var progressView: IProgressView) : Observer<T>, Disposable {

    var isSubscribe: Boolean = false
    internal val upstream = AtomicReference<Disposable>()

    override fun onSubscribe(d: Disposable) {
        upstream.set(d)
        isSubscribe = true
        progressView.showProgress()
    }


    override fun onComplete() {
        this.dispose()
        isSubscribe = false
        if (LLog.isDebug) {
            LLog.d("网络请求成功")
        }
    }

    override fun onNext(t: T) {
        if (LLog.isDebug) {
            LLog.d("请求结果：" + t)
        }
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
        return upstream.get() === DisposableHelper.DISPOSED
    }

    override fun dispose() {
        // Runs on every dispose call, including a caller's dispose after completion, so
        // dismissProgress can be reached more than once per request.
        progressView.dismissProgress()
        DisposableHelper.dispose(upstream)
    }
}
