/*
 * Collects either a receiver's or a consignor's name, phone, detail address and
 * province/city/district, checks them, and returns them to the caller as a LogisticsInfoEntity
 * result. onCreate reads the mode from the "address_type" extra before the views are set up,
 * because the mode picks both the title and the toast messages. The three region fields start at
 * defaults, are overwritten by the wheel picker's selection, and are copied into the entity only
 * when the finish button's checks all pass.
 */
package com.lanvedex.seller.logistics.address

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import com.lljjcoder.citywheel.CityConfig
import com.lljjcoder.style.citypickerview.CityPickerView
import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.data.entitiy.logistics.LogisticsInfoEntity
import com.lanvedex.seller.ext.hideKeyboard
import com.lanvedex.seller.logistics.LogisticsInfoType
import com.lanvedex.seller.utils.LoginMessageChecker
import com.lanvedex.seller.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_complete_address.*
import kotlinx.android.synthetic.main.layout_title_bar.*

/**
 * 设置收发件人地址信息
 */
class CompleteAddressActivity : BaseActivity(), CompleteContract.View {
    override lateinit var presenter: CompleteContract.Present

    // Defaults serve both as the picker's starting position and as the saved region if the picker
    // is never opened.
    private var strProvince = "四川省"
    private var strCity = "成都市"
    private var strArea = "成华区"

    private val cityPickerView = CityPickerView()

    // Overwritten from the "address_type" extra, which falls back to RECEIVER when absent.
    var pageType = LogisticsInfoType.RECEIVER

    // One entity per activity; each successful finish overwrites its six fields before returning
    // it.
    var logisticsInfoEntity = LogisticsInfoEntity()

    override fun onCreate(savedInstanceState: Bundle?) {
        // CompletePresent's init also writes itself back into presenter, so the lateinit is set
        // before super.onCreate runs.
        presenter = CompletePresent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complete_address)
        initBundleData()
        initViewAndEvent()
    }

    private fun initBundleData() {
        pageType = intent.getIntExtra("address_type", LogisticsInfoType.RECEIVER)
    }

    private fun initViewAndEvent() {
        // Only the two LogisticsInfoType values set a title.
        when (pageType) {
            LogisticsInfoType.RECEIVER -> tv_title.setText(R.string.title_logistics_receiver)
            LogisticsInfoType.CONSIGNOR -> tv_title.setText(R.string.title_logistics_consignor)
        }
        cityPickerView.init(this)
        iv_back.visibility = View.VISIBLE
        iv_back.setOnClickListener {
            finish()
        }
        // The zone field opens the picker instead of taking typed input, so the soft keyboard is
        // hidden.
        cet_zone.setOnClickListener {
            showCityDialog()
            hideKeyboard()
        }
        btn_finish.setOnClickListener {
            setData(
                cet_name.text.toString(),
                cet_phone.text.toString(),
                cet_detail_address.text.toString()
            )
        }
    }

    // Checks run in order: empty name, empty phone, phone format, empty address. The first failure
    // shows a toast and returns, so the entity is untouched and the screen stays open. For
    // example, an empty name with an empty phone shows only the empty-name toast.
    private fun setData(name:String,phone:String,detailAddress:String){
        when(pageType){
            LogisticsInfoType.RECEIVER -> {
                if(name.isEmpty()){
                    ToastUtils.showToast(R.string.empty_receiver_name)
                    return
                }
                if(phone.isEmpty()){
                    ToastUtils.showToast(R.string.empty_receiver_phone)
                    return
                }
                if(!LoginMessageChecker.isPhoneNumber(phone)){
                    ToastUtils.showToast(R.string.tips_phone_check)
                    return
                }
                if(detailAddress.isEmpty()){
                    ToastUtils.showToast(R.string.empty_receiver_address)
                    return
                }
                // Region values come from the picker-backed fields, not from any text field, so
                // the defaults are saved unless a selection was made.
                logisticsInfoEntity.cityName = strCity
                logisticsInfoEntity.address = detailAddress
                logisticsInfoEntity.name = name
                logisticsInfoEntity.mobile = phone
                logisticsInfoEntity.expAreaName = strArea
                logisticsInfoEntity.provinceName = strProvince
            }
            // Same checks and field copies as the receiver branch, but with the consignor
            // messages.
            LogisticsInfoType.CONSIGNOR -> {
                if(name.isEmpty()){
                    ToastUtils.showToast(R.string.empty_consignor_name)
                    return
                }
                if(phone.isEmpty()){
                    ToastUtils.showToast(R.string.empty_consignor_phone)
                    return
                }
                if(!LoginMessageChecker.isPhoneNumber(phone)){
                    ToastUtils.showToast(R.string.tips_phone_check)
                    return
                }
                if(detailAddress.isEmpty()){
                    ToastUtils.showToast(R.string.empty_consignor_address)
                    return
                }
                logisticsInfoEntity.cityName = strCity
                logisticsInfoEntity.address = detailAddress
                logisticsInfoEntity.name = name
                logisticsInfoEntity.mobile = phone
                logisticsInfoEntity.expAreaName = strArea
                logisticsInfoEntity.provinceName = strProvince
            }
        }
        // The caller reads the entity from the RESULT_OK intent under this key, and the screen
        // closes straight away.
        Intent().let {
            it.putExtra("result_data_logistics_address",logisticsInfoEntity)
            setResult(Activity.RESULT_OK,it)
            finish()
        }
    }

    // The picker opens at the currently held region, so reopening it starts at the last choice.
    private fun showCityDialog() {
        val cityConfig = CityConfig.Builder()
            .province(strProvince)
            .provinceCyclic(false)
            .city(strCity)
            .cityCyclic(false)
            .district(strArea)
            .districtCyclic(false)
            .title(resources.getString(R.string.choice_city))
            .build()
        cityPickerView.setOnCityItemClickListener(object :
            OnCityItemClickListener() {
            @SuppressLint("SetTextI18n")
            override fun onSelected(
                province: ProvinceBean?,
                city: CityBean?,
                district: DistrictBean?
            ) {
                // A null bean keeps that level's previous value rather than clearing it.
                province?.let {
                    strProvince = it.name
                }
                city?.let {
                    strCity = it.name
                }
                district?.let {
                    strArea = it.name
                }
                // With the defaults this reads "四川省-成都市-成华区".
                cet_zone.text = "$strProvince-$strCity-$strArea"
            }
        })

        // The config is applied before showing, so the wheels start at the held values.
        cityPickerView.setConfig(cityConfig)
        cityPickerView.showCityPicker()
    }
}
