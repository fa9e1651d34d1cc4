/*
 * Shows the goods of a single order in a paged list. onCreate builds the presenter, reads the
 * order id from the intent, and hands the id over to start the first request. One CommonAdapter
 * maps goods items to GoodItemViewHolder and LoadMore to LoadMoreViewHolder. Footer load-more
 * events go back to the presenter. The presenter answers the first page through setDataList and
 * later pages through onDataLoaded.
 */
package com.lanvedex.seller.order.goodlist

import android.arch.lifecycle.LifecycleObserver
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lanvedex.recyclerview.AdapterConstraint
import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.recyclerview.CommonAdapter
import com.lanvedex.recyclerview.decorator.LinearItemDecoration
import com.lanvedex.recyclerview.entity.Footer
import com.lanvedex.recyclerview.entity.LoadMore
import com.lanvedex.seller.R
import com.lanvedex.seller.adapter.viewholder.LoadMoreViewHolder
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.data.entitiy.order.orderitem.SellerOrderItemBo

class OrderGoodListActivity : BaseActivity(), OrderGoodListContract.View {
    /**
     * Typed as Any so that goods items and the LoadMore footer can live in one list and be told
     * apart by class.
     */
    private val listAdapter = CommonAdapter<Any>()

    override lateinit var presenter: OrderGoodListContract.Present

    override fun getLifecycleObserver(): LifecycleObserver {
        // BaseActivity and the contract's View both supply getLifecycleObserver, so Kotlin
        // requires an explicit override; this one picks the contract's version.
        return super<OrderGoodListContract.View>.getLifecycleObserver()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is assigned before super.onCreate so the lateinit property is already set
        // for any base setup; reading it before assignment throws.
        presenter = OrderGoodListPresent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_good_list)
        initBundleData()
        initViewAndEvent()
    }


    private fun initBundleData() {
       val id = intent.getStringExtra("order_detail_id")
        // The !! throws NullPointerException when the intent lacks the "order_detail_id" extra, so
        // callers must always supply it.
        presenter.initData(id!!)
    }

    private fun initViewAndEvent() {
        findViewById<TextView>(R.id.tv_title).setText(R.string.title_order_good)
        findViewById<ImageView>(R.id.iv_back).apply {
            visibility = View.VISIBLE
            setOnClickListener {
                finish()
            }
        }
        listAdapter.apply {
            // Each data class is bound to the holder that renders it; an item whose class has no
            // entry here has no holder mapped.
            setAdapterConstraint(AdapterConstraint.Builder()
                    .putConstraint(SellerOrderItemBo::class, GoodItemViewHolder::class)
                    .putConstraint(LoadMore::class, LoadMoreViewHolder::class)
                    .build())
            setOnLoadMoreListener(object: CommonAdapter.OnLoadMoreListener{
                override fun onLoadMore(footer: Footer) {
                    presenter.onLoadMore(footer)
                }
            })
            setOnBindHolderListener(object: CommonAdapter.OnBindHolderListener{
                override fun onBindHolder(holder: BaseViewHolder<*>, data: Any) {

                }
            })
        }
        findViewById<RecyclerView>(R.id.rv_good_all).apply {
            adapter = listAdapter
            layoutManager = LinearLayoutManager(this@OrderGoodListActivity)
            val divider = ContextCompat.getDrawable(context, R.drawable.divider_order_list)!!
            // The divider is drawn after the last item but not before the first.
            addItemDecoration(LinearItemDecoration(divider).apply {
                isDrawStart = false
                isDrawEnd = true
            })
        }
    }

    override fun setDataList(arrayList: ArrayList<Any>) {
        // Replaces the whole adapter content and redraws every row; used only for the first page.
        listAdapter.setData(arrayList)
        listAdapter.notifyDataSetChanged()
    }
    override fun onDataLoaded(list: List<SellerOrderItemBo>) {
        // Later pages go to the adapter's own onDataLoaded instead of replacing the list through
        // setDataList.
        listAdapter.onDataLoaded(list)
    }

}
