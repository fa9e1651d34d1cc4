/*
 * Presenter for the after-sale screen; constructing it registers it as the view's presenter.
 */
package com.lanvedex.seller.aftersale

class AfterPresent(private val view: AfterSaleContract.View) : AfterSaleContract.Present {
    init {
        view.presenter = this
    }
}
