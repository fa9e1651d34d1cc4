package com.lanvedex.seller.aftersale.barter

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lanvedex.seller.R
import com.lanvedex.seller.aftersale.AfterSaleType
import com.lanvedex.seller.aftersale.list.AfterSaleListPagerAdapter
import kotlinx.android.synthetic.main.fragment_barter.*

class BarterFragment : Fragment() {
    // Created in initViewAndEvent, so it is unset until onViewCreated has run.
    private lateinit var viewPagerAdapter: AfterSaleListPagerAdapter
    private var typeList = arrayOf<String>()

    companion object {
        fun getInstance(type: String): BarterFragment {
            return BarterFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_barter, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewAndEvent()
    }

    private fun initViewAndEvent() {
        // The tab titles come from this resource array and are passed to the adapter together with
        // the type.
        typeList = resources.getStringArray(R.array.after_sale_type)
        viewPagerAdapter =
                AfterSaleListPagerAdapter(childFragmentManager, AfterSaleType.BARTER, typeList)
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not recreate their fragments.
        view_pager.offscreenPageLimit = 3
        view_pager.adapter = viewPagerAdapter
        view_pager.currentItem = 0
        // The tabs are bound only after the adapter is set.
        tab_layout.setViewPager(view_pager)

    }
}
