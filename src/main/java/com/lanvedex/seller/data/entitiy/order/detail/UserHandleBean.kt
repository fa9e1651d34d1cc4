/*
 * Holds exactly one OrderDetailEntity, exposed as the read-only property item.
 */
package com.lanvedex.seller.data.entitiy.order.detail

data class UserHandleBean(
    val item: OrderDetailEntity
)
