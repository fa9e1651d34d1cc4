/*
 * Loads capital data and turns it into the flat list the view shows: the summary first, then, when
 * records exist, a title row and each record. One observer instance serves every load and is
 * disposed when the view is destroyed. The lifecycle overrides only delegate to their defaults.
 */
package com.lanvedex.seller.capital

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent
import com.lanvedex.network.entity.capital.CapitalInfo
import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.seller.data.datasource.CapitalDataSource
import com.lanvedex.seller.data.entitiy.capital.TitleEntity

class CapitalPresent(var view: CapitalContract.View) : CapitalContract.Present {

    /**
     * Reused across loads and handed to the view as is, so each result replaces the previous
     * contents.
     */
    private val list = ArrayList<Any>()

    /**
     * Constructing the presenter registers it with its view.
     */
    init {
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
        // The first load starts when the view is created.
        initCapitalInfo()
    }

    override fun initCapitalInfo() {
        //获取资产信息和明细
        CapitalDataSource.getCapitalInfo()
                .subscribe(capitalInfoObserver)
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        // Stops delivery of any pending result to a destroyed view.
        capitalInfoObserver.dispose()
    }


    private val capitalInfoObserver = object : PerceptibleAutoDisposeObserver<CapitalInfo>() {
        override fun onNext(t: CapitalInfo) {
            super.onNext(t)
            // Cleared first so a reload replaces rows instead of appending duplicates.
            list.clear()
            // A null summary is skipped, leaving only records, if any.
            t.fundBo?.let {
                list.add(it)
            }

            // Example: a summary and two records give four items (summary, title, record, record);
            // with no records the title is left out as well.
            if (t.fundRecordBoList.isEmpty()) {
                view.notifyData(list)
            } else {
                list.add(TitleEntity("资金明细"))
                t.fundRecordBoList.forEach {
                    // Each record must be non-null, because the !! throws otherwise.
                    list.add(it!!)
                }
                view.notifyData(list)
            }
        }
    }
}
