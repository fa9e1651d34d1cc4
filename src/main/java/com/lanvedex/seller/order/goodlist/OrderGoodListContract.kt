/*
 * Links the goods-list presenter and view. The presenter takes the order id and footer load-more
 * events. The view takes the first page as a mixed list with a footer, and later pages as plain
 * goods.
 */
package com.lanvedex.seller.order.goodlist

import com.lanvedex.recyclerview.entity.Footer
import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView
import com.lanvedex.seller.data.entitiy.order.orderitem.SellerOrderItemBo

interface OrderGoodListContract {
    interface Present: BasePresenter{
        var orderId :String
        fun initData(id: String)
        fun onLoadMore(footer: Footer)
    }

    interface View :BaseView<Present>{
        fun setDataList(arrayList: ArrayList<Any>)
        fun onDataLoaded(list: List<SellerOrderItemBo>)
    }
}
