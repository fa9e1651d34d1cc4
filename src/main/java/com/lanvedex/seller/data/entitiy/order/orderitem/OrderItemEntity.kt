/*
 * Models one seller order decoded with kotlinx.serialization: order fields, a mutable list of
 * SellerOrderItemBo entries and one SellerOrderUserBo.
 */
package com.lanvedex.seller.data.entitiy.order.orderitem

import kotlinx.serialization.Optional
import kotlinx.serialization.Serializable

@Serializable
data class OrderItemEntity(
    @Optional val shipmentsStatus: String = "",
    @Optional var actualPayment: Double = 0.0,
    @Optional val createTime: Long = 0L,
    val getSellerOrderItemBoList: MutableList<SellerOrderItemBo> = mutableListOf(),
    val getSellerOrderUserBo: SellerOrderUserBo,
    @Optional val id: String = "",
    @Optional val orderNum: Int = 0,
    @Optional val orderSn: String = "",
    @Optional val orderStatus: String = "",
    @Optional val sid: String = "",
    @Optional val storeId: String = "",
    @Optional val uid: String = "",
    @Optional val offlineStatus: String = "", //线下单状态
    @Optional val offlinePaymentWay: String = "" //付款方式
)
