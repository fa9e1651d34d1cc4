/*
 * Order search presenter that registers itself as its view's presenter on construction.
 */
package com.lanvedex.seller.order.search

class OrderSearchPresent(private val orderSearchView: OrderSearchContract.View) : OrderSearchContract.Present {

    init {
        orderSearchView.presenter = this
    }

}
