/*
 * Screen for editing a store's name, region and street address. The region field opens a city
 * wheel picker. Each pick keeps the names here and passes the province, city and district codes to
 * the presenter. Submit hands the three text fields to the presenter, which checks and sends them,
 * then calls modifySuccess. That copies the values into the cached store data and closes the
 * screen with RESULT_OK.
 */
package com.lanvedex.seller.store.edit

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.LifecycleObserver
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
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.ext.hideKeyboard
import kotlinx.android.synthetic.main.activity_edit_store_info.*
import kotlinx.android.synthetic.main.layout_title_bar.*

class EditStoreInfoActivity : BaseActivity(), EditStoreContract.View {


    // Region names preselected in the picker and shown in the zone field. They start at fixed
    // defaults, are replaced by each pick and are saved in modifySuccess.
    private var strProvince = "四川省"
    private var strCity = "成都市"
    private var strArea = "成华区"

    private val cityPickerView = CityPickerView()
    override lateinit var presenter: EditStoreContract.Present

    override fun getLifecycleObserver(): LifecycleObserver {
        return super.getLifecycleObserver()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter's init block also assigns itself here, so presenter is already set before
        // super.onCreate runs.
        presenter = EditStorePresent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_store_info)
        initViewAndEvent()
    }

    private fun initViewAndEvent() {
        // Binds the single picker instance to this activity once; showCityDialog reuses it on
        // every open.
        cityPickerView.init(this)
        tv_title.setText(R.string.title_store_basic_info)
        iv_back.visibility = View.VISIBLE
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        cet_store_zone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Closes the soft keyboard so it is not left open under the picker.
                hideKeyboard()
                showCityDialog()
            }
        })
        btn_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                presenter.uploadStoreInfo(cet_store_name.text.toString(), cet_store_zone.text.toString(),
                        cet_store_address.text.toString())
            }
        })

    }

    private fun showCityDialog() {
        // The wheel opens on the last chosen names, so reopening it starts from the previous pick
        // rather than the defaults.
        val cityConfig = CityConfig.Builder()
                .province(strProvince)
                .provinceCyclic(false)
                .city(strCity)
                .cityCyclic(false)
                .district(strArea)
                .districtCyclic(false)
                .title(resources.getString(R.string.choice_city))
                .build()
        cityPickerView.setOnCityItemClickListener(object : OnCityItemClickListener() {
            @SuppressLint("SetTextI18n")
            override fun onSelected(province: ProvinceBean?, city: CityBean?, district: DistrictBean?) {
                // A null part keeps its earlier name and code, so the zone text still shows three
                // parts. For example, a null district after picking a new province and city gives
                // newProvince-newCity-oldArea.
                if (province != null) {
                    strProvince = province.name
                    presenter.selectProvinceCode(province.provinceId)
                }
                if (city != null) {
                    strCity = city.name
                    presenter.selectCityCode(city.cityid)
                }
                if (district != null) {
                    strArea = district.name
                    presenter.selectDistrict(district.areaId)
                }
                cet_store_zone.text = "$strProvince-$strCity-$strArea"
            }
        })
        cityPickerView.setConfig(cityConfig)
        cityPickerView.showCityPicker()
    }

    override fun modifySuccess() {
        // Each write is skipped when sellerShopSetBasicBo is null. Name and address are read from
        // the fields again at this moment.
        AccountManager.store.sellerShopSetBasicBo?.businessProvince = strProvince
        AccountManager.store.sellerShopSetBasicBo?.businessCity = strCity
        AccountManager.store.sellerShopSetBasicBo?.businessArea = strArea
        AccountManager.store.sellerShopSetBasicBo?.storeName = cet_store_name.text.toString()
        AccountManager.store.sellerShopSetBasicBo?.address = cet_store_address.text.toString()
        // Hands the launching intent back with RESULT_OK before closing.
        setResult(Activity.RESULT_OK,intent)
        finish()
    }
}
