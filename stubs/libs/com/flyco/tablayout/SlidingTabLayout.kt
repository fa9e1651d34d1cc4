// A small stand-in for the FlycoTabLayout library (com.flyco.tablayout), written for this app from its calls.
package com.flyco.tablayout

import android.content.Context
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.util.AttributeSet

/**
 * Tabs bound to a ViewPager; the design library's TabLayout does the work.
 */
class SlidingTabLayout(context: Context, attrs: AttributeSet?) :
        TabLayout(context, attrs) {

    /**
     * One tab per page, titled by the adapter's page titles.
     */
    fun setViewPager(viewPager: ViewPager) {
        setupWithViewPager(viewPager)
    }

    /**
     * One tab per page, titled from [titles] by index.
     */
    fun setViewPager(viewPager: ViewPager, titles: Array<String>) {
        setupWithViewPager(viewPager)
        for (i in titles.indices) {
            getTabAt(i)?.text = titles[i]
        }
    }
}
