/*
 * Status codes are string constants, so they compare as text, not by numeric order.
 */
package com.lanvedex.seller.data.entitiy

object CompleteStatus {

    // 未完善
    const val UNCOMPLETED = "-1"

    // 已填写，待审核
    const val WAIT_AUDITING = "0"

    // 审核通过
    const val EGIS = "1"

    // 审核失败
    const val FAILED = "2"
}
