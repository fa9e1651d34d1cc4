/*
 * Shows the store owner's identity verification record from the launching intent: the name, the ID
 * number, and whether both ID card images are present. The entity is read before any view is
 * filled.
 */
package com.lanvedex.seller.store.certification

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.lanvedex.network.entity.StoreCertificationEntity
import com.lanvedex.seller.R
import kotlinx.android.synthetic.main.activity_certification_info.*
import kotlinx.android.synthetic.main.layout_title_bar.*

class CertificationInfoActivity : AppCompatActivity() {

    // Set by initBundleData before initViewAndEvent reads it. An earlier read throws because it is
    // lateinit.
    private lateinit var certificationEntity: StoreCertificationEntity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_certification_info)

        initBundleData()

        initViewAndEvent()
    }

    private fun initBundleData(){
        // Uses the same extra key as the business license and contractor screens, but here the
        // value must be a StoreCertificationEntity.
        certificationEntity = intent.getParcelableExtra("store_basic_info")
    }

    private fun initViewAndEvent(){
        tv_title.setText(R.string.title_shopkeeper_authenticate)

        iv_back.apply {
            visibility = View.VISIBLE
            setOnClickListener { finish() }
        }

        tv_name.text = certificationEntity.name
        tv_number.text = certificationEntity.idNumber
        // Counts as uploaded only when both sides are non-empty. For example, a front image with
        // an empty back image falls to the not-uploaded branch.
        if (certificationEntity.idCardPositive.isNotEmpty() &&
            certificationEntity.idCardReverse.isNotEmpty()) {
            tv_status_contractor_authenticate.setText(R.string.title_uploaded)
            // Only the uploaded state is recoloured. The other branch keeps the layout's default
            // text colour.
            tv_status_contractor_authenticate
                .setTextColor(resources.getColor(R.color.colorPrimary))
        } else {
            tv_status_contractor_authenticate.setText(R.string.title_not_upload)
        }

    }
}
