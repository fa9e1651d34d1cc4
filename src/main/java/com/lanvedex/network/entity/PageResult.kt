/*
 * Serializable page of results; every field has a default, so decoding tolerates missing keys, and
 * list defaults to empty.
 */
package com.lanvedex.network.entity

import kotlinx.serialization.Serializable

@Serializable
data class PageResult<T>(
    val pageNo: Int = 0,

    val last: Int = 0,

    val first: Int = 0,

    val next: Int = 0,

    val prev: Int = 0,

    val count: Int = 0,

    val list: List<T> = ArrayList(),

    val pageSize: Int = 0

)
