/*
 * Sales presenter that assigns itself to its view's presenter on construction.
 */
package com.lanvedex.seller.sales

class SalesPresent(private val view: SalesContract.View) : SalesContract.Present {

    init {
        view.presenter = this
    }

}
