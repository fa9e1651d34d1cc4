/*
 * Runs a search screen over after-sale orders of one type at a time (repair, barter or refund),
 * fetching pages from AfterSaleDataSource and pushing them to the view. Searches, type switches
 * and refreshes after a deal all clear isLoadMore and go through searchData, which asks for page
 * 1. The observer for that type stores the PageResult, replaces the view's list on a first page
 * and then sets isLoadMore. Later loadMore calls read the stored result to ask for the next page,
 * which the same observer passes to the view's type-specific callback. onViewDestroy disposes all
 * four observers.
 */
package com.lanvedex.seller.aftersale.search

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent
import com.lanvedex.base.ViewUtils
import com.lanvedex.network.entity.PageResult
import com.lanvedex.network.exception.ApiException
import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.recyclerview.entity.Footer
import com.lanvedex.recyclerview.entity.LoadMore
import com.lanvedex.seller.R
import com.lanvedex.seller.aftersale.AfterSaleStatus
import com.lanvedex.seller.aftersale.AfterSaleType
import com.lanvedex.seller.data.datasource.AfterSaleDataSource
import com.lanvedex.seller.data.entitiy.aftersale.BarterEntity
import com.lanvedex.seller.data.entitiy.aftersale.RefundEntity
import com.lanvedex.seller.data.entitiy.aftersale.RepairEntity
import com.lanvedex.seller.data.service.AfterSaleService
import com.lanvedex.seller.ext.addLast

class AfterSaleSearchPresent(val view: AfterSaleSearchContract.View) : AfterSaleSearchContract.Present {

    /**
     * Reused by loadMore and by the refresh after a deal; switchType sets it to empty.
     */
    var lastKeyword = ""
    /**
     * Chooses which request and which observer searchData and loadMore use; for any value other
     * than the three handled types, both do nothing.
     */
    var currentType = AfterSaleType.REPAIR

    val list: List<Any> = ArrayList()

    /**
     * The last page received for each type; loadMore reads pageNo, last and next from it. A stale
     * value from an earlier keyword or type is overwritten when the new first page arrives.
     */
    private var refundPageResult: PageResult<RefundEntity>? = null
    private var barterPageResult: PageResult<BarterEntity>? = null
    private var repairPageResult: PageResult<RepairEntity>? = null

    /**
     * False while a first page is awaited: the next result replaces the list and loadMore is
     * ignored. The observer sets it to true once that page is shown, so later results go to the
     * per-type callbacks.
     */
    private var isLoadMore = false


    override fun attachLifecycle(lifecycle: Lifecycle) {
        super.attachLifecycle(lifecycle)

    }

    override fun detachLifecycle(lifecycle: Lifecycle) {
        super.detachLifecycle(lifecycle)
    }


    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    override fun onViewCreate() {
        super.onViewCreate()


    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    override fun onViewResume() {
        super.onViewResume()
    }


    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    override fun onViewStart() {
        super.onViewStart()

    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    override fun onViewStop() {
        super.onViewStop()
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        dealObserver.dispose()
        barterObserver.dispose()
        refundObserver.dispose()
        repairObserver.dispose()
    }

    /**
     * dealObserver reports the outcome and, on success, reloads the current keyword from page 1.
     */
    override fun dealAfterSale(dealType: String, agreeString: String, orderId: String) {
        AfterSaleDataSource.dealAfterSell(dealType, agreeString, orderId)
                .subscribe(dealObserver)

    }


    /**
     * Clearing isLoadMore makes the page that arrives replace the list instead of being added to
     * it; search does the same.
     */
    override fun initData(searchKey: String) {
        isLoadMore = false
        lastKeyword = searchKey
        searchData(lastKeyword)
    }

    override fun search(searchKey: String) {
        isLoadMore = false
        this.lastKeyword = searchKey
        searchData(searchKey)
    }

    /**
     * Always asks for page 1 with status ALL. The parameter shadows the property, and callers pass
     * the value they have just stored there.
     */
    private fun searchData(lastKeyword: String) {
        when (currentType) {

            AfterSaleType.REPAIR -> {
                AfterSaleDataSource.getRepairList(lastKeyword, 1, AfterSaleStatus.ALL, currentType).subscribe(repairObserver)
            }
            AfterSaleType.BARTER -> {
                AfterSaleDataSource.getBarterList(lastKeyword, 1, AfterSaleStatus.ALL, currentType).subscribe(barterObserver)
            }
            AfterSaleType.REFUND -> {
                AfterSaleDataSource.getRefundList(lastKeyword, 1, AfterSaleStatus.ALL, currentType).subscribe(refundObserver)
            }
        }
    }

    /**
     * A type change starts over with an empty keyword, so the first page of the new type replaces
     * the list.
     */
    override fun switchType(currentType: String) {
        this.currentType = currentType
        lastKeyword = ""
        isLoadMore = false
        searchData(lastKeyword)
    }

    override fun loadMore(footer: Footer) {
        // Nothing is requested before the first page of the latest search or switch has arrived.
        if (!isLoadMore) return
        when (currentType) {

            AfterSaleType.REPAIR -> {
                if (repairPageResult == null) return
                // Stops at the last page. For example, pageNo 2 with last 3 requests page next,
                // but pageNo 3 with last 3 returns without a request.
                if (repairPageResult?.pageNo == repairPageResult?.last) {
                    return
                }
                // Asks for the page after the one last received, with the same keyword and status;
                // the result reaches repairObserver with isLoadMore already true.
                AfterSaleDataSource.getRepairList(lastKeyword, repairPageResult!!.next, AfterSaleStatus.ALL, currentType).subscribe(repairObserver)

            }
            AfterSaleType.BARTER -> {
                // Same paging rules as the repair branch, using the barter result and observer.
                if (barterPageResult == null) return
                if (barterPageResult?.pageNo == barterPageResult?.last) {
                    return
                }
                AfterSaleDataSource.getBarterList(lastKeyword, barterPageResult!!.next, AfterSaleStatus.ALL, currentType).subscribe(barterObserver)
            }
            AfterSaleType.REFUND -> {
                // Same paging rules as the repair branch, using the refund result and observer.
                if (refundPageResult == null) return
                if (refundPageResult?.pageNo == refundPageResult?.last) {
                    return
                }
                AfterSaleDataSource.getRefundList(lastKeyword, refundPageResult!!.next, AfterSaleStatus.ALL, currentType).subscribe(refundObserver)
            }
        }
    }


    private val dealObserver = object : PerceptibleAutoDisposeObserver<String>() {

        override fun onNext(t: String) {
            super.onNext(t)
            ViewUtils.showToast(R.string.deal_complete)
            // Clears isLoadMore and re-requests page 1, so the list is replaced and shows the
            // handled order's current state.
            initData(lastKeyword)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // Only an ApiException shows a toast here; other errors go only through super.onError.
            if (e is ApiException) {
                ViewUtils.showToast(e.errorCode.message)
            }
        }
    }


    private val repairObserver = object : PerceptibleAutoDisposeObserver<PageResult<RepairEntity>>() {
        override fun onNext(t: PageResult<RepairEntity>) {
            super.onNext(t)
            // Stored before the branch, so the next loadMore builds on either a first page or a
            // later one.
            repairPageResult = t
            if (!isLoadMore) {
                isLoadMore = true
                // first page replaces the shown data, followed by the load-more footer
                val items = ArrayList<Any?>()
                items.addAll(t.list)
                items.addLast(LoadMore(currentPage = 1, pageSize = AfterSaleService.DEFAULT_PAGE_SIZE))
                view.setDataList(items)
            } else {
                // A later page goes to the view without a new LoadMore footer.
                view.onDataLoadedRepair(t.list)
            }
        }
    }

    private val refundObserver = object : PerceptibleAutoDisposeObserver<PageResult<RefundEntity>>() {

        override fun onNext(t: PageResult<RefundEntity>) {
            super.onNext(t)
            // Same first-page or later-page split as repairObserver.
            refundPageResult = t
            if (!isLoadMore) {
                isLoadMore = true
                val items = ArrayList<Any?>()
                items.addAll(t.list)
                items.addLast(LoadMore(currentPage = 1, pageSize = AfterSaleService.DEFAULT_PAGE_SIZE))
                view.setDataList(items)
            } else {
                view.onDataLoadedRefund(t.list)
            }
        }
    }

    private val barterObserver = object : PerceptibleAutoDisposeObserver<PageResult<BarterEntity>>() {
        override fun onNext(t: PageResult<BarterEntity>) {
            super.onNext(t)
            // Same first-page or later-page split as repairObserver.
            barterPageResult = t
            if (!isLoadMore) {
                isLoadMore = true
                val items = ArrayList<Any?>()
                items.addAll(t.list)
                items.addLast(LoadMore(currentPage = 1, pageSize = AfterSaleService.DEFAULT_PAGE_SIZE))
                view.setDataList(items)
            } else {
                view.onDataLoadedBarter(t.list)
            }
        }
    }

    init {
        // Registers with the view. This init block runs after the observer properties above, so
        // they exist before the view can call in.
        view.presenter = this
    }

}
