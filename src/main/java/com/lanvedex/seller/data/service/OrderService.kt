/*
 * Declares the seller's order endpoints as a Retrofit interface: each call posts a form-encoded
 * body and returns an RxJava Observable of the decoded LBResult. Every method defaults its
 * Authorization header to TokenDataSource.getAuthorization(). Kotlin evaluates that default on
 * each call, so a token stored after login is used without rebuilding the service.
 */
package com.lanvedex.seller.data.service

import com.lanvedex.network.entity.LBResult
import com.lanvedex.network.entity.PageResult
import com.lanvedex.seller.data.datasource.TokenDataSource
import com.lanvedex.seller.data.entitiy.order.detail.OrderDetailEntity
import com.lanvedex.seller.data.entitiy.order.orderitem.OrderItemEntity
import com.lanvedex.seller.data.entitiy.order.orderitem.SellerOrderItemBo

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface OrderService {
    @FormUrlEncoded
    @POST("/api/order/get-seller-order")
    fun getOrderList(@Field("pageSize") pageSize: Int = 15,
                     @Field("pageSet") pageSet: Int = 1,
                     @Field("search") keyWord: String? = "",
                     @Field("orderStatus") orderStatus: String? = "",
                     @Field("isThreeMonth") isThreeMonth: String? = "0",
                     @Field("distribution") directionality: String? = "1",
                     @Header("Authorization") authorization: String? = TokenDataSource.getAuthorization()
    ): Observable<LBResult<PageResult<OrderItemEntity>>>


    @FormUrlEncoded
    @POST("/api/order/get-seller-order-detail")
    fun getOrderDetail(@Field("orderId") orderId: String?, @Header("Authorization") authorization: String? = TokenDataSource.getAuthorization()): Observable<LBResult<OrderDetailEntity>>

    /**
     * Unlike getOrderList, the page number goes out as pageNo and comes before pageSize, so
     * positional callers must keep this order.
     */
    @FormUrlEncoded
    @POST("/api/order/get-order-goods")
    fun getGoodList(@Field("orderId") orderId: String? = "", @Field("pageNo") pageSet: Int = 1, @Field("pageSize") pageSize: Int = 15, @Header("Authorization") authorization: String? = TokenDataSource.getAuthorization()): Observable<LBResult<PageResult<SellerOrderItemBo>>>

    /**
     * The parameter name fills the shipperCode field and mobile fills logisticsSn.
     */
    @FormUrlEncoded
    @POST("/api/order/order-shipments-express")
    fun submitLogisticsInfo(@Field("orderId") orderId: String, @Field("shipperCode") name: String, @Field("logisticsSn") mobile: String, @Header("Authorization") authorization: String? = TokenDataSource.getAuthorization()): Observable<LBResult<String>>


    /**
     * Same shape as submitLogisticsInfo, but name and mobile are sent as distributor and
     * distributorPhone.
     */
    @FormUrlEncoded
    @POST("/api/order/order-shipments-self")
    fun submitShippingInfo(@Field("orderId") orderId: String, @Field("distributor") name: String, @Field("distributorPhone") mobile: String, @Header("Authorization") authorization: String? = TokenDataSource.getAuthorization()): Observable<LBResult<String>>


    @FormUrlEncoded
    @POST("/api/offline/seller/create")
    fun offlineOrder(@Field("orderIds") id: String, @Field("offlinePaymentWay") offlinePaymentWay: String = "1", @Header("Authorization") authorization: String? = TokenDataSource.getAuthorization()): Observable<LBResult<List<String>>>


    //处理退货、退款申请
    @FormUrlEncoded
    @POST("/api/order/deal-return-goods")
    fun dealReturnGood(@Field("isAgree") agree: String, @Field("orderId") orderId: String, @Header("Authorization") authorization: String? = TokenDataSource.getAuthorization()): Observable<LBResult<String>>
}
