/*
 * Wraps the after-sale HTTP endpoints as Observables: repair, refund and barter lists and details,
 * plus one handling action. Each method subscribes to TokenDataSource.getTokenObservable() first
 * and flatMaps into the AfterSaleService request, so a request is made only once that observable
 * emits. The response then passes through mapHttpResult, which yields the type each signature
 * declares, and then through justThread. The object keeps no state of its own, and each call gets
 * its service from ServiceGenerator.createService.
 */
package com.lanvedex.seller.data.datasource

import com.lanvedex.network.ServiceGenerator
import com.lanvedex.network.entity.PageResult
import com.lanvedex.network.utils.justThread
import com.lanvedex.network.utils.mapHttpResult
import com.lanvedex.seller.data.entitiy.aftersale.BarterDetailEntity
import com.lanvedex.seller.data.entitiy.aftersale.BarterEntity
import com.lanvedex.seller.data.entitiy.aftersale.RefundDetailEntity
import com.lanvedex.seller.data.entitiy.aftersale.RefundEntity
import com.lanvedex.seller.data.entitiy.aftersale.RepairDetailEntity
import com.lanvedex.seller.data.entitiy.aftersale.RepairEntity
import com.lanvedex.seller.data.service.AfterSaleService

import io.reactivex.Observable

object AfterSaleDataSource {

    /**
     * The caller passes (searchKey, currentPage, status, type), but the service receives
     * (searchKey, type, status, currentPage, pageSize). All three list methods share this
     * reordering, so a change to either signature must keep the mapping aligned. The page size is
     * always AfterSaleService.DEFAULT_PAGE_SIZE.
     */
    fun getRepairList(searchKey: String, currentPage: Int, status: String, type: String): Observable<PageResult<RepairEntity>> {
        return TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(AfterSaleService::class.java).getRepairList(searchKey, type, status, currentPage, AfterSaleService.DEFAULT_PAGE_SIZE)
        }.mapHttpResult().justThread()
    }

    fun getRefundList(searchKey: String, currentPage: Int, status: String, type: String): Observable<PageResult<RefundEntity>> {
        return TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(AfterSaleService::class.java).getRefundList(searchKey, type, status, currentPage, AfterSaleService.DEFAULT_PAGE_SIZE)
        }.mapHttpResult().justThread()
    }

    fun getBarterList(searchKey: String, currentPage: Int, status: String, type: String): Observable<PageResult<BarterEntity>> {
        return TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(AfterSaleService::class.java).getBarterList(searchKey, type, status, currentPage, AfterSaleService.DEFAULT_PAGE_SIZE)
        }.mapHttpResult().justThread()
    }

    /**
     * The three detail methods take only the record id and use the same token-then-request chain
     * as the lists.
     */
    fun getRepairDetail(id: String): Observable<RepairDetailEntity> {
        return TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(AfterSaleService::class.java).getRepairDetail(id)
        }.mapHttpResult().justThread()
    }

    fun getRefundDetail(id: String): Observable<RefundDetailEntity> {
        return TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(AfterSaleService::class.java).getRefundDetail(id)
        }.mapHttpResult().justThread()
    }

    fun getBarterDetail(id: String): Observable<BarterDetailEntity> {
        return TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(AfterSaleService::class.java).getBarterDetail(id)
        }.mapHttpResult().justThread()
    }

    /**
     * Passes type, agreeString and orderId to the service in that order and emits the String
     * payload after mapHttpResult.
     */
    fun dealAfterSell(type: String, agreeString: String, orderId: String): Observable<String> {
        return TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(AfterSaleService::class.java).dealAfterSell(type, agreeString, orderId)
        }.mapHttpResult().justThread()
    }
}
