/*
 * Holds one after-sale record's details as a plain data class: buyer and goods fields, order
 * references, and separate groups of exchange, return and maintenance fields, with no logic beyond
 * the equality, copy and toString that Kotlin generates.
 */
package com.lanvedex.seller.data.entitiy.aftersale

/**
 * Every property is nullable and has a default, so a caller may pass any subset of named
 * arguments; an omitted buyNum becomes 1, the two times 0, goodsPrice 0.0 and each string empty,
 * yet an explicit null is still stored.
 */
data class DetailShowEntity(
    val accid: String? = "",
    val applicationTime: Long? = 0,
    val buyNum: Int? = 1,
    val buyerHeaderUrl: String? = "",
    val buyerNickname: String? = "",
    val certificate: String? = "",
    val chooseModel: String? = "",
    val disagreeReason: String? = "",
    val goodsPrice: Double? = 0.0,
    val goodsTitle: String? = "",
    val id: String? = "",
    val isAgree: String? = "",
    val modelPictures: String? = "",
    val orderId: String? = "",
    val orderItemsId: String? = "",
    val orderSn: String? = "",
    val orderTime: Long? = 0,
    val sid: String? = "",
    val uid: String? = "",
    val exchangeDetails: String? = "",
    val exchangeReasons: String? = "",
    val exchangeSn: String? = "",
    val exchangeStatus: String? = "",
    val refundAmount: String? = "",
    val returnDetails: String? = "",
    val returnGoodsType: String? = "",
    val returnReasons: String? = "",
    val returnSn: String? = "",
    val returnStatus: String? = "",
    val maintenanceReason: String? = "",
    val maintenanceSn: String? = "",
    val maintenanceStatus: String? = ""
)
