/*
 * Carries one capital account record as an immutable, kotlinx-serializable set of string fields.
 */
package com.lanvedex.seller.data.entitiy.capital

import kotlinx.serialization.Serializable

/**
 * Each field defaults to an empty string when its key is missing from decoded input; all fields
 * except bankLogo also accept an explicit null.
 */
@Serializable
data class CapitalAccount(
        val accountBank: String?="",
        val accountType: String?="",
        val area: String?="",
        val checkStatus: String?="",
        val city: String?="",
        val createTime: String?="",
        val failedReason: String?="",
        val id: String?="",
        val payeeAccount: String?="",
        val payeeName: String?="",
        val provice: String?="",
        val receivablesType: String?="",
        val uid: String?="",
        val updateTime: String?="",
        val bankLogo: String = ""
)
