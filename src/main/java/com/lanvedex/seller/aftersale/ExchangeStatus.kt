/*
 * Exchange status codes as strings: auditing, finished and refused.
 */
package com.lanvedex.seller.aftersale

object ExchangeStatus {
    const val AUDITING = "0"
    const val FINISH  = "1"
    const val REFUSE = "2"
}
