/*
 * Carries one buyer comment with its grade, goods and seller reply as a kotlinx.serialization data
 * class.
 */
package com.lanvedex.seller.data.entitiy.evaluate

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the input decode to empty strings or 0L
 * times.
 */
@Serializable
data class EvaluateDetailEntity(
    val blueprint: String = "",
    val buyerCommentTime: Long = 0L,
    val buyerName: String = "",
    val chooseModel: String = "",
    val comment: String = "",
    val goodsName: String = "",
    val goodsPic: String = "",
    val grade: String = "",
    val handleStatus: String = "",
    val headerUrl: String = "",
    val id: String = "",
    val sellerLogo: String = "",
    val sellerName: String = "",
    val sellerResponse: String = "",
    val sellerResponseTime: Long = 0L
)
