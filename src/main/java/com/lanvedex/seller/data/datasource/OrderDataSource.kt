package com.lanvedex.seller.data.datasource

import com.lanvedex.network.ServiceGenerator
import com.lanvedex.network.entity.LBResult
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
     * Page size sent with every getOrderList request; getGoodList sends only the page number.
     */
    const val DEFAULT_PAGE_SIZE = 15

    /**
     * keysWord has no default, so callers who keep currentPage at 1 must pass keysWord by name,
     * e.g. getOrderList(status, keysWord = null).
     */
    fun getOrderList(orderStatus: String, currentPage: Int = 1, keysWord: String?): Observable<PageResult<OrderItemEntity>> {
        // As in every method here, the request waits for the token observable and is sent again
        // for each value it emits; mapHttpResult then turns LBResult<T> into T.
        val listObservable: Observable<LBResult<PageResult<OrderItemEntity>>> = TokenDataSource.getTokenObservable().flatMap {
            // The two trailing string literals are sent unchanged on every list request.
            ServiceGenerator.createService(OrderService::class.java).getOrderList(DEFAULT_PAGE_SIZE, currentPage, keysWord, orderStatus, "0", "1")
        }
        return listObservable.mapHttpResult().justThread()
    }

    /**
     * orderId stays nullable and is passed on unchecked, so any null handling is left to
     * OrderService.
     */
    fun getOrderDetail(orderId: String?): Observable<OrderDetailEntity> {
        val dataObservable: Observable<LBResult<OrderDetailEntity>> = TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(OrderService::class.java).getOrderDetail(orderId)
        }
        return dataObservable.mapHttpResult().justThread()
    }

    fun getGoodList(orderId: String, page: Int): Observable<PageResult<SellerOrderItemBo>> {
        val listObservable: Observable<LBResult<PageResult<SellerOrderItemBo>>> =
                TokenDataSource.getTokenObservable().flatMap {
                    ServiceGenerator.createService(OrderService::class.java).getGoodList(orderId, page)
                }
        return listObservable.mapHttpResult().justThread()
    }

    /**
     * 处理订单退货
     */
    fun dealReturnGood(isAgree: String, orderId: String): Observable<String> {
        val dataObservable: Observable<LBResult<String>> = TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(OrderService::class.java).dealReturnGood(isAgree, orderId)
        }
        return dataObservable.mapHttpResult().justThread()
    }

    fun offlineOrder(id: String, payment: String): Observable<List<String>> {
        val dataObservable: Observable<LBResult<List<String>>> = TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(OrderService::class.java).offlineOrder(id, payment)
        }
        return dataObservable.mapHttpResult().justThread()
    }

    fun submitShippingInfo(orderId: String, name: String, mobile: String): Observable<String> {
        val dataObservable: Observable<LBResult<String>> = TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(OrderService::class.java).submitShippingInfo(orderId, name, mobile)
        }
        return dataObservable.mapHttpResult().justThread()
    }

    fun submitLogisticsInfo(orderId: String, expressCompanyCode: String, logisticsNumber: String): Observable<String> {
        val dataObservable: Observable<LBResult<String>> = TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(OrderService::class.java).submitLogisticsInfo(orderId, expressCompanyCode, logisticsNumber)
        }
        return dataObservable.mapHttpResult().justThread()
    }

}
