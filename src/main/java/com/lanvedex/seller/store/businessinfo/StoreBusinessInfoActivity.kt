/*
 * Shows a store's business license details passed in through the launching intent. onCreate
 * inflates the layout, reads the parcelable entity, then fills the title bar, five labelled text
 * rows and a license image.
 */
package com.lanvedex.seller.store.businessinfo

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.bumptech.glide.Glide
import com.lanvedex.network.entity.StoreBusinessLicenseEntity
import com.lanvedex.seller.R
import kotlinx.android.synthetic.main.activity_store_business_info.*
import kotlinx.android.synthetic.main.layout_title_bar.*

class StoreBusinessInfoActivity : AppCompatActivity() {

    // Assigned only in initBundleData. Since it is lateinit, any read before that call throws
    // UninitializedPropertyAccessException.
    private lateinit var storeBusinessLicenseEntity: StoreBusinessLicenseEntity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_store_business_info)

        // Must run before initViewAndEvent, because every text row and the image read the entity.
        initBundleData()

        initViewAndEvent()
    }

    private fun initBundleData(){
        // All three store info screens read the same extra key, so the caller must put a
        // StoreBusinessLicenseEntity under it here.
        storeBusinessLicenseEntity = intent.getParcelableExtra("store_basic_info");
    }

    private fun initViewAndEvent(){
        tv_title.setText(R.string.title_store_business_license_info)

        iv_back.apply {
            visibility = View.VISIBLE
            setOnClickListener { finish() }
        }

        // The label is prepended in code, so each text view holds the label and value as one
        // string.
        tv_name.text = "营业执照名称: ${storeBusinessLicenseEntity.businessLicenseName}"

        tv_legal_representative.text = "法人代表/经营者: ${storeBusinessLicenseEntity.legalRepresentative}"

        tv_dead_line.text = "营业执照有效期: ${storeBusinessLicenseEntity.businessLicenseValidity}"

        tv_number.text = "注册号/统一信用代码: ${storeBusinessLicenseEntity.registrationNumber}"

        tv_address.text = "经营场所: ${storeBusinessLicenseEntity.businessLocation}"

        // Glide treats businessLicense as the image source and ties the request to this activity's
        // lifecycle.
        Glide.with(this).load(storeBusinessLicenseEntity.businessLicense).into(iv_pic)
    }
}
