/*
 * Shows the pending-funds screen as one RecyclerView list driven by a presenter. onCreate builds
 * the presenter and reads the pending amount from the launching intent. It passes that amount to
 * the presenter before the layout is set. The presenter then pushes either the whole list through
 * setDataList or a later page through onDataLoaded. The adapter's load-more callback sends the
 * footer back to the presenter.
 */
package com.lanvedex.seller.capital.waitin

import android.arch.lifecycle.LifecycleObserver
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lanvedex.recyclerview.AdapterConstraint
import com.lanvedex.recyclerview.CommonAdapter
import com.lanvedex.recyclerview.entity.Footer
import com.lanvedex.recyclerview.entity.LoadMore
import com.lanvedex.seller.R
import com.lanvedex.seller.adapter.viewholder.LoadMoreViewHolder
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.capital.holder.TitleViewHolder
import com.lanvedex.seller.capital.holder.WaitInAccountListViewHolder
import com.lanvedex.seller.capital.holder.WaitInAccountViewHolder
import com.lanvedex.seller.data.entitiy.capital.TitleEntity
import com.lanvedex.seller.data.entitiy.capital.WaitInAccountEntity
import com.lanvedex.seller.data.entitiy.capital.WaitInItemEntity

/**
 * 待入账资金列表
 */
class WaitInAccountActivity : BaseActivity(), WaitInContract.View {

    lateinit override var presenter: WaitInContract.Present

    /**
     * 待入账资金
     */
    private var waitInMoney = 0.0
    /**
     * Holds mixed row types; the constraint table in initViewAndEvent picks a view holder from
     * each row's class.
     */
    private val capitalAdapter = CommonAdapter<Any>()

    override fun getLifecycleObserver(): LifecycleObserver {
        return super.getLifecycleObserver()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before super.onCreate, so the lateinit presenter is already set if the base
        // class reads it during creation.
        presenter = WaitInPresent(this)
        super.onCreate(savedInstanceState)
        // A missing extra yields 0.0, and that amount still becomes the header row.
        waitInMoney = intent.getDoubleExtra("wait_in_amount", 0.0)
        presenter.attachWaitInMoney(waitInMoney)
        setContentView(R.layout.activity_wait_in_account)

        initViewAndEvent()
    }

    private fun initViewAndEvent() {
        findViewById<TextView>(R.id.tv_title).setText(R.string.title_account_wait_in)
        val iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_back.visibility = View.VISIBLE
        iv_back.setOnClickListener { finish() }

        // Each entity class maps to one view holder; a row whose class is not listed here has no
        // holder mapping.
        capitalAdapter.setAdapterConstraint(AdapterConstraint.Builder()
                .putConstraint(WaitInAccountEntity::class.java, WaitInAccountViewHolder::class.java)
                .putConstraint(WaitInItemEntity::class.java, WaitInAccountListViewHolder::class.java)
                .putConstraint(TitleEntity::class.java, TitleViewHolder::class.java)
                .putConstraint(LoadMore::class, LoadMoreViewHolder::class)
                .build())
        // The adapter fires this for its footer row, and the presenter decides whether another
        // page exists.
        capitalAdapter.setOnLoadMoreListener(object : CommonAdapter.OnLoadMoreListener {
            override fun onLoadMore(footer: Footer) {
                presenter.onLoadMore(footer)
            }

        })
        val rv_wait_in_account = findViewById<RecyclerView>(R.id.rv_wait_in_account)
        rv_wait_in_account.adapter = capitalAdapter
        rv_wait_in_account.layoutManager = LinearLayoutManager(this)
    }

    override fun setDataList(arrayList: ArrayList<Any>) {
        // Clears, replaces and redraws everything, so the caller must pass the complete list with
        // header and footer.
        capitalAdapter.clearData()
        capitalAdapter.setData(arrayList)
        capitalAdapter.notifyDataSetChanged()
    }

    override fun onDataLoaded(list: List<WaitInItemEntity>) {
        // Hands later pages to the adapter as they arrive instead of rebuilding the list.
        capitalAdapter.onDataLoaded(list)
    }

}
