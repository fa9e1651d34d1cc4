/*
 * View contract whose lifecycle observer is its presenter, so the base activities and fragments
 * register the presenter for lifecycle events.
 */
package com.lanvedex.seller.base

import android.arch.lifecycle.LifecycleObserver

import com.lanvedex.base.ILifecycleObserverProvider
import com.lanvedex.network.IProgressView

interface BaseView<T : BasePresenter> : ILifecycleObserverProvider, IProgressView {

    var presenter: T

    override fun getLifecycleObserver(): LifecycleObserver {
        return presenter
    }

}
