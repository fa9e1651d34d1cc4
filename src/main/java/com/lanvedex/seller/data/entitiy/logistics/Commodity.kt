/*
 * Models one goods name that can be passed as a Parcelable and serialized through Gson or
 * kotlinx.serialization.
 */
package com.lanvedex.seller.data.entitiy.logistics

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

/**
 * Parcelize generates the Parcel write and read code for the single field.
 */
@Parcelize
@Serializable
data class Commodity(
    @SerializedName(value = "goodsName")
    val goodsName:String="五金商品"
):Parcelable
