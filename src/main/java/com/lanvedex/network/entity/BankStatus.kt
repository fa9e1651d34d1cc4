/*
 * Review status codes for bank credentials, kept as string constants from "-1" to "1".
 */
package com.lanvedex.network.entity

object BankStatus {
    //未上传凭证
    const val NOT_UPLOAD = "-1"

    //不通过
    const val NOT_REVIEW = "0"

    //通过
    const val REVIEW = "1"
}
