/*
 * Declares the Retrofit endpoints for shipping an order: fetching the order's address, listing
 * courier companies and creating a pickup appointment. Each call carries the Authorization header
 * from TokenDataSource.authorization, read at call time.
 */
package com.lanvedex.seller.data.service

import com.lanvedex.network.entity.LBResult
import com.lanvedex.seller.data.datasource.TokenDataSource
import com.lanvedex.seller.data.entitiy.logistics.LogisticsCompanyEntity
import com.lanvedex.seller.data.entitiy.logistics.OrderAddressEntity
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface LogisticsService {

    @FormUrlEncoded
    @POST("/api/out/express/address")
    fun getOrderAddress(
        @Field("orderId") orderId: String,
        @Header("Authorization") authorization: String = TokenDataSource.authorization
    ): Observable<LBResult<OrderAddressEntity>>

    /**
     * status defaults to "1", so a call with no arguments sends status=1.
     */
    @FormUrlEncoded
    @POST("/api/out/express/company/list")
    fun getLogisticsList(
        @Field("status") status: String = "1",
        @Header("Authorization") authorization: String = TokenDataSource.authorization

    ): Observable<LBResult<List<LogisticsCompanyEntity>>>


    /**
     * This call is not form-encoded, so the caller builds the whole RequestBody, including its
     * content type, and the path keeps its trailing slash.
     */
    @POST("/api/out/express/appointment/order/create/")
    fun submitAppoint(
        @Body body: RequestBody,
        @Header("Authorization") authorization: String = TokenDataSource.authorization

    ):Observable<LBResult<String>>
}
