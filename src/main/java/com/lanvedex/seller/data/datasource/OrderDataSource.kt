/*
 * Exposes the seller's order operations as Rx observables: listing, detail, an order's goods,
 * return handling, offline orders, and shipping or logistics submissions. Every method follows the
 * same chain. It subscribes to TokenDataSource's token observable, flatMaps into a new
 * OrderService call without using the emitted value, then passes the result through mapHttpResult
 * and justThread.
 */
package com.lanvedex.seller.data.datasource

import com.lanvedex.network.ServiceGenerator
import com.lanvedex.network.entity.PageResult
import com.lanvedex.network.utils.justThread
import com.lanvedex.network.utils.mapHttpResult
import com.lanvedex.seller.data.entitiy.order.detail.OrderDetailEntity
import com.lanvedex.seller.data.entitiy.order.orderitem.OrderItemEntity
import com.lanvedex.seller.data.entitiy.order.orderitem.SellerOrderItemBo
import com.lanvedex.seller.data.service.OrderService
import io.reactivex.Observable

/**
 * 商家对订单的操作相关
 */
object OrderDataSource {
    /**
     * This page size is sent with every getOrderList request, while getGoodList sends only a page
     * number.
     */
    const val DEFAULT_PAGE_SIZE = 15

    /**
     * currentPage defaults to 1, so the first page is requested when it is omitted. keysWord may
     * be null and is forwarded as is, together with the fixed "0" and "1" arguments.
     */
    fun getOrderList(orderStatus: String, currentPage: Int = 1, keysWord: String?): Observable<PageResult<OrderItemEntity>> {
        return TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(OrderService::class.java).getOrderList(DEFAULT_PAGE_SIZE, currentPage, keysWord, orderStatus, "0", "1")
        }.mapHttpResult().justThread()
    }

    /**
     * orderId is nullable and is passed to the service unchecked, with no force-unwrap as in
     * LogisticsDataSource.getOrderAddress.
     */
    fun getOrderDetail(orderId: String?): Observable<OrderDetailEntity> {
        return TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(OrderService::class.java).getOrderDetail(orderId)
        }.mapHttpResult().justThread()
    }

    fun getGoodList(orderId: String, page: Int): Observable<PageResult<SellerOrderItemBo>> {
        return TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(OrderService::class.java).getGoodList(orderId, page)
        }.mapHttpResult().justThread()
    }

    /**
     * 处理订单退货
     */
    fun dealReturnGood(isAgree: String, orderId: String): Observable<String> {
        // isAgree is a String rather than a Boolean, so the caller must supply the exact value the
        // service expects.
        return TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(OrderService::class.java).dealReturnGood(isAgree, orderId)
        }.mapHttpResult().justThread()
    }

    /**
     * Emits a list of strings, whereas the other submit-style methods here emit a single String.
     */
    fun offlineOrder(id: String, payment: String): Observable<List<String>> {
        return TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(OrderService::class.java).offlineOrder(id, payment)
        }.mapHttpResult().justThread()
    }

    /**
     * Sends a contact name and mobile number for the order, while submitLogisticsInfo below sends
     * an express company code and a logistics number instead.
     */
    fun submitShippingInfo(orderId: String, name: String, mobile: String): Observable<String> {
        return TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(OrderService::class.java).submitShippingInfo(orderId, name, mobile)
        }.mapHttpResult().justThread()
    }

    fun submitLogisticsInfo(orderId: String, expressCompanyCode: String, logisticsNumber: String): Observable<String> {
        return TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(OrderService::class.java).submitLogisticsInfo(orderId, expressCompanyCode, logisticsNumber)
        }.mapHttpResult().justThread()
    }

}
