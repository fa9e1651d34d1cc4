package com.lanvedex.network.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Optional
import kotlinx.serialization.Serializable

/**
 * 1、身份证号码
 * 2、身份证姓名
 * 3、身份证正面照片
 * 4、身份证反面照片
 *
 */

@Parcelize
@Serializable
data class StoreCertificationEntity(
    @Optional var idCardPositive: String = "",
    @Optional var idCardReverse: String = "",
    @Optional var idNumber: String = "",
    @Optional var isComplete: String = "",
    @Optional var name: String = ""
) : Parcelable{
}
