/*
 * Shows a store's name, area and detail address. The values first come from a StoreBasicInfoEntity
 * in the launching intent. After a result of RESULT_OK they come from the cached AccountManager
 * store data instead. The intent must carry the entity under store_basic_info, because
 * initViewAndEvent reads the lateinit field right after initBundleData sets it.
 */
package com.lanvedex.seller.setting.store

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.lanvedex.network.entity.StoreBasicInfoEntity
import com.lanvedex.seller.R
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.utils.LBRouter
import kotlinx.android.synthetic.main.activity_store_base_info.*
import kotlinx.android.synthetic.main.layout_title_bar.*

class StoreBaseInfoActivity : AppCompatActivity() {
    lateinit var storeBasicInfoEntity: StoreBasicInfoEntity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_base_info)
        initBundleData()
        initViewAndEvent()
    }

    private fun initBundleData() {
        storeBasicInfoEntity = intent.getParcelableExtra("store_basic_info")
    }

    private fun initViewAndEvent() {
        tv_title.setText(R.string.title_store_basic_info)
        iv_back.visibility = View.VISIBLE
        iv_back.setOnClickListener { finish() }
        tv_right.visibility = View.VISIBLE
        tv_right.setText(R.string.title_edit)
        tv_right.setOnClickListener {
            LBRouter.navigateToEditStore(this@StoreBaseInfoActivity)
        }

        tv_store_name.text = storeBasicInfoEntity.storeName
        // Parts are joined with hyphens, so province A, city B and area C show as A-B-C.
        tv_store_area.text = "${storeBasicInfoEntity.businessProvince}-${storeBasicInfoEntity.businessCity}-${storeBasicInfoEntity.businessArea}"
        tv_store_detail_address.text = storeBasicInfoEntity.address

    }


    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return//是否保存成功
        // The labels are refreshed from AccountManager, and the returned Intent is never read.
        val sellerShopSetBasicBo = AccountManager.store.sellerShopSetBasicBo
        tv_store_name.text = sellerShopSetBasicBo?.storeName
        val businessProvince = sellerShopSetBasicBo?.businessProvince
        val businessCity = sellerShopSetBasicBo?.businessCity
        val businessArea = sellerShopSetBasicBo?.businessArea
        // If sellerShopSetBasicBo is null, each part is inserted as the text null, so the label
        // reads null-null-null.
        tv_store_area.text= "$businessProvince-$businessCity-$businessArea"
        tv_store_detail_address.text = sellerShopSetBasicBo?.address

    }


}
