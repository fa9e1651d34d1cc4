/*
 * Loads pending-fund entries 15 at a time and builds the screen's row list. The amount row from
 * attachWaitInMoney goes in first. The first response then adds a title, the entries and a
 * LoadMore footer, and sends the whole list to the view. Every later response is forwarded as an
 * appended page. One observer serves all requests and keeps the latest PageResult, which
 * onLoadMore reads to choose the next page.
 */
package com.lanvedex.seller.capital.waitin

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent

import com.lanvedex.base.ViewUtils
import com.lanvedex.network.entity.PageResult
import com.lanvedex.network.exception.ApiException
import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.recyclerview.entity.Footer
import com.lanvedex.recyclerview.entity.LoadMore
import com.lanvedex.seller.data.datasource.CapitalDataSource
import com.lanvedex.seller.data.entitiy.capital.TitleEntity
import com.lanvedex.seller.data.entitiy.capital.WaitInAccountEntity
import com.lanvedex.seller.data.entitiy.capital.WaitInItemEntity
import com.lanvedex.seller.ext.addLast

class WaitInPresent(waitInView: WaitInContract.View) : WaitInContract.Present {

    /**
     * 第一次加载的数据只做一些整合工作，为了分页加载
     *
     */
    private var isLoadMore = false
    /**
     * Latest page received, null until the first response; onLoadMore reads its pageNo, last and
     * next.
     */
    private var pageResult: PageResult<WaitInItemEntity>? = null
    private val dataList: ArrayList<Any> = ArrayList()

    init {
        waitInView.presenter = this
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

    override fun attachWaitInMoney(waitInMoney: Double) {
        // Becomes the first row, so it must be called before the first page arrives.
        dataList.add(WaitInAccountEntity(waitInMoney))
    }

    override fun onViewCreate() {
        super.onViewCreate()
        // Requests page 1 with 15 entries, and the result goes to waitInObserver.
        CapitalDataSource.getWaitInAccount(1,15)
                .subscribe(waitInObserver)
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        // Disposing the shared observer drops whichever page request is still running.
        waitInObserver.dispose()
    }

    override fun onLoadMore(footer: Footer) {
        /**
         * 首先判断当前的页数是否是最后一页，不是最后一页就继续获取下一页
         */
        isLoadMore = true
        if (pageResult == null) return
        // For example, pageNo 3 with last 3 stops here, while pageNo 2 with last 3 requests page
        // next.
        if (pageResult?.pageNo == pageResult?.last) return
        CapitalDataSource.getWaitInAccount(pageResult?.next!!, 15)
                .subscribe(waitInObserver)
    }

    private val waitInObserver: PerceptibleAutoDisposeObserver<PageResult<WaitInItemEntity>> = object : PerceptibleAutoDisposeObserver<PageResult<WaitInItemEntity>>() {

        override fun onNext(t: PageResult<WaitInItemEntity>) {
            super.onNext(t)
            pageResult = t

            // The first response (isLoadMore false) builds the full list; for 15 entries dataList
            // ends as header, title, 15 entries and footer, 18 rows.
            if (isLoadMore) {
                waitInView.onDataLoaded(t.list)
            } else {
                isLoadMore = true
                if (t.list.isNotEmpty()) {
                    dataList.add(TitleEntity("待入账资金明细"))
                    dataList.addAll(t.list)
                    dataList.addLast(LoadMore().apply {
                        currentPage = 1
                        pageSize = 15
                    })
                    waitInView.setDataList(dataList)
                } else {
                    // With no entries, no title is added and only the footer follows the header
                    // row.
                    dataList.addLast(LoadMore().apply {
                        currentPage = 1
                        pageSize = 15
                    })
                    waitInView.setDataList(dataList)
                }
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // Only an ApiException shows a toast; other errors go to the base observer alone.
            if (e is ApiException) {
                ViewUtils.showToast(e.errorCode.message)
            }
        }
    }
}
