package com.lanvedex.network.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

/**
 * 营业执照
 */
@Serializable
@Parcelize
data class StoreLicenseEntity(
        var isComplete: String = "",                 // 入驻是否完成 （0:校验失败 1:校验通过 -1:编辑未完成）
        var licenceAddress: String = "",             // 住所
        var licenceMap: String = "",                 // 二维码
        var licenceName: String = "",                // 名称
        var licenceNum: String = "",                 // 编号
        var licenseValidity: String = "",            // 有效期（开始日期/结束日期）
        var name: String = ""
) : Parcelable
