/*
 * Sex codes held as strings: male "0", female "1", unset "-1".
 */
package com.lanvedex.network.entity

object Sex {

    const val SEX_MALE = "0"

    const val SEX_FEMALE = "1"

    /**
     * 未设置性别
     */
    const val SEX_NOT_SET = "-1"
}
