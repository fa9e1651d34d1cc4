/*
 * Drives the after-sale detail screen. On view creation it fetches the repair, barter or refund
 * detail chosen by type and id. Each kind has its own observer, which sends the flattened
 * DetailShowEntity, the typed entity and the status to the view. type and id must be set before
 * onViewCreate, because initData reads id with !!. A successful deal reloads the detail, and chat
 * needs accid, which is only set once a detail has loaded.
 */
package com.lanvedex.seller.aftersale.detail

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent

import com.lanvedex.base.ViewUtils
import com.lanvedex.network.exception.ApiException
import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.seller.R
import com.lanvedex.seller.aftersale.AfterSaleType
import com.lanvedex.seller.data.datasource.AfterSaleDataSource
import com.lanvedex.seller.data.entitiy.aftersale.BarterDetailEntity
import com.lanvedex.seller.data.entitiy.aftersale.RefundDetailEntity
import com.lanvedex.seller.data.entitiy.aftersale.RepairDetailEntity

class DetailPresent(var view: DetailContract.View) : DetailContract.Present {

    /**
     * On success it shows a toast and calls initData again, so the status and the action buttons
     * are redrawn. Only an ApiException gets its message shown; other errors get only the base
     * handling.
     */
    private val dealObserver = object : PerceptibleAutoDisposeObserver<String>() {
        override fun onNext(t: String) {
            super.onNext(t)
            ViewUtils.showToast(R.string.deal_complete)
            initData()
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            if (e is ApiException) {
                ViewUtils.showToast(e.errorCode.message)
            }
        }
    }

    /**
     * The same id is used both for loading the detail and for dealAfterSale.
     */
    override var id: String? = ""

    // "1" repair, "2" barter, "3" refund
    override var type: String = AfterSaleType.REPAIR

    private val repairObserver = object : PerceptibleAutoDisposeObserver<RepairDetailEntity>() {
        override fun onNext(t: RepairDetailEntity) {
            super.onNext(t)
            // A null accid in the response throws here, before any view update runs.
            accid = t.accid!!
            view.updateDetailShowData(DataShowFactory.create(t))
            view.updateRepairInfo(t)
            // Repair reports maintenanceStatus as its status; the barter and refund observers pass
            // exchangeStatus and returnStatus.
            view.updateDealView(type, t.maintenanceStatus)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            if (e is ApiException) {
                ViewUtils.showToast(e.errorCode.message)
            }
        }
    }

    private val refundObserver = object : PerceptibleAutoDisposeObserver<RefundDetailEntity>() {
        override fun onNext(t: RefundDetailEntity) {
            super.onNext(t)
            accid = t.accid!!
            view.updateDetailShowData(DataShowFactory.create(t))
            view.updateRefundInfo(t)
            view.updateDealView(type, t.returnStatus)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            if (e is ApiException) {
                ViewUtils.showToast(e.errorCode.message)
            }
        }
    }

    private val barterObserver = object : PerceptibleAutoDisposeObserver<BarterDetailEntity>() {
        override fun onNext(t: BarterDetailEntity) {
            super.onNext(t)
            accid = t.accid!!
            view.updateDetailShowData(DataShowFactory.create(t))
            view.updateBarterInfo(t)
            view.updateDealView(type, t.exchangeStatus)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            if (e is ApiException) {
                ViewUtils.showToast(e.errorCode.message)
            }
        }
    }

    /**
     * accid is only assigned in a detail observer's onNext, so calling chat before any detail has
     * loaded throws.
     */
    lateinit var accid: String

    /**
     * The presenter attaches itself to the view when it is built, so the view can reach it at
     * once.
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


    /**
     * The type parameter shadows the type property, so the caller decides which kind of after-sale
     * is handled.
     */
    override fun dealAfterSale(type: String, isAgree: String) {
        AfterSaleDataSource.dealAfterSell(type, isAgree, id!!)
                .subscribe(dealObserver)
    }

    override fun chat() {
        view.showChatActivity(accid)
    }

    /**
     * Disposes the three detail observers when the view goes away.
     */
    override fun onViewDestroy() {
        super.onViewDestroy()
        repairObserver.dispose()
        refundObserver.dispose()
        barterObserver.dispose()
    }

    override fun onViewCreate() {
        super.onViewCreate()
        initData()
    }

    override fun initData() {
        // A type that matches none of the three constants loads nothing and leaves the view
        // unchanged.
        when (type) {
            AfterSaleType.REPAIR -> {
                AfterSaleDataSource.getRepairDetail(id!!)
                        .subscribe(repairObserver)
            }
            AfterSaleType.BARTER -> {
                AfterSaleDataSource.getBarterDetail(id!!)
                        .subscribe(barterObserver)
            }
            AfterSaleType.REFUND -> {
                AfterSaleDataSource.getRefundDetail(id!!)
                        .subscribe(refundObserver)
            }
        }
    }
}
