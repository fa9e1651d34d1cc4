/*
 * Refund reason codes as strings, running from "don't want" through "other".
 */
package com.lanvedex.seller.aftersale

/**
 * Desc:退款原因
 */
object RefundReason {
    const val AGREE_TOGETHER = "3"
    const val QUALITY_POOR = "2"
    const val GOOD_SHORT = "1"
    const val DONT_WANT = "0"
    const val OTHER = "4"
}
