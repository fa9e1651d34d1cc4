/*
 * Serializable store summary of three rating scores, a favorable rate, logo and name; absent
 * fields decode as zero or empty string.
 */
package com.lanvedex.seller.data.entitiy.evaluate

import kotlinx.serialization.Serializable

@Serializable
data class StoreBriefEntity(

    // 描述相符
    val descriptionConsistent: Float = 0f,
    //物流服务
    val logisticsService: Float = 0f,
    // 服务态度
    val serviceAttitude: Float = 0f,
    //好评率
    val favorableRate: Float = 0f,
    //商店 Logo
    val storeLogo: String = "",
    // 商店名称
    val storeName: String = ""

)
