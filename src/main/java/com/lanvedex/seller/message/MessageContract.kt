/*
 * Pairs a view that takes row lists through attachData with a presenter whose hooks come from
 * BasePresenter.
 */
package com.lanvedex.seller.message

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface MessageContract {
    interface View : BaseView<Present> {
        fun attachData(list: ArrayList<Any>)
    }

    interface Present : BasePresenter
}
