/*
 * Presenter contract that is itself a lifecycle observer, with empty default hooks for create,
 * start, resume, stop and destroy events.
 */
package com.lanvedex.seller.base

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent

interface BasePresenter : LifecycleObserver {

    fun attachLifecycle(lifecycle: Lifecycle) {
        // Lets a presenter register itself with any Lifecycle; detachLifecycle removes it again.
        lifecycle.addObserver(this)
    }

    fun detachLifecycle(lifecycle: Lifecycle) {
        lifecycle.removeObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onViewCreate() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onViewStart() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onViewResume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onViewStop() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onViewDestroy() {

    }
}
