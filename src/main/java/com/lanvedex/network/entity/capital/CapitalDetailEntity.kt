/*
 * Holds one capital record (amount, fund type, id, nickname and time) for kotlinx.serialization,
 * with every field given a default.
 */
package com.lanvedex.network.entity.capital

import kotlinx.serialization.Optional
import kotlinx.serialization.Serializable

@Serializable
data class CapitalDetailEntity(
    @Optional
    val amount: Double = 0.0,
    @Optional
    val fundType: String? = "",
    @Optional
    val id: String? = "",
    @Optional
    val nickName: String? = "",
    @Optional
    val time: Long? = 0
)
