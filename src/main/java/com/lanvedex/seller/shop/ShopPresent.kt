/*
 * Presenter that binds itself to the shop view when constructed.
 */
package com.lanvedex.seller.shop

class ShopPresent(private val shopView: ShopContract.View) : ShopContract.Present {
    init {
        shopView.presenter = this
    }

    override fun requestStoreInfo() {
    }
}
