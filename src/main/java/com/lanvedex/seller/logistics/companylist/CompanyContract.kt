/*
 * Pairs a presenter with a view that receives each updated list of logistics company rows.
 */
package com.lanvedex.seller.logistics.companylist

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface CompanyContract {
    interface Present : BasePresenter

    interface View : BaseView<Present> {
        fun notifyDataChange(dataList: ArrayList<Any?>)
    }
}
