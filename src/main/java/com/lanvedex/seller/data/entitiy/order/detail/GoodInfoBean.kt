/*
 * Bundles an order's ids and money totals with one item object and one user object into a single
 * immutable value.
 */
package com.lanvedex.seller.data.entitiy.order.detail

import com.lanvedex.seller.data.entitiy.order.orderitem.SellerOrderItemBo
import com.lanvedex.seller.data.entitiy.order.orderitem.SellerOrderUserBo

data class GoodInfoBean(
        val orderId: String = "",
        val orderStatus: String = "",
        val offlineStatus:String ="",
        val goodTotalNumber: Int,
        val goodTotalAmount: Double,
        val goodActualPayment: Double,
        val goodPreferential: Double,
        val goodFreight: Double,
        val goodInfo: SellerOrderItemBo,
        val buyerInf: SellerOrderUserBo
)
