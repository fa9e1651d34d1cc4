/*
 * Account status codes kept as string constants, with values "0" to "2".
 */
package com.lanvedex.network.entity

object AccountStatus {
    //0--正常
    const val NORMAL = "0"

    //1--禁用
    const val DISABLE = "1"

    //2--冻结
    const val FREEZE = "2"
}
