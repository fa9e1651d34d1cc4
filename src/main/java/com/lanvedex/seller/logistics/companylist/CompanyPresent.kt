/*
 * Loads logistics companies once the view is created and pushes them to the view. A single
 * observer subscribes in onViewCreate, appends each emitted batch to one shared list, and hands
 * that same list to the view. onViewDestroy disposes the observer, and the other lifecycle
 * overrides only forward to the base interface.
 */
package com.lanvedex.seller.logistics.companylist

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent
import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.seller.data.datasource.LogisticsDataSource
import com.lanvedex.seller.data.entitiy.logistics.LogisticsCompanyEntity

class CompanyPresent(var view: CompanyContract.View) : CompanyContract.Present {
    private val dataList: ArrayList<Any?> = arrayListOf()

    init {
        // Registers itself on the view during construction, so the view holds this presenter as
        // soon as the presenter exists.
        view.presenter = this
    }


    override fun attachLifecycle(lifecycle: Lifecycle) {
        super.attachLifecycle(lifecycle)
    }

    override fun detachLifecycle(lifecycle: Lifecycle) {
        super.detachLifecycle(lifecycle)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onViewResume() {
        super.onViewResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onViewStart() {
        super.onViewStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onViewStop() {
        super.onViewStop()
    }

    override fun onViewCreate() {
        super.onViewCreate()
        LogisticsDataSource.getLogisticsList().subscribe(listObserver)
    }

    private var listObserver = object : PerceptibleAutoDisposeObserver<
            List<LogisticsCompanyEntity>>() {
        override fun onNext(t: List<LogisticsCompanyEntity>) {
            super.onNext(t)
            // Batches accumulate: an emission of two companies after one of three leaves five
            // rows, duplicates included.
            dataList.addAll(t)
            view.notifyDataChange(dataList)
        }
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        listObserver.dispose()
    }


}
