/*
 * Declares the store endpoints for Retrofit: following a store, searching stores, and reading and
 * editing the seller's own store settings. Most methods default Authorization to the token only
 * when AccountManager.isLogin() is true, and to null otherwise. Retrofit leaves a null header out,
 * so these calls still go out anonymously. updateStoreInfo and getStoreInfo always read the token,
 * and search sends no header at all.
 */
package com.lanvedex.seller.data.service

import com.lanvedex.network.entity.LBResult
import com.lanvedex.network.entity.PageResult
import com.lanvedex.network.entity.Store
import com.lanvedex.network.entity.StoreInfoEntity
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.data.datasource.TokenDataSource

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface StoreService {

    /**
     * attention goes out as the attentionState field. cancelFollow below posts to a different path
     * with only the store id.
     */
    @FormUrlEncoded
    @POST("api/shop/attention/add")
    fun follow(@Field("shopId") storeId: String,
               @Field("attentionState") attention: String,
               @Header("Authorization") authorization: String? = if (AccountManager.isLogin()) TokenDataSource.getAuthorization() else null): Observable<LBResult<String>>


    @FormUrlEncoded
    @POST("/api/shop/attention/cancleAttention")
    fun cancelFollow(@Field("shopId") storeId: String,
                     @Header("Authorization") authorization: String? = if (AccountManager.isLogin()) TokenDataSource.getAuthorization() else null): Observable<LBResult<String>>


    /**
     * Takes no defaults, so callers must pass the page number and size. A null keywords drops the
     * words field.
     */
    @FormUrlEncoded
    @POST("/api/shop/search-shop-list")
    fun search(@Field("words") keywords: String?,
               @Field("pageNo") pageNo: Int,
               @Field("pageSize") pageSize: Int): Observable<LBResult<PageResult<Store>>>


    /**
     * Not form-encoded and has no fields, so only the optional header is sent.
     */
    @POST("/api/shop/query-shop-set")
    fun getStoreData(@Header("Authorization") authorization: String? = if (AccountManager.isLogin()) TokenDataSource.getAuthorization() else null): Observable<LBResult<StoreInfoEntity>>


    @FormUrlEncoded
    @POST("/api/shop/update-shop-set-basic")
    fun modifyStoreBasic(@Field("storeName") name: String,
                         @Field("businessProvince") provinceId: String,
                         @Field("businessCity") cityId: String,
                         @Field("businessArea") areaId: String,
                         @Field("address") address: String,
                         @Header("Authorization") authorization: String? = if (AccountManager.isLogin()) TokenDataSource.getAuthorization() else null): Observable<LBResult<String>>

    /**
     * All twelve fields are required. The header default is non-null here, unlike most of this
     * file.
     */
    @FormUrlEncoded
    @POST("/api/seller/save-store-info")
    fun updateStoreInfo(@Field("storeName") storeName: String,
                        @Field("ownerName") ownerName: String,
                        @Field("contactPhone") contactPhone: String,
                        @Field("businessProvince") province: String,
                        @Field("businessCity") city: String,
                        @Field("businessArea") area: String,
                        @Field("address") address: String,
                        @Field("exteriorView") exteriorView: String,
                        @Field("cashierDesk") cashierDesk: String,
                        @Field("businessLicense") businessLicense: String,
                        @Field("license") license: String,
                        @Field("storeLogo") storeLogo: String,
                        @Header("Authorization") authorization: String = TokenDataSource.getAuthorization()): Observable<LBResult<String>>

    /**
     * Posts to a buyer path. When id is left null, the id field is dropped and the form body is
     * empty.
     */
    @FormUrlEncoded
    @POST("/api/buyer/buyer")
    fun getStoreInfo(@Field("id") id: String ? = null,
                     @Header("Authorization") authorization: String = TokenDataSource.getAuthorization()): Observable<LBResult<Store>>


    /**店铺 更新shop logo*/
    @FormUrlEncoded
    @POST("/api/shop/update-shop-set-logo")
    fun updateStoreLogo(@Field("storeLogo") imageUrl: String, @Header("Authorization") authorization: String? = if (AccountManager.isLogin()) TokenDataSource.getAuthorization() else null):Observable<LBResult<String>>


}
