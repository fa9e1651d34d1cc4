/*
 * Holds the details of one refund request as an immutable record that kotlinx.serialization can
 * encode and decode, combining buyer, order, goods and return fields.
 */
package com.lanvedex.seller.data.entitiy.aftersale

import kotlinx.serialization.Serializable

/**
 * Every property is nullable and has a default, so a JSON object missing any key still decodes;
 * absent keys become empty strings or zero, while an explicit null stays null.
 */
@Serializable
data class RefundDetailEntity(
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
    val modelPictures: String? = "",
    val orderId: String? = "",
    val orderItemsId: String? = "",
    val orderSn: String? = "",
    val orderTime: Long? = 0,
    val refundAmount: String? = "",
    val returnDetails: String? = "",
    val returnGoodsType: String? = "",
    val returnReasons: String? = "",
    val returnSn: String? = "",
    val returnStatus: String? = "",
    val sid: String? = "",
    val uid: String? = ""
)
