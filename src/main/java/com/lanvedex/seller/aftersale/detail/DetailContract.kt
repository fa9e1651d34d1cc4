/*
 * Defines how the after-sale detail screen and its presenter talk to each other. The presenter is
 * given type and id, loads the matching detail and pushes it to the view through the update
 * methods. The view sends the seller's decision and chat requests back to the presenter.
 */
package com.lanvedex.seller.aftersale.detail

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView
import com.lanvedex.seller.data.entitiy.aftersale.BarterDetailEntity
import com.lanvedex.seller.data.entitiy.aftersale.DetailShowEntity
import com.lanvedex.seller.data.entitiy.aftersale.RefundDetailEntity
import com.lanvedex.seller.data.entitiy.aftersale.RepairDetailEntity

interface DetailContract {
    interface View : BaseView<Present> {
        fun updateRepairInfo(t: RepairDetailEntity)
        fun updateRefundInfo(t: RefundDetailEntity)
        fun updateBarterInfo(t: BarterDetailEntity)
        fun updateDetailShowData(data: DetailShowEntity)
        /**
         * returnStatus holds the status of whichever kind was loaded. DetailPresent passes
         * maintenanceStatus for repair, exchangeStatus for barter and returnStatus for refund.
         */
        fun updateDealView(type: String, returnStatus: String?)
        fun showChatActivity(accid: String)
    }

    interface Present : BasePresenter {
        var type:String
        var id:String?
        fun initData()
        fun dealAfterSale(type: String, isAgree: String)
        fun chat()
    }
}
