/*
 * Defines the two sides of the pending-funds screen: the view takes a full row list or an appended
 * page, and the presenter takes the header amount and load-more requests.
 */
package com.lanvedex.seller.capital.waitin

import com.lanvedex.recyclerview.entity.Footer
import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView
import com.lanvedex.seller.data.entitiy.capital.WaitInItemEntity

interface WaitInContract {
    interface View : BaseView<Present> {
        fun setDataList(arrayList: ArrayList<Any>)

        fun onDataLoaded(list: List<WaitInItemEntity>)
    }

    interface Present : BasePresenter {

        fun attachWaitInMoney(waitInMoney: Double)

        fun onLoadMore(footer: Footer)
    }
}
