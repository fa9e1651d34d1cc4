/*
 * Serializable user record attached to an order item, with every field defaulting to empty text.
 */
package com.lanvedex.seller.data.entitiy.order.orderitem

import kotlinx.serialization.Serializable

@Serializable
data class SellerOrderUserBo(
    val accid: String = "",
    val headerUrl: String = "",
    val nickName: String = ""
)
