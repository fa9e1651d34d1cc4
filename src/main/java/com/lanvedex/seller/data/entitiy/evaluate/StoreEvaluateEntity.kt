package com.lanvedex.seller.data.entitiy.evaluate

import kotlinx.serialization.Serializable

/**
 * @Description： <店铺>评价实体类
 */
@Serializable
data class StoreEvaluateEntity(
    //评价时间
    val buyerCommentTime: Long = 0,
    //买家昵称
    val buyerName: String = "",
    //商品分
    val goodsRating: Float = 0f,
    //头像
    val headerUrl: String = "",
    //物流评分
    val logisticsRating: Float = 0f,
    //服务满意度
    val serviceRating: Float = 0f
)
