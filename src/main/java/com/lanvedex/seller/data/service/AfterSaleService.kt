/*
 * Declares Retrofit endpoints for after-sale work: one call that completes a request, and a detail
 * and list pair for each of repair, exchange and refund. The three detail methods post the same id
 * to one seller-info endpoint and differ only in the entity type the response is parsed into.
 * Callers must therefore pick the method that matches the record's kind. The three list methods
 * share one endpoint and are told apart by their afterSaleType defaults "1", "2" and "3", the same
 * codes dealAfterSell documents. Every request carries the Authorization default from
 * TokenDataSource.
 */
package com.lanvedex.seller.data.service

import com.lanvedex.network.entity.LBResult
import com.lanvedex.network.entity.PageResult
import com.lanvedex.seller.data.datasource.TokenDataSource
import com.lanvedex.seller.data.entitiy.aftersale.BarterDetailEntity
import com.lanvedex.seller.data.entitiy.aftersale.BarterEntity
import com.lanvedex.seller.data.entitiy.aftersale.RefundDetailEntity
import com.lanvedex.seller.data.entitiy.aftersale.RefundEntity
import com.lanvedex.seller.data.entitiy.aftersale.RepairDetailEntity
import com.lanvedex.seller.data.entitiy.aftersale.RepairEntity

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * In the list methods, afterSaleStatus is the only parameter without a default, so every list call
 * must supply it. Search defaults to empty text and paging defaults to page 1. Passing a different
 * afterSaleType to a list method changes which records are requested, but the response is still
 * parsed as that method's entity type.
 */
interface AfterSaleService {

  /**
   * Holds the page size shared by all three list methods.
   */
  companion object {
    /**
     * Serves as the pageSize default for getBarterList, getRepairList and getRefundList. Changing
     * it changes how many items each of those calls requests whenever a caller omits pageSize.
     */
    const val DEFAULT_PAGE_SIZE = 15
  }

  /**
   * 处理售后
   * afterSaleType 售后类型（1：维修，2：换货，3：退货）
   * agreeString 是否同意售后
   * orderId 售后单id
   */
  @POST("/api/after-sale/completion")
  @FormUrlEncoded
  fun dealAfterSell(@Field("afterSaleType") type: String,
      @Field("isAgree") agreeString: String,
      @Field("id") orderId: String,
      @Header("Authorization") authorization: String? = TokenDataSource.authorization)
      : Observable<LBResult<String>>
  /**
   * 获取售后换货详情
   * id
   */
  @POST("/api/after-sale/seller-info")
  @FormUrlEncoded
  fun getBarterDetail(@Field("id") id: String,
      @Header("Authorization") authorization: String? = TokenDataSource.authorization)
      : Observable<LBResult<BarterDetailEntity>>



  /**
   * 获取售后换货列表
   * afterSaleType 固定传 "2"
   * pageNo 页码
   * pageSize 每页订单个数
   */
  @POST("/api/after-sale/seller-list")
  @FormUrlEncoded
  fun getBarterList(
      @Field("search") searchKey: String = "",
      @Field("afterSaleType") afterSaleType: String = "2", //换货
      @Field("afterSaleStatus") afterSaleStatus: String,
      @Field("pageNo") pageNo: Int = 1,
      @Field("pageSize") pageSize: Int = DEFAULT_PAGE_SIZE,
      @Header("Authorization") authorization: String? = TokenDataSource.authorization
  ): Observable<LBResult<PageResult<BarterEntity>>>

  /**
   * 获取售后维修详情
   * id
   */
  @POST("/api/after-sale/seller-info")
  @FormUrlEncoded
  fun getRepairDetail(@Field("id") id: String,
      @Header("Authorization") authorization: String? = TokenDataSource.authorization)
      : Observable<LBResult<RepairDetailEntity>>


  /**
   * 获取售后维修列表
   * afterSaleType 固定传 "1"
   * pageNo 页码
   * pageSize 每页订单个数
   */
  @POST("/api/after-sale/seller-list")
  @FormUrlEncoded
  fun getRepairList(
      @Field("search") searchKey: String = "",
      @Field("afterSaleType") afterSaleType: String = "1", //维修
      @Field("afterSaleStatus") afterSaleStatus: String,
      @Field("pageNo") pageNo: Int = 1,
      @Field("pageSize") pageSize: Int = DEFAULT_PAGE_SIZE,
      @Header("Authorization") authorization: String? = TokenDataSource.authorization
  ): Observable<LBResult<PageResult<RepairEntity>>>


  /**
   * 获取售后退货详情
   * id
   */
  @POST("/api/after-sale/seller-info")
  @FormUrlEncoded
  fun getRefundDetail(@Field("id") id: String,
      @Header("Authorization") authorization: String? = TokenDataSource.authorization)
      : Observable<LBResult<RefundDetailEntity>>


  /**
   * 获取售后退货列表
   * afterSaleType 固定传 "3"
   * pageNo 页码
   * pageSize 每页订单个数
   */
  @POST("/api/after-sale/seller-list")
  @FormUrlEncoded
  fun getRefundList(
      @Field("search") searchKey: String = "",
      @Field("afterSaleType") afterSaleType: String = "3",
      @Field("afterSaleStatus") afterSaleStatus: String,
      @Field("pageNo") pageNo: Int = 1,
      @Field("pageSize") pageSize: Int = DEFAULT_PAGE_SIZE,
      @Header("Authorization") authorization: String? = TokenDataSource.authorization
  ): Observable<LBResult<PageResult<RefundEntity>>>

}
