/*
 * Shows the store's received evaluations in a paged RecyclerView and leaves the loading to the
 * presenter. onCreate builds the presenter, then sets up the back button, the title, the adapter
 * and the list. The adapter's load-more callback calls presenter.onLoadMore. The presenter answers
 * through setDataList for the first page and through onDataLoaded for later pages.
 */
package com.lanvedex.seller.evaluate.type.store

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lanvedex.recyclerview.AdapterConstraint
import com.lanvedex.recyclerview.CommonAdapter
import com.lanvedex.recyclerview.decorator.LinearItemDecoration
import com.lanvedex.recyclerview.entity.Footer
import com.lanvedex.recyclerview.entity.LoadMore
import com.lanvedex.seller.R
import com.lanvedex.seller.adapter.viewholder.LoadMoreViewHolder
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.data.entitiy.evaluate.StoreEvaluateEntity
import com.lanvedex.seller.evaluate.type.holder.StoreEvaluateViewHolder

/**
 * 店铺收到的评价列表
 */
class StoreEvaluateActivity : BaseActivity(), StoreEvaluateContract.View {

    override lateinit var presenter: StoreEvaluateContract.Present

    /**
     * Rows are held as Any, and the constraint built in initViewAndEvent picks a view holder for
     * each row class.
     */
    private val evaluateAdapter = CommonAdapter<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is assigned before super.onCreate, because reading the lateinit presenter any
        // earlier would throw.
        presenter = StoreEvaluatePresent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_evaluate)
        initViewAndEvent()
    }

    private fun initViewAndEvent() {
        findViewById<ImageView>(R.id.iv_back).run {
            visibility = View.VISIBLE
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    this@StoreEvaluateActivity.finish()
                }
            })
        }

        findViewById<TextView>(R.id.tv_title).setText(R.string.title_store_evaluate)

        evaluateAdapter.apply {
            // Maps each row class the presenter puts in the list to its view holder: evaluation
            // entries and the trailing LoadMore footer.
            adapterConstraint = AdapterConstraint.Builder()
                    .putConstraint(StoreEvaluateEntity::class, StoreEvaluateViewHolder::class)
                    .putConstraint(LoadMore::class, LoadMoreViewHolder::class)
                    .build()
            onLoadMoreListener = object : CommonAdapter.OnLoadMoreListener {
                override fun onLoadMore(footer: Footer) {
                    presenter.onLoadMore(footer)
                }
            }
        }

        findViewById<RecyclerView>(R.id.rv_store_evaluate).run {
            layoutManager = LinearLayoutManager(this@StoreEvaluateActivity)
            adapter = evaluateAdapter
            val drawable = ContextCompat.getDrawable(context, R.drawable.divider_order_list)
            // The !! throws if the divider drawable cannot be loaded. The divider is drawn after
            // the last item but not before the first.
            addItemDecoration(LinearItemDecoration(drawable!!).apply {
                drawStart = false
                drawEnd = true
            })
        }
    }

    override fun setDataList(arrayList: ArrayList<Any>) {
        // This replaces the whole list for the first page, so a full refresh notify follows.
        evaluateAdapter.setData(arrayList)
        evaluateAdapter.notifyDataSetChanged()
    }

    override fun onDataLoaded(list: List<StoreEvaluateEntity>) {
        // Later pages go to the adapter's own handler instead of replacing the list.
        evaluateAdapter.onDataLoaded(list)
    }
}
