/*
 * Holds one buyer's evaluation of a goods item as a serializable, all-text record.
 */
package com.lanvedex.seller.data.entitiy.evaluate

import kotlinx.serialization.Optional
import kotlinx.serialization.Serializable

/**
 * Absent keys deserialize to each field's default: "0" for time and grade, otherwise empty.
 */
@Serializable
 data class GoodEvaluateEntity(
    @Optional val buyerCommentTime: String="0",
    @Optional val comment: String="",
    @Optional val goodsName: String="",
    @Optional val grade: String="0",
    @Optional val handleStatus: String="",
    @Optional val id: String="",
    @Optional val buyerName: String="",
        @Optional val headerUrl: String="",
    @Optional val blueprint:String=""
)
