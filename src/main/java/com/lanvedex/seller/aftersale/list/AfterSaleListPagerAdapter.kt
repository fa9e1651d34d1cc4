/*
 * Builds the tabs of the after-sale list. Each title picks a status, and every tab is a list
 * fragment of the same type with its own presenter, which attaches itself to the fragment when
 * constructed.
 */
package com.lanvedex.seller.aftersale.list

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.lanvedex.seller.aftersale.AfterSaleStatus

class AfterSaleListPagerAdapter(fm: FragmentManager, private val fragmentType: String, private val titles: Array<String>) :
        FragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        var fragment: Fragment? = null
        // Titles are matched against three fixed labels only; any other title leaves fragment
        // null, and the !! at the end throws.
        when (titles[position]) {
            "全部" -> {
                fragment = AfterSaleListFragment.getInstance(fragmentType, AfterSaleStatus.ALL)
                AfterSaleListPresent(fragment)
            }
            "待确认" -> {
                fragment = AfterSaleListFragment.getInstance(fragmentType, AfterSaleStatus.TO_BE_CONFIRM)
                AfterSaleListPresent(fragment)
            }
            "已完成" -> {
                AfterSaleListPresent(
                        AfterSaleListFragment.getInstance(fragmentType, AfterSaleStatus.COMPLETED).also { fragment = it })

            }

        }
        return fragment!!
    }

    override fun getCount(): Int {
        return titles.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
