/*
 * Holds an order's sender and receiver names, mobile numbers and address parts as one
 * kotlinx-serializable value.
 */
package com.lanvedex.seller.data.entitiy.logistics

import kotlinx.serialization.Serializable

/**
 * Missing keys decode to empty strings; unlike the other fields, the last two are non-nullable.
 */
@Serializable
data class OrderAddressEntity(
    val receiverAddress: String? = "",
    val receiverCityName: String? = "",
    val receiverExpAreaName: String? = "",
    /// 收件人手机号
    val receiverMobile: String? = "",
    val receiverName: String? = "",
    val receiverProvinceName: String? = "",
    val senderAddress: String? = "",
    val senderCityName: String? = "",
    val senderExpAreaName: String? = "",
    val senderName: String? = "",
    // 省
    val senderProvinceName: String = "",
    val senderMobile: String = ""
)
