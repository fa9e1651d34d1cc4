/*
 * Serializable version record whose fields are all strings defaulting to empty, so
 * kotlinx.serialization still decodes input that lacks any of them.
 */
package com.lanvedex.seller.data.entitiy

import kotlinx.serialization.Serializable

@Serializable
data class AppVersion(
    val id: String = "",
    val type: String = "",
    val versionName: String = "",
    val versionCode: String = "",
    val description: String = "",
    val versionTime: String = "",
    val apkUrl: String = ""
)
