/*
 * Loads one page of after-sale records for the type and status that the fragment sets, and sends
 * the seller's agree or refuse decisions. initData resets a first-answer flag and subscribes the
 * observer for the current type. That observer turns the first answer into a full list with a
 * LoadMore tail and hands later answers to the per-kind view methods. A successful decision shows
 * a toast and calls initData again, so the list is reloaded. All observers are single instances
 * and are disposed together when the view goes away.
 */
package com.lanvedex.seller.aftersale.list

import com.lanvedex.base.ViewUtils
import com.lanvedex.network.entity.PageResult
import com.lanvedex.network.exception.ApiException
import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.recyclerview.entity.LoadMore
import com.lanvedex.seller.R
import com.lanvedex.seller.aftersale.AfterSaleType
import com.lanvedex.seller.data.datasource.AfterSaleDataSource
import com.lanvedex.seller.data.entitiy.aftersale.BarterEntity
import com.lanvedex.seller.data.entitiy.aftersale.RefundEntity
import com.lanvedex.seller.data.entitiy.aftersale.RepairEntity
import com.lanvedex.seller.data.service.AfterSaleService
import com.lanvedex.seller.ext.addLast

class AfterSaleListPresent(
        var view: AfterSaleListContract.View
) : AfterSaleListContract.Present {
    /**
     * Must be set, along with currentStatus, before initData runs; the fragment does this in
     * onCreate, and reading either field before then throws.
     */
    override lateinit var currentType: String
    private var repairPageResult: PageResult<RepairEntity>? = null
    private var barterPageResult: PageResult<BarterEntity>? = null
    private var refundPageResult: PageResult<RefundEntity>? = null
    override lateinit var currentStatus: String
    /**
     * Stays false until the first answer after initData arrives. While false, the next answer
     * replaces the list; after that, answers are passed on as extra batches.
     */
    private var isLoadMore: Boolean = false

    /**
     * Values are sent as given: dealType picks the kind, and agreeString is "1" to agree or "0" to
     * refuse, as the fragment encodes them.
     */
    override fun dealAfterSale(dealType: String, agreeString: String, orderId: String) {
        AfterSaleDataSource.dealAfterSell(dealType, agreeString, orderId)
                .subscribe(dealObserver)
    }

    val list: List<Any> = ArrayList()

    /**
     * Only an ApiException gets its message shown as a toast; other failures go to the base
     * observer alone, and the list is not reloaded.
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
     * Example: three repairs in the first answer become a four-item list, the three records
     * followed by a LoadMore set to page 1 and the default page size, and this list is passed to
     * setDataList. The refund and barter observers below work the same way.
     */
    private val repairObserver = object : PerceptibleAutoDisposeObserver<PageResult<RepairEntity>>() {
        override fun onNext(t: PageResult<RepairEntity>) {
            super.onNext(t)
            repairPageResult = t
            if (!isLoadMore) {
                isLoadMore = true
                ArrayList<Any>().apply {
                    addAll(t.list)
                    addLast(LoadMore().apply {
                        currentPage = 1
                        pageSize = AfterSaleService.DEFAULT_PAGE_SIZE
                    })
                    view.setDataList(this)
                }
            } else {
                view.onDataLoadedRepair(t.list)
            }
        }

        // Only an ApiException ends the view's refresh spinner through requestDataError.
        override fun onError(e: Throwable) {
            super.onError(e)
            if (e is ApiException) {
                ViewUtils.showToast(e.errorCode.message)
                view.requestDataError()
            }
        }
    }

    private val refundObserver = object : PerceptibleAutoDisposeObserver<PageResult<RefundEntity>>() {
        override fun onNext(t: PageResult<RefundEntity>) {
            super.onNext(t)
            refundPageResult = t
            if (!isLoadMore) {
                isLoadMore = true
                ArrayList<Any>().apply {
                    addAll(t.list)
                    addLast(LoadMore().apply {
                        currentPage = 1
                        pageSize = AfterSaleService.DEFAULT_PAGE_SIZE
                    })
                    view.setDataList(this)
                }
            } else {
                view.onDataLoadedRefund(t.list)
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            if (e is ApiException) {
                ViewUtils.showToast(e.errorCode.message)
                view.requestDataError()
            }
        }
    }
    private val barterObserver = object : PerceptibleAutoDisposeObserver<PageResult<BarterEntity>>() {
        override fun onNext(t: PageResult<BarterEntity>) {
            super.onNext(t)
            barterPageResult = t
            if (!isLoadMore) {
                isLoadMore = true
                ArrayList<Any>().apply {
                    addAll(t.list)
                    addLast(LoadMore().apply {
                        currentPage = 1
                        pageSize = AfterSaleService.DEFAULT_PAGE_SIZE
                    })
                    view.setDataList(this)
                }
            } else {
                view.onDataLoadedBarter(t.list)
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            if (e is ApiException) {
                ViewUtils.showToast(e.errorCode.message)
                view.requestDataError()
            }
        }
    }

    // Stops answers from reaching the fragment once its view is gone, as the search presenter does.
    override fun onViewDestroy() {
        super.onViewDestroy()
        dealObserver.dispose()
        repairObserver.dispose()
        barterObserver.dispose()
        refundObserver.dispose()
    }

    // Registered only after all observers are initialized
    init {
        view.presenter = this
    }

    /**
     * Always asks for page 1 with the stored status and type; a type other than the three known
     * ones requests nothing.
     */
    override fun initData() {
        // Cleared first, so the answer to this request replaces the list rather than being added
        // to it.
        isLoadMore=false
        when (currentType) {
            AfterSaleType.REPAIR -> AfterSaleDataSource
                    .getRepairList("", currentPage = 1, status = currentStatus, type = currentType)
                    .subscribe(repairObserver)
            AfterSaleType.BARTER -> AfterSaleDataSource
                    .getBarterList("", currentPage = 1, status = currentStatus, type = currentType)
                    .subscribe(barterObserver)
            AfterSaleType.REFUND -> AfterSaleDataSource
                    .getRefundList("", currentPage = 1, status = currentStatus, type = currentType)
                    .subscribe(refundObserver)
        }
    }

}
