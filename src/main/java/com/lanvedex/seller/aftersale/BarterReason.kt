/*
 * Barter reason codes as strings: poor quality, wrong goods and other.
 */
package com.lanvedex.seller.aftersale

/**
 * Desc:换货原因
 */
object BarterReason {
    const val OTHER ="2"
    const val QUALITY_POOR = "0"
    const val GOOD_WRONG = "1"
}
