package com.lanvedex.network.entity

import kotlinx.serialization.Serializable

/**
 * The user's NIM account and its login token.
 */
@Serializable
data class YunxinBo(
    var accid: String = "",
    var token: String = ""
)
