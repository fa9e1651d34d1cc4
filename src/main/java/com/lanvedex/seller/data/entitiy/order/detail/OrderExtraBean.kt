/*
 * Holds three strings, each defaulting to empty, so no-argument construction works.
 */
package com.lanvedex.seller.data.entitiy.order.detail

data class OrderExtraBean(
        val paymentId: String = "",
        val distributionWay: String = "",
        val buyerMessage: String = ""
)
