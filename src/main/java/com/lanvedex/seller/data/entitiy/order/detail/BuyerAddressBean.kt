/*
 * Holds four required address strings, with data-class value equality and copy.
 */
package com.lanvedex.seller.data.entitiy.order.detail

data class BuyerAddressBean(
        val addressId: String,
        val addressName: String,
        val addressPhone: String,
        val addressDetail: String
)
