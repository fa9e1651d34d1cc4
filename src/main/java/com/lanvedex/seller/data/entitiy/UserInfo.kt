/*
 * Holds the seller's completion flags as strings, each "-1" unless decoding supplies a value.
 */
package com.lanvedex.seller.data.entitiy

import kotlinx.serialization.Optional
import kotlinx.serialization.Serializable

@Serializable
data class UserInfo(
    @Optional var isComplete: String = "-1",
    @Optional val isCompleteStore:String = "-1",//店铺是否资质认证完成
    @Optional val isCompleteQual:String ="-1",//是否提交店铺的资质
    @Optional val isCompleteBilm:String = "-1",//是否完成营业执照
    @Optional val isCompleteCert:String = "-1"//是否完成身份证上传
)
