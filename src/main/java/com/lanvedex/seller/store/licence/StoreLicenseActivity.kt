/*
 * Shows the details of one store licence that the launching screen passes in as an intent extra.
 * onCreate sets the layout, reads the extra into storeLicenseEntity, then fills the title, back
 * button, four labelled text rows and the licence image. The read must come before the view setup,
 * because every row reads the entity.
 */
package com.lanvedex.seller.store.licence

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lanvedex.network.entity.StoreLicenseEntity
import com.lanvedex.seller.R
import android.support.v7.app.AppCompatActivity

class StoreLicenseActivity : AppCompatActivity() {

    /**
     * lateinit, so any read before initBundleData assigns it throws instead of giving null.
     */
    lateinit var storeLicenseEntity: StoreLicenseEntity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_licence)
        initBundleData()
        // Runs after initBundleData, because each row below dereferences storeLicenseEntity.
        initViewAndEvent()
    }

    private fun initBundleData() {
        // The launcher must put a StoreLicenseEntity under "store_basic_info"; if the extra is
        // missing, the assignment throws.
        storeLicenseEntity = intent.getParcelableExtra("store_basic_info")
    }

    private fun initViewAndEvent() {
        findViewById<TextView>(R.id.tv_title).setText(R.string.title_store_license_info)
        findViewById<ImageView>(R.id.iv_back).run {
            visibility = View.VISIBLE
            setOnClickListener { finish() }
        }
        // Each row is a fixed label followed by one entity field, built with string templates.
        findViewById<TextView>(R.id.tv_license_name).text = "许可证名称: ${storeLicenseEntity.licenceName}"
        findViewById<TextView>(R.id.tv_license_address).text = "许可证地址: ${storeLicenseEntity.licenceAddress}"
        findViewById<TextView>(R.id.tv_license_dateline).text = "许可证有效期: ${storeLicenseEntity.licenseValidity}"
        findViewById<TextView>(R.id.tv_license_own).text = "法人代表姓名: ${storeLicenseEntity.name}"
        // Glide loads whatever licenceMap holds into iv_license, tied to this activity's
        // lifecycle.
        Glide.with(this).load(storeLicenseEntity.licenceMap).into(findViewById<ImageView>(R.id.iv_license))
    }
}
