package com.lanvedex.seller.evaluate.type.good

import com.lanvedex.network.entity.PageResult
import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.recyclerview.entity.Footer
import com.lanvedex.recyclerview.entity.LoadMore
import com.lanvedex.seller.data.datasource.EvaluateDataSource
import com.lanvedex.seller.data.entitiy.evaluate.GoodEvaluateEntity
import com.lanvedex.seller.data.entitiy.evaluate.StoreBriefEntity
import com.lanvedex.seller.data.entitiy.evaluate.TitleEntity
import com.lanvedex.seller.data.service.EvaluateService
import com.lanvedex.seller.ext.addLast

class EvaluatePresent(val view: EvaluateContract.View) : EvaluateContract.Present {

    private var goodEvaluatePageResult: PageResult<GoodEvaluateEntity>? = null
    private var isLoadMore: Boolean = false

    private var dataList = ArrayList<Any>()

    private val goodEvaluateObserver = object : PerceptibleAutoDisposeObserver<PageResult<GoodEvaluateEntity>>() {
        override fun onNext(t: PageResult<GoodEvaluateEntity>) {
            super.onNext(t)

            goodEvaluatePageResult = t

            // The first response builds the whole list: the store brief already added, a title,
            // the goods, then a LoadMore footer. The flag then sends every later page to be
            // appended.
            if (!isLoadMore) {
                dataList.add(TitleEntity())
                dataList.addAll(t.list)
                isLoadMore = true

                dataList.addLast(LoadMore().apply {
                    currentPage = 1
                    pageSize = EvaluateService.DEFAULT_PAGE_SIZE
                })

                view.setDataList(dataList)
            } else {
                view.onDataLoaded(t.list)
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            view.requestFail()
        }
    }

    /**
     * Resetting the flag and starting a new list makes the next goods response rebuild the list
     * from scratch; the list the screen shows is left as it is until then.
     */
    override fun initData() {
        isLoadMore = false
        dataList = ArrayList()
        // A page still loading is dropped, or it would arrive as this refresh's first page.
        goodEvaluateObserver.dispose()

        EvaluateDataSource.getStoreBrief()
                .subscribe(storeBriefObserver)
    }

    private val storeBriefObserver = object : PerceptibleAutoDisposeObserver<StoreBriefEntity>() {
        override fun onNext(t: StoreBriefEntity) {
            super.onNext(t)

            dataList.add(t)

            // Goods page 1 is requested only after the brief arrives, so the brief always stays
            // first in dataList.
            EvaluateDataSource.getGoodEvaluateList(1)
                    .subscribe(goodEvaluateObserver)
        }
    }

    init {
        view.presenter = this
    }

    override fun onLoadMore(footer: Footer) {
        // Nothing is requested before the first page of the latest initData has arrived, or once
        // pageNo equals last.
        if (!isLoadMore) return
        val nextPage = goodEvaluatePageResult?.run {
            if (this.pageNo == this.last) {
                return
            }
            this.next!!
        } ?: return

        EvaluateDataSource.getGoodEvaluateList(nextPage)
                .subscribe(goodEvaluateObserver)
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        goodEvaluateObserver.dispose()
        storeBriefObserver.dispose()
    }
}
