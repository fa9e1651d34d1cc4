/*
 * Defines the contract of the after-sale list screen: the presenter holds a type and status, loads
 * the list and sends the seller's agree or refuse decision, while the view takes a full
 * replacement list, per-kind batches of records, or an error signal.
 */
package com.lanvedex.seller.aftersale.list

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView
import com.lanvedex.seller.data.entitiy.aftersale.BarterEntity
import com.lanvedex.seller.data.entitiy.aftersale.RefundEntity
import com.lanvedex.seller.data.entitiy.aftersale.RepairEntity

interface AfterSaleListContract {

    interface View : BaseView<Present> {
        fun requestDataError()
        fun onDataLoadedRepair(list: List<RepairEntity>)
        fun onDataLoadedBarter(list: List<BarterEntity>)
        fun onDataLoadedRefund(list: List<RefundEntity>)
        fun setDataList(list: ArrayList<Any>)
    }

    interface Present : BasePresenter {

        fun dealAfterSale(dealType: String, agreeString: String, orderId: String)

        var currentType: String

        fun initData()

        var currentStatus: String

    }
}
