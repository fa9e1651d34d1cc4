/*
 * Holds one after-sale repair record for kotlinx.serialization; every property is a String with an
 * empty default, so a missing key decodes to "".
 */
package com.lanvedex.seller.data.entitiy.aftersale

import kotlinx.serialization.Serializable

/**
 * Only accid is non-null, so a JSON null there fails to decode, while the other properties accept
 * null.
 */
@Serializable
data class RepairEntity(
    val buyNum: String? = "",
    val buyerHeaderUrl: String? = "",
    val buyerNickname: String? = "",
    val chooseModel: String? = "",
    val goodsPrice: String? = "",
    val goodsTitle: String? = "",
    val id: String? = "",
    val maintenanceReason: String? = "",
    val maintenanceStatus: String? = "",
    val modelPictures: String? = "",
    val orderItemsId: String? = "",
    val sid: String? = "",
    val uid: String? = "",
    val accid: String = ""
)
