/*
 * Serializable holder for seller response text and an id; missing fields default empty.
 */
package com.lanvedex.seller.data.entitiy.evaluate

import kotlinx.serialization.Serializable

@Serializable
data class ReplyBackEntity(
    val sellerResponse: String = "",

    val id: String = ""
)
