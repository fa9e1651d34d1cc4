/*
 * Loads an order's goods page by page from OrderDataSource and passes each page to the view.
 * initData asks for page 1. One shared observer handles every response, and isLoadMore decides
 * whether a page becomes the first list or is added on. pageResult keeps the latest page so that
 * onLoadMore can ask for the next one until the last page is reached. The observer is disposed in
 * onViewDestroy.
 */
package com.lanvedex.seller.order.goodlist

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent

import com.lanvedex.base.ViewUtils
import com.lanvedex.network.entity.PageResult
import com.lanvedex.network.exception.ApiException
import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.recyclerview.entity.Footer
import com.lanvedex.recyclerview.entity.LoadMore
import com.lanvedex.seller.data.datasource.OrderDataSource
import com.lanvedex.seller.data.entitiy.order.orderitem.SellerOrderItemBo
import com.lanvedex.seller.ext.addLast

class OrderGoodListPresent(val view: OrderGoodListContract.View): OrderGoodListContract.Present {
    override fun initData(id: String) {
        orderId = id
        OrderDataSource.getGoodList(orderId, 1)
                .subscribe(goodListObserver)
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

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onViewStart() {
        super.onViewStart()

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onViewStop() {
        super.onViewStop()
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        // Disposing stops any pending page from reaching a destroyed view.
        goodListObserver.dispose()
    }
    override lateinit var orderId :String
    private var pageResult: PageResult<SellerOrderItemBo>? = null
    private var isLoadMore = false

    override fun onLoadMore(footer: Footer) {
        // The first response also sets this flag, so after page 1 every later response counts as
        // an appended page.
        isLoadMore =true
        // A null pageResult means page 1 has not arrived yet, so the footer request is ignored.
        if(pageResult == null) return
        // When the current page is the last one (for example pageNo 3 and last 3) no request is
        // sent.
        if(pageResult?.pageNo == pageResult?.last) return
        OrderDataSource.getGoodList(orderId, pageResult?.next!!)
                .subscribe(goodListObserver)
    }

    /**
     * A single observer instance is subscribed for page 1 and for every next page.
     */
    private val goodListObserver = object: PerceptibleAutoDisposeObserver<PageResult<SellerOrderItemBo>>() {
        override fun onNext(value: PageResult<SellerOrderItemBo>) {
            super.onNext(value)
            pageResult = value
           if(isLoadMore){
                view.onDataLoaded(value.list)
            } else {
               isLoadMore =true
               // First page: show the items followed by the load-more footer
               val items = ArrayList<Any>()
               items.addAll(value.list)
               // The first list ends with a LoadMore footer that starts at currentPage 1 with
               // pageSize 15. The adapter's footer then triggers onLoadMore.
               items.addLast(LoadMore().apply {
                   currentPage=1
                   pageSize=  15
               })
               view.setDataList(items)
           }
        }
        override fun onError(e: Throwable) {
            super.onError(e)
            // Only ApiException shows a toast with its error message; any other error gets no
            // handling here beyond the super call.
            if(e is ApiException) {
                ViewUtils.showToast(e.errorCode.message)
            }
        }
    }

    init {
        // Construction registers this presenter on the view, which links the two in both
        // directions.
        view.presenter = this
    }
}
