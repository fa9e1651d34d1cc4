/*
 * Models one exchange record for kotlinx.serialization, pairing the buyer's request (reasons,
 * details, chosen model, pictures) with the order's identifiers, price, quantity and times, plus
 * an agreement flag and a disagreement reason.
 */
package com.lanvedex.seller.data.entitiy.aftersale

import kotlinx.serialization.Serializable

/**
 * Every property is nullable with a non-null default, so a missing key decodes to that default,
 * while an explicit null stays null.
 */
@Serializable
data class BarterDetailEntity(

    val accid: String? = "",

    val applicationTime: Long? = 0,

    val buyNum: Int? = 0,

    val buyerHeaderUrl: String? = "",

    val buyerNickname: String? = "",

    val certificate: String? = "",

    val chooseModel: String? = "",

    val disagreeReason: String? = "",

    val exchangeDetails: String? = "",

    val exchangeReasons: String? = "",

    val exchangeSn: String? = "",

    val exchangeStatus: String? = "",

    val goodsPrice: Double? = 0.0,

    val goodsTitle: String? = "",

    val id: String? = "",

    val isAgree: String? = "",

    val modelPictures: String? = "",

    val orderId: String? = "",

    val orderItemsId: String? = "",

    val orderSn: String? = "",

    val orderTime: Long? = 0,

    val sid: String? = "",

    val uid: String? = ""
)
