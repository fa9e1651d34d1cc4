/*
 * Refund status codes as strings: auditing, finished and refused.
 */
package com.lanvedex.seller.aftersale

/**
 * Desc:退款状态
 */
object RefundStatus {
    const val AUDITING ="0"
    const val FINISH  = "1"
    const val REFUSE = "2"

}
