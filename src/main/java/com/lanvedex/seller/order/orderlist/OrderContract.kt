/*
 * Defines the two-way contract for the order list. The presenter loads and pages orders by status
 * and keyword, and handles return decisions and offline orders. The view receives the lists and
 * the outcomes of those actions.
 */
package com.lanvedex.seller.order.orderlist

import com.lanvedex.recyclerview.entity.Footer
import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface  OrderContract{

    interface View : BaseView<Present> {

        fun onDataLoaded(dataList: List<Any>)
        fun setDataList(dataList: ArrayList<Any>)
        fun setOrderData(orderList: ArrayList<Any>)
        fun dealSuccess()
        fun requestFail()
    }

    interface Present : BasePresenter {

        fun onLoadMore(orderStatus:String, footer: Footer)
        fun initData(orderStatus:String, currentPage:Int,keyword:String)
        fun dealReturnGood(agreeString: String,orderId:String)
        fun offlineOrder(orderId:String,payment:String)

    }
}
