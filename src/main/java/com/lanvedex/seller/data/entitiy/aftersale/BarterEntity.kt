/*
 * Holds one after-sale exchange request, with buyer, goods, reason and status fields, as a
 * serializable value.
 */
package com.lanvedex.seller.data.entitiy.aftersale

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent JSON keys decode to it; accid alone is non-nullable, so
 * an explicit null for it fails decoding unless the Json coerces input values.
 */
@Serializable
data class BarterEntity(
    val buyNum: String? = "",
    val buyerHeaderUrl: String? = "",
    val buyerNickname: String? = "",
    val chooseModel: String? = "",
    val exchangeDetails: String? = "",
    val exchangeReasons: String? = "",
    val exchangeStatus: String? = "",
    val goodsPrice: Double? = 0.0,
    val goodsTitle: String? = "",
    val id: String? = "",
    val modelPictures: String? = "",
    val orderItemsId: String? = "",
    val sid: String? = "",
    val uid: String? = "",
    val accid:String = ""
)
