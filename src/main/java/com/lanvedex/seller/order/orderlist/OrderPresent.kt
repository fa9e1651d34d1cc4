/*
 * Loads order lists from OrderDataSource page by page, hands them to the view, and runs the
 * return-decision and offline actions. initData resets paging and stores the status and keyword.
 * orderListObserver sends the first result through setDataList with a trailing LoadMore item, and
 * later pages through onDataLoaded. onLoadMore asks for pageResult.next with the stored keyword.
 * After a return decision or offline action succeeds, the first page is reloaded with the stored
 * status and keyword, so initData must have run before either action succeeds. onViewDestroy
 * disposes all three observers.
 */
package com.lanvedex.seller.order.orderlist

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent

import com.lanvedex.base.ViewUtils
import com.lanvedex.network.entity.PageResult
import com.lanvedex.network.exception.ApiException
import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.recyclerview.entity.Footer
import com.lanvedex.recyclerview.entity.LoadMore
import com.lanvedex.seller.R
import com.lanvedex.seller.data.datasource.OrderDataSource
import com.lanvedex.seller.data.entitiy.order.orderitem.OrderItemEntity
import com.lanvedex.seller.ext.addLast

class OrderPresent constructor(view: OrderContract.View) : OrderContract.Present {

    var view: OrderContract.View
    /**
     * Latest page received; it is null until the first response, and onLoadMore then reads its
     * pageNo, last and next.
     */
    private var pageResult: PageResult<OrderItemEntity>? = null
    /**
     * Keyword of the latest initData, reused for further pages and for reloads after an action.
     */
    private var lastKeywords: String? = ""

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onViewCreate() {
        super.onViewCreate()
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

    override fun attachLifecycle(lifecycle: Lifecycle) {
        super.attachLifecycle(lifecycle)
    }

    override fun detachLifecycle(lifecycle: Lifecycle) {
        super.detachLifecycle(lifecycle)
    }

    override fun offlineOrder(orderId: String, payment: String) {
        OrderDataSource.offlineOrder(orderId,payment).subscribe(offlineObserver)
    }

    override fun dealReturnGood(agreeString: String, orderId: String) {

        OrderDataSource.dealReturnGood(agreeString, orderId).subscribe(dealObserver)
    }

    private val dealObserver = object : PerceptibleAutoDisposeObserver<String>() {
        override fun onNext(t: String) {
            super.onNext(t)
            view.dealSuccess()
            // currentType is lateinit, so a success before any initData throws
            // UninitializedPropertyAccessException.
            this@OrderPresent.initData(currentType,1,lastKeywords!!)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // Only ApiException errors show a toast; other errors reach only the base observer.
            if (e is ApiException) {
                ViewUtils.showToast(e.errorCode.message)
            }
        }

    }


    override fun onViewDestroy() {
        super.onViewDestroy()
        orderListObserver.dispose()
        dealObserver.dispose()
        offlineObserver.dispose()
    }

    /**
     * Status of the latest initData, reused by both action observers to reload page 1.
     */
    private lateinit var currentType: String
    override fun initData(orderStatus: String, currentPage: Int, keyword: String) {
        // Puts orderListObserver back in replace mode, so the coming result becomes the whole
        // list.
        isLoadMore = false
        currentType = orderStatus
        lastKeywords = keyword
        // A list request still pending is dropped (after a return decision the view reloads and so
        // does dealObserver), so only this first page reaches the list, and only once.
        orderListObserver.dispose()
        OrderDataSource.getOrderList(orderStatus, currentPage, keyword).subscribe(orderListObserver)
    }

    private var isLoadMore = false
    override fun onLoadMore(orderStatus: String, footer: Footer) {
        // Nothing to page from until the first result of the latest initData arrives, and no
        // request once pageNo equals last.
        if (!isLoadMore) return
        pageResult ?: return
        // With pageNo 3 and last 3 nothing is sent; with pageNo 2 and last 3 the request asks for
        // next.
        if (pageResult?.pageNo == pageResult?.last) return
        // The status comes from the caller, not from currentType.
        OrderDataSource.getOrderList(orderStatus, pageResult?.next!!, lastKeywords).subscribe(orderListObserver)
    }

    private val offlineObserver = object : PerceptibleAutoDisposeObserver<List<String>>() {
        override fun onNext(t: List<String>) {
            super.onNext(t)
            ViewUtils.showToast(R.string.success_offline)
            this@OrderPresent.initData(currentType,1,lastKeywords!!)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            if (e is ApiException) {
                // Unlike a failed return decision, a failed offline action also tells the view
                // through requestFail.
                view.requestFail()
                ViewUtils.showToast(e.errorCode.message)
            }
        }

    }

    private val orderListObserver = object : PerceptibleAutoDisposeObserver<PageResult<OrderItemEntity>>() {
        override fun onNext(t: PageResult<OrderItemEntity>) {
            super.onNext(t)
            pageResult = t
            if (!isLoadMore) {
                isLoadMore = true
                val list = ArrayList<Any>()
                list.addAll(t.list)
                // Only the first page gets a LoadMore item at its end; later pages go through
                // onDataLoaded without one.
                list.addLast(LoadMore().apply {
                    currentPage = 1
                    pageSize = OrderDataSource.DEFAULT_PAGE_SIZE
                })
                view.setDataList(list)
            } else {
                view.onDataLoaded(t.list)
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            if (e is ApiException) {
                ViewUtils.showToast(e.errorCode.message)
            }
        }

    }

    // Registered last so that all observers are ready before the view can call back.
    init {

        this.view = view
        view.presenter = this
    }


}
