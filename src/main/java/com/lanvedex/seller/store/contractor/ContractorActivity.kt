/*
 * Shows the store's contractor and bank account details from the launching intent. The entity is
 * read first, then the title bar, the contractor type label and four text fields are filled from
 * it.
 */
package com.lanvedex.seller.store.contractor

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.lanvedex.network.entity.StoreContractorEntity
import com.lanvedex.seller.R
import com.lanvedex.seller.setting.ContractorType
import kotlinx.android.synthetic.main.activity_contractor.*
import kotlinx.android.synthetic.main.layout_title_bar.*

class ContractorActivity : AppCompatActivity() {

    // Assigned in initBundleData before initViewAndEvent uses it. It is lateinit, so reading it
    // earlier throws.
    lateinit var storeContractorEntity: StoreContractorEntity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_contractor)

        initBundleData()

        initViewAndEvent()
    }

    private fun initBundleData(){
        // The same extra key as the other store info screens, holding a StoreContractorEntity in
        // this case.
        storeContractorEntity = intent.getParcelableExtra("store_basic_info")
    }

    private fun initViewAndEvent(){
        tv_title.setText(R.string.title_contractor)

        iv_back.apply {
            visibility = View.VISIBLE
            setOnClickListener { finish() }
        }

        //1表示公司，否则个人
        if (storeContractorEntity.contractorType == ContractorType.TYPE_CORPORATION) {
            tv_contractor_type.setText(R.string.type_contractor_corporation)
        } else {
            tv_contractor_type.setText(R.string.type_contractor_individual)
        }
        // These values go into the views exactly as received, with no formatting or masking of the
        // ID or card numbers.
        tv_contractor_name.text = storeContractorEntity.contractorName
        tv_contractor_number.text = storeContractorEntity.idCard
        tv_contractor_bank_number.text = storeContractorEntity.cardNum
        tv_contractor_bank_info.text = storeContractorEntity.accountBank
    }
}
