/*
 * Holds a store's name, location and completion flag, serializable for network data and parcelable
 * for passing between Android components.
 */
package com.lanvedex.network.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

/**
 * Every property defaults to an empty string, so kotlinx.serialization accepts input that omits
 * any key.
 */
@Parcelize
@Serializable
data class StoreBasicInfoEntity(
    var address: String = "",
    var businessArea: String = "",
    var businessCity: String = "",
    var businessProvince: String = "",
    var isComplete: String = "",
    var storeName: String = ""

    ) :
    Parcelable
