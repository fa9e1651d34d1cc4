/*
 * Loads the store's evaluations page by page and passes them to the view through one shared
 * observer. onViewCreate clears isLoadMore and requests page 1. The first result is sent as a
 * fresh list that ends in a LoadMore footer, and each later result is passed on as a page of
 * entries. onLoadMore requests the next page until the last one is reached, and onViewDestroy
 * disposes the observer.
 */
package com.lanvedex.seller.evaluate.type.store

import com.lanvedex.network.entity.PageResult
import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.recyclerview.entity.Footer
import com.lanvedex.recyclerview.entity.LoadMore
import com.lanvedex.seller.data.datasource.EvaluateDataSource
import com.lanvedex.seller.data.entitiy.evaluate.StoreEvaluateEntity
import com.lanvedex.seller.data.service.EvaluateService
import com.lanvedex.seller.ext.addLast

class StoreEvaluatePresent(view: StoreEvaluateContract.View) : StoreEvaluateContract.Present {


    /**
     * Holds the most recent page received; onLoadMore reads its pageNo, last and next fields.
     */
    private var storeEvaluatePageResult: PageResult<StoreEvaluateEntity>? = null

    //是否是加载更多
    private var isLoadMore = false

    private val storeEvaluateObserver = object  : PerceptibleAutoDisposeObserver<PageResult<StoreEvaluateEntity>>() {
        override fun onNext(t: PageResult<StoreEvaluateEntity>) {
            super.onNext(t)
            storeEvaluatePageResult = t
            // When isLoadMore is false, this is page 1 after onViewCreate, so the list is rebuilt
            // and the flag is set for later pages.
            if(!isLoadMore){
                isLoadMore = true
                val arrayList = ArrayList<Any>().apply {
                    addAll(t.list)
                    addLast(LoadMore().apply {
                        currentPage = 1
                        pageSize = EvaluateService.DEFAULT_PAGE_SIZE
                    })
                }
                view.setDataList(arrayList)
            }else{
                view.onDataLoaded(t.list)
            }
        }
    }


    init {
        view.presenter = this
    }

    override fun onViewCreate() {
        super.onViewCreate()
        isLoadMore = false
        EvaluateDataSource.getStoreEvaluateList(1)
                .subscribe(storeEvaluateObserver)
    }

    override fun onLoadMore(footer: Footer) {
        isLoadMore = true
        storeEvaluatePageResult?.let {
            // For example, pageNo 3 with last 3 stops here, while pageNo 1 with last 3 requests
            // it.next, such as page 2.
            if (it.pageNo == it.last) {
                return
            }
            EvaluateDataSource.getStoreEvaluateList(it.next!!)
                    .subscribe(storeEvaluateObserver)
        }
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        storeEvaluateObserver.dispose()
    }


}
