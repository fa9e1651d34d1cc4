/*
 * Keeps two order numbers and four times as unparsed strings, each defaulting to empty.
 */
package com.lanvedex.seller.data.entitiy.order.detail

data class OrderInfoBean(
        val orderNumber: String = "",
        val transactionNumber: String = "",
        val startTime: String = "",
        val payTime: String = "",
        val deliveryTime: String = "",
        val tradingFinishTime: String = ""
)
