/*
 * Holds a user account record decoded with kotlinx.serialization, where most flags and statuses
 * are kept as string codes rather than numbers or enums. Every property has a default, so a JSON
 * object that lacks a key still decodes. The three token fields map to snake_case JSON keys. The
 * derived Boolean properties compare the raw codes with constants from Sex, SetAccount,
 * StoreStatus, BankStatus, SelfPwd and SetQuestion.
 */
package com.lanvedex.network.entity

import com.lanvedex.network.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class User(
    var isCompleteData: String = "0",//信息是否完整: 1-完整
    var id: String = "",//用户ID
    var mobile: String = "",//手机号码
    var password: String = "",
    var isSetAccount: String = "0",//是否设置账户 1-是 0-否
    var email: String = "",//邮箱
    var userType: String = "0",//用户类型
    var nickName: String = "",//姓名
    var headerUrl: String = "",//头像地址
    var sex: String = "-1",//性别
    var birth: String = "",//出生年月
    var encryptionCoding: String = "",//0表示期初密码,1已变更
    var isVerifyEmail: String = "",//1-是 0-否 是否验证邮箱
    var wxBinding: String = "",//openid
    var status: String = "0",
    var remark: String = "",
    var isDelete: String = "0",//是否删除
    var createTime: String = "",
    var isBank: String = "-1",//是否上传银行资料(-1未填,2审核中,0未通过(填写未通过的资料),1通过)
    var isStore: String = "-1",// 是否上传资料 (-1未填,2审核中,0未通过(填写未通过的资料),1通过)
    var updateTime: String = "",
    var userAccount: String = "",
    var isSetSafePwd: String = "",//是否设置安全密码
    var isSetSafeQuestion: String = "",//是否设置安全问题
    var isSellerData: String = "0",//是否完善卖家信息，状态1是 0否
    var storeName: String = "",//店铺名称
    var storeLogo: String = "",//店铺logo
    var yunxinBo: YunxinBo = YunxinBo(),
    @SerialName("access_token")
    var accessToken: String = "",
    @SerialName("expire_time") //token过期时间
    var expireTime: String = "0",
    @SerialName("refresh_token")
    var refreshToken: String = ""
) {

    /**
     * Maps a sex code to a string resource id, using this user's sex when no argument is given;
     * any code matching neither constant yields R.string.gender_none.
     */
    fun getGenderRes(gender: String = sex): Int {
        return if (gender == Sex.SEX_MALE)
            R.string.gender_male
        else if (gender == Sex.SEX_FEMALE)
            R.string.gender_female
        else
            R.string.gender_none
    }

    /**
     * 账户信息是否已经提交
     */
    val isUploadAccountInfo: Boolean
        get() = isSetAccount != SetAccount.NOT_SET

    /**
     * 资质是否已经提交
     */
    val isUploadStoreInfo: Boolean
        get() = isStore != StoreStatus.NOT_UPLOAD


    /**
     * 银行信息是否已经提交
     */
    val isUploadBankInfo: Boolean
        get() = isBank != BankStatus.NOT_UPLOAD

    /**
     * Each flag is a "not equal to the unset constant" check, so any unknown code reads as set.
     */
    val isSetSelfPwd: Boolean
        get() = isSetSafePwd != SelfPwd.NOT_SET
    val isSetQuestion: Boolean
        get() = isSetSafeQuestion != SetQuestion.NOT_SET

}
