package com.lljjcoder.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Optional
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 省份的javabean
 */
@Serializable
@Parcelize
data class ProvinceBean(
    @Optional var id: String = "",
    @Optional @SerialName("province") var name: String = "",
    @Optional @SerialName("provinceid") var provinceId: String = "",
    @Optional @SerialName("cities") var cityList: List<CityBean> = ArrayList<CityBean>()
) : Parcelable
