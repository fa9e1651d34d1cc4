/*
 * Holds a contact's name, province, city, area, street address and mobile number as mutable
 * strings, each defaulting to empty.
 */
package com.lanvedex.seller.data.entitiy.logistics

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

/**
 * Both annotations generate code: kotlinx.serialization encoding, and Parcelable support for
 * passing instances through Android bundles.
 */
@Serializable
@Parcelize
data class LogisticsInfoEntity(
    var name: String = "",
    var provinceName: String = "",
    var cityName: String = "",
    var expAreaName: String = "",
    var address: String = "",
    var mobile: String = ""
) : Parcelable
