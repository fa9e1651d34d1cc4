/*
 * Holds one seller order's detail as an immutable data class. Money amounts are Double, the item
 * count is an Int, and most other fields are String, with the ordered item and the buyer held as
 * nested objects. It carries annotations for two JSON libraries: Gson's SerializedName, and
 * kotlinx.serialization's Serializable and Optional.
 */
package com.lanvedex.seller.data.entitiy.order.detail

import com.google.gson.annotations.SerializedName
import com.lanvedex.seller.data.entitiy.order.orderitem.SellerOrderItemBo
import com.lanvedex.seller.data.entitiy.order.orderitem.SellerOrderUserBo
import kotlinx.serialization.Optional
import kotlinx.serialization.Serializable

/**
 * Every property except the two nested objects has a default, so Kotlin callers can build one by
 * passing only those two. They are nullable with no default, so null must be passed explicitly
 * when either is absent. Properties marked Optional may be missing from kotlinx.serialization
 * input, and the SerializedName keys match the property names.
 */
@Serializable
data class OrderDetailEntity(val actualPayment: Double = 0.0, @Optional val shipmentsStatus: String = "",
                             @Optional val buyerMessage: String = "", @Optional val cancelTime: String = "",
                             @Optional val coupons: String = "", @Optional val createTime: String = "",
                             @Optional val deliveryTime: String = "", @Optional val distributionWay: String = "",
                             val freight: Double = 0.0,
                             @SerializedName("getSellerOrderDetailItemBo")
                             val getSellerOrderDetailItemBo: SellerOrderItemBo?,
                             @SerializedName("getSellerOrderUserBo")
                             val getSellerOrderUserBo: SellerOrderUserBo?, val goodsAmount: Double = 0.0,
                             @Optional val id: String = "", @Optional val isAnonymous: String = "",
                             @Optional val offlinePaymentWay: String = "",
                             @Optional val offlineStatus: String = "", @Optional val orderSn: String = "",
                             @Optional val orderStatus: String = "", @Optional val orderType: String = "",
                             @Optional val paymentId: String = "", val paymentTime: String = "",
                             val preferentialActivities: Double = 0.0,
                             @Optional val remark: String = "",
                             @Optional val shippingAddressId: String = "",
                             @Optional val shippingDetailedAddress: String = "",
                             @Optional val shippingMobile: String = "", @Optional val shippingName: String = "",
                             @Optional val sid: String = "", @Optional val storeId: String = "",
                             val totalNum: Int = 0, val tradingFinishTime: String = "",
                             @Optional val transactionNumber: String = "",
                             @Optional val uid: String = "")
