/*
 * Defines how the order-detail presenter and view talk to each other. The view asks for loading,
 * return decisions and taking orders offline, and the presenter replies with row data or success
 * callbacks.
 */
package com.lanvedex.seller.order.detail

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface OrderDetailContract {

    interface Present : BasePresenter {
        fun initData(orderId: String?)
        fun dealReturnGood(agreeString: String, orderId: String)
        fun offlineOrder(orderId: String, payment: String)
    }

    interface View : BaseView<Present> {
        fun updateData(list: ArrayList<Any>)
        fun dealSuccess()
        fun offlineSuccess()

    }
}
