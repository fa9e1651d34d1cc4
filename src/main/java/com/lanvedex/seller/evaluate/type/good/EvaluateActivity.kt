/*
 * Lists evaluations for the seller: a mixed-type adapter shows store summary, section title, goods
 * evaluation and load-more rows, and a tap opens either the store evaluation screen or one
 * evaluation's detail. The activity is the View side of EvaluateContract. It creates its
 * presenter, asks it for data on start and on pull-to-refresh, and forwards load-more requests.
 * Results come back through setDataList, update, onDataLoaded or requestFail.
 */
package com.lanvedex.seller.evaluate.type.good

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.lanvedex.recyclerview.AdapterConstraint
import com.lanvedex.recyclerview.CommonAdapter
import com.lanvedex.recyclerview.decorator.LinearItemDecoration
import com.lanvedex.recyclerview.entity.Footer
import com.lanvedex.recyclerview.entity.LoadMore
import com.lanvedex.seller.R
import com.lanvedex.seller.adapter.viewholder.LoadMoreViewHolder
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.data.entitiy.evaluate.GoodEvaluateEntity
import com.lanvedex.seller.data.entitiy.evaluate.StoreBriefEntity
import com.lanvedex.seller.data.entitiy.evaluate.TitleEntity
import com.lanvedex.seller.evaluate.type.holder.GoodEvaluateViewHolder
import com.lanvedex.seller.evaluate.type.holder.StoreBriefViewHolder
import com.lanvedex.seller.evaluate.type.holder.TitleViewHolder
import com.lanvedex.seller.evaluate.type.store.StoreEvaluateActivity
import com.lanvedex.seller.utils.LBRouter

import kotlinx.android.synthetic.main.activity_evaluate.*
import kotlinx.android.synthetic.main.layout_title_bar.*

/**
 * 描述：
 * 1. 评价
 */
class EvaluateActivity : BaseActivity(), EvaluateContract.View{
	override lateinit var presenter: EvaluateContract.Present

	override fun onCreate(savedInstanceState: Bundle?) {
		// Assigned before super.onCreate and initViewAndEvent, because reading a lateinit property
		// before it is assigned throws.
		presenter = EvaluatePresent(this)
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_evaluate)
		initViewAndEvent()
	}

	// Initialised at construction, so it already exists when onCreate configures it.
	private val evaluateAdapter = CommonAdapter<Any>()
	private fun initViewAndEvent() {
		iv_back.visibility = View.VISIBLE
		iv_back.setOnClickListener {
			finish() }
		tv_title.setText(R.string.title_evaluate)
		val adapterConstraint = AdapterConstraint.Builder()//构建
				.putConstraint(StoreBriefEntity::class, StoreBriefViewHolder::class)
				.putConstraint(GoodEvaluateEntity::class, GoodEvaluateViewHolder::class)
				.putConstraint(TitleEntity::class, TitleViewHolder::class)
				.putConstraint(LoadMore::class, LoadMoreViewHolder::class)
				.build()
		evaluateAdapter.setAdapterConstraint(adapterConstraint)
		evaluateAdapter.setOnItemClickListener(object : CommonAdapter.OnItemClickListener<Any>{
			override fun onItemClick(adapter: CommonAdapter<Any>, view: View, data: Any, position: Int) {
				// Title and load-more rows match neither check, so tapping them does nothing.
				if (data is StoreBriefEntity){
					LBRouter.readyGo(this@EvaluateActivity, StoreEvaluateActivity::class.java)
				}else if (data is GoodEvaluateEntity){
					LBRouter.navigateToEvaluateDetail(this@EvaluateActivity, data.id)
				}
			}

		} )
		evaluateAdapter.setOnLoadMoreListener(object : CommonAdapter.OnLoadMoreListener{
			override fun onLoadMore(footer: Footer) {
				// The footer object is passed on unchanged; the activity itself does no loading.
				presenter.onLoadMore(footer)
			}

		})
		rv_evaluate.layoutManager = LinearLayoutManager(this)
		rv_evaluate.adapter = evaluateAdapter
		val dividerDrawable = ContextCompat.getDrawable(
				rv_evaluate.context, R.drawable.divider_order_list)!!
		val itemDecoration = LinearItemDecoration(dividerDrawable)
		itemDecoration.setDrawStart(false)
		itemDecoration.setDrawEnd(true)
		rv_evaluate.addItemDecoration(itemDecoration)
		// Pull-to-refresh and the first load share the same initData call; the refresh spinner is
		// stopped only in setDataList or requestFail.
		refresh_layout.setOnRefreshListener {presenter.initData() }
		presenter.initData()
	}





	override fun onDataLoaded(list: List<GoodEvaluateEntity>) {

		// Unlike update and setDataList, this does not call setData; the page goes to the
		// adapter's own onDataLoaded.
		evaluateAdapter.onDataLoaded(list)
	}



	// Replaces the whole list the same way setDataList does, but leaves the refresh indicator
	// running.
	override fun update(dataList: ArrayList<Any>) {

		evaluateAdapter.setData(dataList)
		evaluateAdapter.notifyDataSetChanged()
	}

	override fun setDataList(arrayList: ArrayList<Any>) {
		refresh_layout.finishRefresh()
		evaluateAdapter.setData(arrayList)
		evaluateAdapter.notifyDataSetChanged()
	}

	override fun requestFail() {
		refresh_layout.finishRefresh()
	}
}
