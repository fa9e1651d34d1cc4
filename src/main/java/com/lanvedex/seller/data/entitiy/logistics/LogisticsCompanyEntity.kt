/*
 * Describes an express delivery company by code, logo and name, each a string that defaults to
 * empty.
 */
package com.lanvedex.seller.data.entitiy.logistics

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Optional
import kotlinx.serialization.Serializable

/**
 * The Optional marks let kotlinx.serialization decode input that lacks any of these keys, using
 * the empty defaults instead.
 */
@Parcelize
@Serializable
data class LogisticsCompanyEntity(
    @Optional
    val expressCompanyCode:String="",
    @Optional
    val expressCompanyLogo:String="",
    @Optional
    val expressCompanyName:String=""
):Parcelable
