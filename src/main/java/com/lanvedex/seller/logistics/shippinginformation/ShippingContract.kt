/*
 * Pairs the shipping view and presenter: the presenter receives the order id, company code and
 * tracking number, and the view hears of success.
 */
package com.lanvedex.seller.logistics.shippinginformation

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface ShippingContract {
    interface View : BaseView<Present> {
        fun successShipping()
    }

    interface Present : BasePresenter {
        fun uploadInfo(
            orderId: String,
            expressCompanyCode: String,
            logisticsNumber: String
        )
    }
}
