package com.lanvedex.network.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

/**
 * Each field defaults to an empty string, so JSON lacking any key still decodes; isComplete is a
 * String, not a Boolean.
 */
@Parcelize
@Serializable
data class StoreBusinessLicenseEntity(
        var businessLicense: String = "",//String	营业执照缩略图
        var businessLicenseName: String = "",//String	企业或个人店铺营业执照名称
        var businessLicenseValidity: String = "",//String	营业执照有效期
        var businessLocation: String = "",//String	营业地址
        var isComplete: String = "",//String	营业执照是否完整
        var legalRepresentative: String = "",//String	法定代表人姓名
        var registrationNumber: String = ""//String	营业执照注册号
) : Parcelable
