/*
 * Shop screen. It creates its presenter, shows a back button that closes the screen and sets the
 * title, then asks the presenter for store info.
 */
package com.lanvedex.seller.shop

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseActivity

class ShopActivity : BaseActivity(), ShopContract.View {

    override lateinit var presenter: ShopContract.Present


    override fun onCreate(savedInstanceState: Bundle?) {
        // The lateinit presenter must be assigned before initData reads it. ShopPresent's init
        // also sets this view's presenter to itself.
        presenter = ShopPresent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop)
        initView()
        initData()
    }


    private fun initData() {
        presenter.requestStoreInfo()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).setText(R.string.title_shop)
    }

}
