/*
 * Declares the Retrofit endpoints for reviews: one goods review, paged lists of goods and store
 * reviews, a store rating summary and the seller's reply to a review. Both lists are paged by
 * currentPage and size, defaulting to page 1 and DEFAULT_PAGE_SIZE, so a call with no arguments
 * asks for the first page. The Authorization header is nullable here and defaults to
 * TokenDataSource.authorization on each call, and Retrofit omits a header whose value is null.
 */
package com.lanvedex.seller.data.service

import com.lanvedex.network.entity.LBResult
import com.lanvedex.network.entity.PageResult
import com.lanvedex.seller.data.datasource.TokenDataSource
import com.lanvedex.seller.data.entitiy.evaluate.EvaluateDetailEntity
import com.lanvedex.seller.data.entitiy.evaluate.GoodEvaluateEntity
import com.lanvedex.seller.data.entitiy.evaluate.ReplyBackEntity
import com.lanvedex.seller.data.entitiy.evaluate.StoreBriefEntity
import com.lanvedex.seller.data.entitiy.evaluate.StoreEvaluateEntity
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface EvaluateService {

    @FormUrlEncoded
    @POST("/api/goods/comment/seller/item")
    fun getEvaluateDetail(
        @Field("id") id: String,
        @Header("Authorization") authorization: String? = TokenDataSource.authorization
    ): Observable<LBResult<EvaluateDetailEntity>>


    @FormUrlEncoded
    @POST("/api/goods/comment/seller/list")
    fun getGoodEvaluateList(
        @Field("currentPage") pageNo: Int = 1,
        @Field("size") pageSize: Int = DEFAULT_PAGE_SIZE,
        @Header("Authorization") authorization: String? = TokenDataSource.authorization
    ): Observable<LBResult<PageResult<GoodEvaluateEntity>>>

    @POST("/api/shop/comment/total/select")
    fun getStoreBrief(
        @Header("Authorization") authorization: String? = TokenDataSource.authorization
    ): Observable<LBResult<StoreBriefEntity>>


    @FormUrlEncoded
    @POST("/api/shop/comment/list")
    fun getStoreEvaluateList(
        @Field("currentPage") pageNo: Int = 1,
        @Field("size") pageSize: Int = DEFAULT_PAGE_SIZE,
        @Header("Authorization") authorization: String? = TokenDataSource.authorization
    ): Observable<LBResult<PageResult<StoreEvaluateEntity>>>


    /**
     * The reply text comes before the review id, and both are Strings, so swapping them still
     * compiles.
     */
    @FormUrlEncoded
    @POST("/api/goods/comment/seller/response")
    fun replay(
        @Field("sellerResponse") replyString: String, @Field("id") evaluateId: String,
        @Header("Authorization") authorization: String? = TokenDataSource.authorization
    ): Observable<LBResult<ReplyBackEntity>>


    companion object {
        // Both list calls use this as their default size, so a caller that passes only pageNo = 2
        // sends currentPage=2 and size=15.
        const val DEFAULT_PAGE_SIZE = 15
    }
}
