/*
 * Callback for asking that more goods be loaded for an order.
 */
package com.lanvedex.seller.order

interface FindAllGoodListener {
    fun findMoreGoods(orderId:String)
}
