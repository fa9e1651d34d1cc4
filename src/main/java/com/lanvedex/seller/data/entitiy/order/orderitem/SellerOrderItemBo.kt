package com.lanvedex.seller.data.entitiy.order.orderitem

import kotlinx.serialization.Optional
import kotlinx.serialization.Serializable

// number and price have no @Optional, so they must be present when decoding.
@Serializable
data class SellerOrderItemBo(
    @Optional val aftersaleStatus: String = "",
    @Optional val chooseModel: String = "",
    @Optional val goodsTitle: String = "",
    @Optional val id: String = "",
    @Optional val modelPictures: String = "",
    val number: Int = 1,
    @Optional val orderId: String = "",
    val price: Double = 0.0,
    @Optional val productSnapshotId: String = "",
    @Optional val goodsSnapshotId: String = ""
)
