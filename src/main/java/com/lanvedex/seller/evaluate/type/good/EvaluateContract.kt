/*
 * Pairs the evaluation list screen with its presenter: the view asks for a first load or the next
 * page, and the presenter answers with full lists, a page of goods evaluations, or a failure.
 */
package com.lanvedex.seller.evaluate.type.good

import com.lanvedex.recyclerview.entity.Footer
import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView
import com.lanvedex.seller.data.entitiy.evaluate.GoodEvaluateEntity

interface EvaluateContract {
	interface Present:BasePresenter {
		fun onLoadMore(footer: Footer)
		fun initData()
	}
	interface View:BaseView<Present>{
		fun setDataList(arrayList: ArrayList<Any>)
		fun update(dataList: ArrayList<Any>)
		fun onDataLoaded(list: List<GoodEvaluateEntity>)
		fun requestFail()
	}
}
