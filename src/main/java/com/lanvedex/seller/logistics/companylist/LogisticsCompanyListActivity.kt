/*
 * Shows the logistics companies in a vertical list with dividers and returns the tapped company to
 * the caller. The presenter is created in onCreate, loads the data and calls notifyDataChange,
 * which feeds the adapter. Tapping a company row sets it as the activity result and closes the
 * screen.
 */
package com.lanvedex.seller.logistics.companylist

import android.app.Activity
import android.arch.lifecycle.LifecycleObserver
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lanvedex.recyclerview.AdapterConstraint
import com.lanvedex.recyclerview.CommonAdapter
import com.lanvedex.recyclerview.decorator.LinearItemDecoration
import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.data.entitiy.logistics.LogisticsCompanyEntity

/**
 * 物流公司列表
 */
class LogisticsCompanyListActivity : BaseActivity(), CompanyContract.View {
    override fun getLifecycleObserver(): LifecycleObserver {

        return super.getLifecycleObserver()
    }

    private val logisticsAdapter = CommonAdapter<Any>()
    override fun notifyDataChange(dataList: ArrayList<Any?>) {
        // Null entries are dropped into a new list before the adapter sees it, so the presenter's
        // own list is not handed over.
        logisticsAdapter.setData(dataList.filterNotNull())
    }

    override lateinit var presenter: CompanyContract.Present

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the lateinit presenter is already set if the base
        // class reads it during creation; reading it before assignment would throw.
        presenter = CompanyPresent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistics_company_list)
        initViewAndEvent()
    }

    private fun initViewAndEvent() {
        findViewById<TextView>(R.id.tv_title).setText(R.string.title_logistics_company)
        val mIvBack = findViewById<ImageView>(R.id.iv_back)
        mIvBack.visibility = View.VISIBLE
        // Back closes without setResult, so the caller gets RESULT_CANCELED.
        mIvBack.setOnClickListener { finish() }
        // Rows whose data is a LogisticsCompanyEntity are rendered with LogisticsViewHolder.
        logisticsAdapter.setAdapterConstraint(
                AdapterConstraint.Builder().putConstraint(
                        LogisticsCompanyEntity::class,
                        LogisticsViewHolder::class
                ).build()
        )

        logisticsAdapter.setOnItemClickListener(object : CommonAdapter.OnItemClickListener<Any> {
            override fun onItemClick(adapter: CommonAdapter<Any>, view: View, data: Any, position: Int) {
                if (data is LogisticsCompanyEntity) {
                    val intent = Intent()
                    // The entity must be Parcelable or this cast throws ClassCastException; the
                    // caller reads it under this extra key.
                    intent.putExtra("result_data_logistics", data as Parcelable)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        })

        val rv_logistics_company = findViewById<RecyclerView>(R.id.rv_logistics_company)
        rv_logistics_company.layoutManager = LinearLayoutManager(this)
        rv_logistics_company.adapter = logisticsAdapter
        // Both the context and the divider drawable are asserted non-null; a missing drawable
        // throws here.
        val drawable = ContextCompat.getDrawable(rv_logistics_company.context!!, R.drawable.divider)!!
        rv_logistics_company.addItemDecoration(LinearItemDecoration(drawable))
    }


}
