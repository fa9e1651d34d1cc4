/*
 * Wraps a single image URL string as an immutable value object.
 */
package com.lanvedex.seller.data.entitiy.evaluate

 data class GoodImageEntity(
    val imageUrl: String
)
