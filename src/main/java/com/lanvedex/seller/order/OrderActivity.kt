/*
 * Builds the seller's order screen: one FragmentOrder per order status code, each paired with its
 * own OrderPresent, shown as swipeable pages under a sliding tab strip, plus three rows of filter
 * labels and a navigation drawer. onCreate must call initFragmentAndAdapter before initView,
 * because initView gives the lateinit pagerAdapter and the loaded titleList to the ViewPager and
 * the tab layout. Back presses and drawer item selections close the drawer when it is open.
 */
package com.lanvedex.seller.order

import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.v4.app.Fragment
import android.support.v4.view.GravityCompat
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.flyco.tablayout.SlidingTabLayout
import com.lanvedex.seller.R
import com.lanvedex.seller.order.orderlist.FragmentOrder
import com.lanvedex.seller.order.orderlist.OrderPresent
import kotlinx.android.synthetic.main.activity_order.*
import kotlinx.android.synthetic.main.layout_title_bar.*

class OrderActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    private lateinit var pagerAdapter: PagerAdapter
    // The order of this list is the page order in the pager, and page i takes the title at index i
    // of titleList.
    private val fragmentList = ArrayList<Fragment>()
    private lateinit var fragmentOrderAll: FragmentOrder
    private lateinit var fragmentOrderWaitPay: FragmentOrder
    private lateinit var fragmentOrderWaitDeliveried: FragmentOrder
    private lateinit var fragmentOrderDeliveried: FragmentOrder
    private lateinit var fragmentOrderEvaluate: FragmentOrder
    private lateinit var fragmentOrderRefund: FragmentOrder
    // The presenters are kept in fields for the life of the activity.
    private lateinit var orderPresentAll: OrderPresent
    private lateinit var orderPresentWaitPay: OrderPresent
    private lateinit var orderPresentWaitDeliveried: OrderPresent
    private lateinit var orderPresentDeliveried: OrderPresent
    private lateinit var orderPresentEvaluate: OrderPresent
    private lateinit var orderPresentRefund: OrderPresent
    // Stays empty until initFragmentAndAdapter loads R.array.order_tab into it.
    private var titleList: Array<String> = arrayOf()
    private lateinit var tabLayout: SlidingTabLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order)
        initFragmentAndAdapter()
        initView()
        nav_view.setNavigationItemSelectedListener(this)
    }

    private fun initFragmentAndAdapter() {
        // Each page gets a status code from OrderTypeUtil; for example, the "all" page gets "" and
        // the wait-pay page gets "0".
        fragmentOrderAll = FragmentOrder.newInstance(OrderTypeUtil.TYPE_ALL)
        orderPresentAll = OrderPresent(fragmentOrderAll)

        fragmentOrderWaitPay = FragmentOrder.newInstance(OrderTypeUtil.TYPE_WAIT_PAY)
        orderPresentWaitPay = OrderPresent(fragmentOrderWaitPay)


        fragmentOrderDeliveried = FragmentOrder.newInstance(OrderTypeUtil.TYPE_DISPATCHED)
        orderPresentDeliveried = OrderPresent(fragmentOrderDeliveried)

        fragmentOrderEvaluate = FragmentOrder.newInstance(OrderTypeUtil.TYPE_WAIT_EVALUATED)
        orderPresentEvaluate = OrderPresent(fragmentOrderEvaluate)

        fragmentOrderWaitDeliveried = FragmentOrder.newInstance(OrderTypeUtil.TYPE_UNDELIVERED)
        orderPresentWaitDeliveried = OrderPresent(fragmentOrderWaitDeliveried)

        fragmentOrderRefund = FragmentOrder.newInstance(OrderTypeUtil.TYPE_RETURNING)
        orderPresentRefund = OrderPresent(fragmentOrderRefund)

        // Page positions follow this order: 0 wait-pay, 1 undelivered, 2 dispatched, 3
        // wait-evaluated, 4 returning, 5 all. The titles in order_tab must be listed in the same
        // order or the tabs will be mislabelled.
        fragmentList.add(fragmentOrderWaitPay)
        fragmentList.add(fragmentOrderWaitDeliveried)
        fragmentList.add(fragmentOrderDeliveried)
        fragmentList.add(fragmentOrderEvaluate)
        fragmentList.add(fragmentOrderRefund)
        fragmentList.add(fragmentOrderAll)

        titleList = resources.getStringArray(R.array.order_tab)
        // The adapter gets its own mutable copy of the titles.
        pagerAdapter = PagerAdapter(supportFragmentManager, fragmentList, titleList.toMutableList())
    }

    private fun initView() {
        tv_title.setText(R.string.title_my_order)
        iv_back.visibility = View.VISIBLE
        iv_back.setOnClickListener {
            finish() }
        vp_order.offscreenPageLimit = 1//vp缓存左右领页面个数
        vp_order.adapter = pagerAdapter
        // Position 0 is the wait-pay page, so the screen opens on that tab and not on all orders.
        vp_order.currentItem = 0

        tabLayout = findViewById<SlidingTabLayout>(R.id.tab_layout)
        // The tab strip makes one tab per entry in titleList and follows the pager's current page.
        tabLayout.setViewPager(findViewById<ViewPager>(R.id.vp_order), titleList)

        val listTypeTime = arrayOf("最近三个月", "三个月以前")
        val listTypeStatus = arrayOf("待付款", "待发货", "已发货", "待退款", "待评价", "部分待评价", "已取消", "已完成")
        val listTypeLogistics = arrayOf("24小时送达", "商家急送")
        // Each label is inflated against its parent so layout params apply, but it is not attached
        // until addView; only the first entry of each row starts selected, with white text.
        for ((index, item) in listTypeTime.withIndex()) {
            val tv = layoutInflater.inflate(R.layout.item_filter, flexlayout_time, false) as TextView
            tv.text = item
            if (index == 0) {
                tv.isSelected = true
                tv.setTextColor(Color.WHITE)
            }
            flexlayout_time.addView(tv)
        }
        for ((index, item) in listTypeStatus.withIndex()) {
            val tv = layoutInflater.inflate(R.layout.item_filter, flexlayout_type, false) as TextView
            tv.text = item
            if (index == 0) {
                tv.isSelected = true
                tv.setTextColor(Color.WHITE)
            }
            flexlayout_type.addView(tv)
        }
        for ((index, item) in listTypeLogistics.withIndex()) {
            val tv = layoutInflater.inflate(R.layout.item_filter, flexlayout_logistics, false) as TextView
            tv.text = item
            if (index == 0) {
                tv.isSelected = true
                tv.setTextColor(Color.WHITE)
            }
            flexlayout_logistics.addView(tv)
        }
    }

    override fun onBackPressed() {
        // When the drawer is open, back only closes it and the activity stays.
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Every item closes the drawer the same way, and returning true marks the item as
        // selected.
        drawer_layout.closeDrawer(GravityCompat.START)
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        // Returning true shows the options menu, but nothing is inflated into it, so it has no
        // items.
        return true
    }


}
