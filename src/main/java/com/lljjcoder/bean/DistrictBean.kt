package com.lljjcoder.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 区县的javabean
 */
@Serializable
@Parcelize
data class DistrictBean(
    var id: String = "",
    @SerialName("area") var name: String = "",
    @SerialName("areaid") var areaId: String = "",
    @SerialName("cityid") var cityId: String = ""
) : Parcelable
