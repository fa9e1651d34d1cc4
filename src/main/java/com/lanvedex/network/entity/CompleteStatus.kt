/*
 * String completion codes from "-1" (UNCOMPLETED) to "2" (FAILED).
 */
package com.lanvedex.network.entity

object CompleteStatus {
    const val UNCOMPLETED = "-1"
    const val WAIT_AUDITING = "0"
    const val EGIS = "1"
    const val FAILED = "2"
}
