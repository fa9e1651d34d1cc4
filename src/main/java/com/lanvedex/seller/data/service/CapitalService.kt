/*
 * Declares the Retrofit endpoints for a seller's funds: a paged income record list, the billing
 * account, the fund summary, a security password check and a withdrawal request. Each method
 * returns an Observable of an LBResult wrapper, so no request is sent until a caller subscribes.
 * The Authorization header defaults to TokenDataSource.authorization, which is read again on every
 * call, so requests made after a token change carry the new value.
 */
package com.lanvedex.seller.data.service

import com.lanvedex.network.entity.LBResult
import com.lanvedex.network.entity.PageResult
import com.lanvedex.network.entity.capital.CapitalInfo
import com.lanvedex.seller.data.datasource.TokenDataSource
import com.lanvedex.seller.data.entitiy.capital.CapitalAccount
import com.lanvedex.seller.data.entitiy.capital.WaitInItemEntity
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface CapitalService {


    /**
     * Paging goes in the form fields pageNo and pageSize, and neither has a default, so callers
     * must pass both.
     */
    @FormUrlEncoded
    @POST("/api/fund/get-seller-income-record")
    fun getWaitInAccount(
        @Field("pageNo") currentPage: Int,
        @Field("pageSize") pageSize: Int,
        @Header("Authorization") authorization: String = TokenDataSource.authorization
    ): Observable<LBResult<PageResult<WaitInItemEntity>>>

    @POST("/api/seller/select-billing")
    fun getCapitalAccount(
        @Header("Authorization") authorization: String = TokenDataSource.authorization
    ): Observable<LBResult<CapitalAccount>>

    @POST("/api/fund/get-seller-fund")
    fun getCapitalInfo(
        @Header("Authorization") authorization: String = TokenDataSource.authorization
    ): Observable<LBResult<CapitalInfo>>

    @FormUrlEncoded
    @POST("/api/user/validate-user-security-password")
    fun validateSafePwd(
        @Field("pwd") pwd: String,
        @Header("Authorization") authorization: String = TokenDataSource.authorization
    ): Observable<LBResult<String>>


    /**
     * The amount is sent as the Double's text form, so 100.0 goes out as "100.0".
     */
    @FormUrlEncoded
    @POST("/api/fund/apply-present")
    fun withdraw(
        @Field("money") amount: Double,
        @Field("bilmId") id: String,
        @Header("Authorization") authorization: String = TokenDataSource.authorization
    ): Observable<LBResult<String>>
}
