/*
 * Pairs a presenter that loads capital data with a view that displays the resulting mixed item
 * list.
 */
package com.lanvedex.seller.capital

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface CapitalContract {

    interface Present : BasePresenter {
        fun initCapitalInfo()
    }

    interface View : BaseView<Present> {
        fun notifyData(list: ArrayList<Any>)
    }
}
