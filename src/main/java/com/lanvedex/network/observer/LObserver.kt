/*
 * Provides an Observer whose four callbacks all do nothing, so subclasses override only what they
 * need.
 */
package com.lanvedex.network.observer

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

open class LObserver<T> : Observer<T> {

    override fun onComplete() {}

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: T) {}

    override fun onError(e: Throwable) {}




}
