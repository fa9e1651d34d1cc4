/*
 * Shows repair after-sale lists as tabbed pages, built like the refund screen. onCreateView
 * inflates fragment_repair. onViewCreated then fills view_pager with an AfterSaleListPagerAdapter
 * for the REPAIR type and binds tab_layout to it.
 */
package com.lanvedex.seller.aftersale.repair

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lanvedex.seller.R
import com.lanvedex.seller.aftersale.AfterSaleType
import com.lanvedex.seller.aftersale.list.AfterSaleListPagerAdapter
import kotlinx.android.synthetic.main.fragment_repair.*

/**
 * 补损

 */

class RepairFragment : Fragment() {

    private var typeList = arrayOf<String>()

    private lateinit var viewPagerAdapter: AfterSaleListPagerAdapter


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_repair, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup runs here, after inflation, so view_pager and tab_layout resolve against the
        // returned view.
        initViewAndEvent()
    }


    private fun initViewAndEvent() {
        typeList = resources.getStringArray(R.array.after_sale_type)
        viewPagerAdapter = AfterSaleListPagerAdapter(
                childFragmentManager, AfterSaleType.REPAIR, typeList)
        view_pager.apply {
            // Up to three pages beside the current one stay alive while swiping.
            offscreenPageLimit = 3
            adapter = viewPagerAdapter
            currentItem = 0
        }
        // Tabs take their titles from the same typeList that feeds the adapter.
        tab_layout.setViewPager(view_pager, typeList)
    }

    companion object {
        fun getInstance(type: String): RepairFragment {
            return RepairFragment()
        }
    }

}
