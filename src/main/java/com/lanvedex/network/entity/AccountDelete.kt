package com.lanvedex.network.entity

/**
 * 账号是否删除
 */
object AccountDelete {
    //0--没被删除
    const val NO = "0"

    //1--被删除
    const val YES = "1"
}
