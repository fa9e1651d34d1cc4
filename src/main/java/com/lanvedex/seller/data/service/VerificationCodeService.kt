/*
 * Requests an SMS verification code for a mobile number in one form-encoded POST; currentOrderType
 * is sent as "3" unless the caller passes another value.
 */
package com.lanvedex.seller.data.service

import com.lanvedex.network.entity.LBResult
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface VerificationCodeService{

    @FormUrlEncoded
    @POST("/api/sendsms/send")
    fun getVerificationCode(@Field("mobile") phoneNumber: String, @Field("currentOrderType") type:String = "3"): Observable<LBResult<String>>
}
