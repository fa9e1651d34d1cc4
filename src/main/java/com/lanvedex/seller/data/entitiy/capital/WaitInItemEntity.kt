/*
 * Describes one serializable income record tied to an order, holding seller, buyer, amount, status
 * and creation-time fields.
 */
package com.lanvedex.seller.data.entitiy.capital

import kotlinx.serialization.Optional
import kotlinx.serialization.Serializable

@Serializable
data class WaitInItemEntity(
    @Optional val id: String = "",
    @Optional val sellerId: String = "",
    @Optional val buyerId: String = "",
    @Optional val orderSn: String = "",
    @Optional val incomeMoney: Double = 0.0,
    @Optional val incomeStatus: String = "",
    @Optional val createTime: Long = 0,
    @Optional val orderStatus: String = "",
    @Optional val nickName: String = "",
    @Optional val moneyType: String = "",
    @Optional val moneyStatus: String = ""
)
