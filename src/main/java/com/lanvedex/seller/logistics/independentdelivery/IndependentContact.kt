/*
 * Presenter takes an order id with a clerk name and mobile to upload; the view hears when shipping
 * succeeds.
 */
package com.lanvedex.seller.logistics.independentdelivery

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

class IndependentContact {

    interface Present : BasePresenter {

        fun uploadInfo(orderId: String, name: String, mobile: String)
    }

    interface View : BaseView<Present> {

        fun successShipping()
    }
}
