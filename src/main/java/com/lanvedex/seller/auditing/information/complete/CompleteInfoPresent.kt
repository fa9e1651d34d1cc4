/*
 * Loads the seller's complete account information and sends an audit notification, passing each
 * result to a CompleteInfoContract.View. initData subscribes accountInfoObserver to
 * AccountInfoDataSource.getCompleteInfo. On success the data is stored in
 * AccountManager.userCompleteInfo before the view is updated; on failure an ApiException's message
 * is toasted and the view is told the request failed. commitAudited subscribes notifyObserver to
 * notifyAudit, and only its success reaches the view. Both observers are fields created once with
 * the presenter, and both are disposed in onViewDestroy.
 */
package com.lanvedex.seller.auditing.information.complete

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent
import com.lanvedex.base.ViewUtils
import com.lanvedex.network.entity.CompleteInfoEntity
import com.lanvedex.network.exception.ApiException
import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.network.observer.ProgressPerceptibleAutoDisposeObserver
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.data.datasource.AccountInfoDataSource

class CompleteInfoPresent(val view: CompleteInfoContract.View) : CompleteInfoContract.Present {

    override fun onViewDestroy() {
        super.onViewDestroy()

        // Both observers are disposed together, so neither request is left subscribed once the
        // view is destroyed.
        accountInfoObserver.dispose()
        notifyObserver.dispose()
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

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onViewStart() {
        super.onViewStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onViewResume() {
        super.onViewResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onViewStop() {
        super.onViewStop()
    }

    /**
     * The view is handed to the progress observer, which is the only one of the two given the
     * view.
     */
    private val accountInfoObserver = object : ProgressPerceptibleAutoDisposeObserver<CompleteInfoEntity>(view) {
        override fun onNext(data: CompleteInfoEntity) {
            super.onNext(data)
            // Stored before updateStatus, so AccountManager.userCompleteInfo already holds the new
            // data while the view updates.
            AccountManager.userCompleteInfo = data

            view.updateStatus(data)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            if (e is ApiException) {
                ViewUtils.showToast(e.errorCode.message)
            }
            // Runs for every error, including non-API ones that show no toast.
            view.requestDataFail()
        }
    }

    private val notifyObserver = object : PerceptibleAutoDisposeObserver<String>() {
        override fun onNext(data: String) {
            super.onNext(data)
            view.notifySuccess()
        }

        // A failed notification only toasts API errors and, unlike the info request, sends the
        // view no failure callback.
        override fun onError(e: Throwable) {
            super.onError(e)
            if (e is ApiException) {
                ViewUtils.showToast(e.errorCode.message)
            }
        }
    }

    // Registered after the observers so they already exist when the view gets the presenter
    init {
        view.presenter = this
    }

    override fun initData() {
        AccountInfoDataSource.getCompleteInfo().subscribe(accountInfoObserver)
    }

    override fun commitAudited() {
        AccountInfoDataSource.notifyAudit().subscribe(notifyObserver)
    }
}
