/*
 * Loads the bank list for BankListActivity and pushes it to the view. The constructor registers
 * this presenter with the view. onViewCreate subscribes one observer to
 * AccountInfoDataSource.getBankInfo, and each onNext forwards the list to showBankData.
 * onViewDestroy disposes that observer to end the subscription.
 */
package com.lanvedex.seller.auditing.information.account.bank

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent

import com.lanvedex.network.entity.BankEntity
import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.seller.data.datasource.AccountInfoDataSource

class BankListPresent(view: BankListContract.View) : BankListContract.Present {

    /**
     * Created once per presenter, so the observer subscribed in onViewCreate is the same instance
     * that onViewDestroy disposes.
     */
    private val bankObserver = object : PerceptibleAutoDisposeObserver<List<BankEntity>>() {
        override fun onNext(t: List<BankEntity>) {
            super.onNext(t)
            view.showBankData(t)
        }
    }

    init {
        view.presenter = this
    }

    /**
     * These overrides only defer to the BasePresenter defaults. The annotations let a lifecycle
     * owner call them on start, resume and stop, once this presenter is registered as an observer.
     */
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
        AccountInfoDataSource.getBankInfo().subscribe(bankObserver)
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        bankObserver.dispose()
    }

}
