/*
 * Loads the contact list for the contact screen and hands it to the view. A single observer object
 * receives each result, copies it into a list the presenter owns and passes that list on. Loading
 * starts in onViewStart, and onViewDestroy disposes the observer.
 */
package com.lanvedex.seller.contact

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent

import com.lanvedex.base.ViewUtils
import com.lanvedex.network.exception.ApiException
import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.seller.data.datasource.CommonDataSource
import com.lanvedex.seller.data.entitiy.contact.ContactEntity

class ContactPresent(var view: ContactContract.View) : ContactContract.Present {

    private var list = ArrayList<ContactEntity>()

    /**
     * One observer instance serves every load, so disposing it in onViewDestroy ends delivery of
     * results.
     */
    private val observer: PerceptibleAutoDisposeObserver<List<ContactEntity>> = object : PerceptibleAutoDisposeObserver<List<ContactEntity>>() {
        override fun onNext(t: List<ContactEntity>) {
            super.onNext(t)
            // The same ArrayList instance is cleared and refilled each time, so the adapter, which
            // is handed this list, sees the new contents.
            list.clear()
            list.addAll(t)
            view.notifyAddData(list)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // Only ApiException produces a toast with its error code's message; other errors are
            // left to the superclass handler.
            if (e is ApiException) {
                ViewUtils.showToast(e.errorCode.message)
            }
        }
    }

    init {
        // Registers itself as the view's presenter on construction, so the view has it before any
        // callback runs.
        view.presenter = this
    }

    override fun attachLifecycle(lifecycle: Lifecycle) {
        super.attachLifecycle(lifecycle)
    }

    override fun detachLifecycle(lifecycle: Lifecycle) {
        super.detachLifecycle(lifecycle)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onViewCreate() {
        super.onViewCreate()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onViewResume() {
        super.onViewResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onViewStop() {
        super.onViewStop()
    }

    override fun onViewStart() {
        super.onViewStart()
        // Each call starts a new fetch that reports to the shared observer.
        CommonDataSource.getContactList()
                .subscribe(observer)
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        observer.dispose()
    }

}
