/*
 * String codes "0" to "3". Here FAILED is "3", whereas CompleteStatus.FAILED is "2".
 */
package com.lanvedex.network.entity

object CompleteType {
    const val UN_SUBMIT = "0"
    const val UNDER_REVIEW = "1"
    const val PASS = "2"
    const val FAILED = "3"
}
