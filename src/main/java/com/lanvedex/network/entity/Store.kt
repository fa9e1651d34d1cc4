/*
 * Holds a store's details as a serializable data class whose string fields all have defaults, so
 * any key missing from input takes its default.
 */
package com.lanvedex.network.entity

import kotlinx.serialization.Optional
import kotlinx.serialization.Serializable

/**
 * Only checkStatus defaults to "0" instead of an empty string, so a record decoded without that
 * key carries "0".
 */
@Serializable
data class Store(
    @Optional var id: String = "",
    @Optional var uid: String = "",
    @Optional var storeName: String = "",
    @Optional var ownerName: String = "",
    @Optional var contact: String = "",
    @Optional var contactPhone: String = "",
    @Optional var businessProvince: String = "",
    @Optional var businessCity: String = "",
    @Optional var businessArea: String = "",
    @Optional var address: String = "",
    @Optional var exteriorView: String = "",
    @Optional var cashierDesk: String = "",
    @Optional var businessLicense: String = "",
    @Optional var license: String = "",
    @Optional var storeLogo: String = "",
    @Optional var checkStatus: String = "0"
)
