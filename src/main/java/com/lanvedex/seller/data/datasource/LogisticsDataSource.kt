/*
 * Fetches logistics companies and order addresses, and submits AppointBackEntity data, as Rx
 * observables. Each call first subscribes to TokenDataSource's token observable, ignores the
 * emitted value, then flatMaps into a newly created LogisticsService request.
 */
package com.lanvedex.seller.data.datasource

import com.google.gson.Gson
import com.lanvedex.network.ServiceGenerator
import com.lanvedex.network.utils.justThread
import com.lanvedex.network.utils.mapHttpResult
import com.lanvedex.seller.data.entitiy.logistics.AppointBackEntity
import com.lanvedex.seller.data.entitiy.logistics.LogisticsCompanyEntity
import com.lanvedex.seller.data.entitiy.logistics.OrderAddressEntity
import com.lanvedex.seller.data.service.LogisticsService
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

object LogisticsDataSource {

    fun getLogisticsList(): Observable<List<LogisticsCompanyEntity>> {
        return TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(LogisticsService::class.java).getLogisticsList()
        }.mapHttpResult().justThread()
    }

    /**
     * orderId is nullable here but is force-unwrapped inside the flatMap, so a null id fails only
     * once the token emits, and reaches the subscriber as an error rather than being thrown by
     * this call.
     */
    fun getOrderAddress(orderId: String?): Observable<OrderAddressEntity> {
        return TokenDataSource.getTokenObservable().flatMap {
            ServiceGenerator.createService(LogisticsService::class.java).getOrderAddress(orderId!!)
        }.mapHttpResult().justThread()
    }

    fun submitAppoint(appointBackData: AppointBackEntity): Observable<String> {
        // The JSON body is serialized with Gson when this method is called, before any token
        // arrives, so later changes to appointBackData do not change what is sent.
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), Gson().toJson(appointBackData))
        return TokenDataSource.getTokenObservable().flatMap {
            // Unlike the other two methods, mapHttpResult and justThread are applied to the inner
            // request here, and justThread is applied again to the outer stream.
            ServiceGenerator.createService(LogisticsService::class.java).submitAppoint(body).mapHttpResult().justThread()
        }.justThread()
    }

}
