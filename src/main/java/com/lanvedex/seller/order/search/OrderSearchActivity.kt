/*
 * Runs the order search screen: onCreate pairs this activity with an OrderSearchPresent, then
 * inflates its layout.
 */
package com.lanvedex.seller.order.search

import android.os.Bundle

import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseActivity

class OrderSearchActivity : BaseActivity(), OrderSearchContract.View {

    override lateinit var presenter: OrderSearchContract.Present

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so base-class code never finds the lateinit presenter unset.
        presenter = OrderSearchPresent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_search)
        initData()
    }

    private fun initData() {
    }
}
