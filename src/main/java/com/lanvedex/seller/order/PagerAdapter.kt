package com.lanvedex.seller.order

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

/**
 * Gives the pager its fragments from a fixed list by position, with the page count equal to the
 * list size; the tab titles are passed in as nameList.
 */
class PagerAdapter(var fm: FragmentManager, var fragmentList: List<Fragment>, var nameList: Iterable<String>) : FragmentStatePagerAdapter(fm) {


    override fun getCount(): Int {

        // An empty list yields 0, the same as its size.
        return if (fragmentList.isNotEmpty())fragmentList.size else 0
    }

    override fun getItem(position: Int): Fragment {


        // The position must lie within fragmentList, which the count keeps true.
        return fragmentList[position]
    }

}
