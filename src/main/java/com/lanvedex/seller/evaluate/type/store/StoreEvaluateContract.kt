/*
 * Links the evaluation screen to its presenter. Footer load-more requests go to the presenter, and
 * the view receives either a complete first list or later pages.
 */
package com.lanvedex.seller.evaluate.type.store

import com.lanvedex.recyclerview.entity.Footer
import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView
import com.lanvedex.seller.data.entitiy.evaluate.StoreEvaluateEntity

interface StoreEvaluateContract {

    interface Present : BasePresenter {
        fun onLoadMore(footer: Footer)
    }

    interface View : BaseView<Present> {
        fun setDataList(arrayList: ArrayList<Any>)
        fun onDataLoaded(list: List<StoreEvaluateEntity>)
    }
}
