package com.lljjcoder.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 城市bean
 */
@Serializable
@Parcelize
data class CityBean(
    var id: String = "",
    var cityid: String = "",
    @SerialName("city")
    var name: String = "",
    @SerialName("areas")
    var cityList: ArrayList<DistrictBean> = ArrayList(),
    @SerialName("provinceid")
    var provinceId: String = "",
    var firstSpell: String = ""
) : Parcelable
