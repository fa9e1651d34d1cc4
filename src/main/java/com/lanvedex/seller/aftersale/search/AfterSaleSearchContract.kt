/*
 * Couples the after-sale search screen with its presenter: the view gets either a whole
 * replacement list or one more page for one of three order types, while the presenter handles
 * searches, type switches, paging and deal actions.
 */
package com.lanvedex.seller.aftersale.search

import com.lanvedex.recyclerview.entity.Footer
import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView
import com.lanvedex.seller.data.entitiy.aftersale.BarterEntity
import com.lanvedex.seller.data.entitiy.aftersale.RefundEntity
import com.lanvedex.seller.data.entitiy.aftersale.RepairEntity

interface AfterSaleSearchContract {

    interface View : BaseView<Present> {

        fun onDataLoadedRepair(list: List<RepairEntity>)

        fun onDataLoadedRefund(list: List<RefundEntity>)

        fun onDataLoadedBarter(list: List<BarterEntity>)

        /**
         * Replaces everything shown, so items may mix types, such as entities followed by a
         * footer.
         */
        fun setDataList(list: ArrayList<Any?>)
    }

    interface Present : BasePresenter {

        fun dealAfterSale(dealType: String, agreeString: String, orderId: String)

        fun initData(searchKey: String)

        fun search(searchKey: String)

        fun switchType(currentType: String)

        fun loadMore(footer: Footer)
    }

}
