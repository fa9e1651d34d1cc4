package com.lanvedex.seller.data.entitiy.aftersale

import kotlinx.serialization.Serializable

/*
* 维修详情
*/
@Serializable
 data class RepairDetailEntity(
    val accid: String? = "",
    val applicationTime: Long? = 0,
    val buyNum: Int? = 0,
    val buyerHeaderUrl: String? = "",
    val buyerNickname: String? = "",
    val certificate: String? = "",
    val chooseModel: String? = "",
    val disagreeReason: String? = "",
    val goodsPrice: Double? = 0.0,
    val goodsTitle: String? = "",
    val id: String? = "",
    val isAgree: String? = "",
    val maintenanceReason: String? = "",
    val maintenanceSn: String? = "",
    val maintenanceStatus: String? = "",
    val modelPictures: String? = "",
    val orderId: String? = "",
    val orderItemsId: String? = "",
    val orderSn: String? = "",
    val orderTime: Long? = 0, // 下单时间
    val sid: String? = "",
    val uid: String? = ""
)
