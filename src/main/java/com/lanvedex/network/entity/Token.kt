package com.lanvedex.network.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * OAuth token. expiresTime is "yyyy-MM-dd HH:mm:ss"; cacheExpireTime is that time in epoch millis,
 * filled in by TokenDataSource and never sent.
 */
@Serializable
data class Token(
    @SerialName("access_token")
    var accessToken: String = "",
    @SerialName("token_type")
    var tokenType: String = "",
    @SerialName("refresh_token")
    var refreshToken: String = "",
    @SerialName("expire_time")
    var expiresTime: String = ""
) {
    @Transient
    var cacheExpireTime: Long = 0
}
