/*
 * Collects a store's contact, phone, name, region and address and hands them to the presenter,
 * which answers through the view callbacks. The image rows only ask the presenter to choose an
 * image. showSelectPhoneView opens the upload screen, and onActivityResult routes the returned URL
 * by request code. Region picking keeps the chosen names locally and forwards their ids to the
 * presenter. updateSuccess returns RESULT_OK to the caller and closes the screen.
 */
package com.lanvedex.seller.auditing.information.store

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.LifecycleObserver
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
import com.lanvedex.seller.uploadimage.UploadImageType
import com.lanvedex.seller.ext.hideKeyboard
import com.lanvedex.seller.utils.LBRouter
import kotlinx.android.synthetic.main.activity_store_info.*
import kotlinx.android.synthetic.main.layout_title_bar.*

class StoreInfoActivity : BaseActivity(), StoreInfoContract.View {

    override lateinit var presenter: StoreInfoContract.Present

    // These are the last chosen province, city and district names. They seed the picker each time
    // it opens, so it reopens on the previous choice.
    private var strProvince = "四川省"
    private var strCity = "成都市"
    private var strArea = "成华区"

    // A single picker is reused for every dialog. initInfoAndEvent initialises it with this
    // activity before it is first shown.
    private val cityPickerView = CityPickerView()

    override fun getLifecycleObserver(): LifecycleObserver {
        // Delegates to the contract View's implementation. The explicit super qualifier is needed
        // when more than one supertype could supply this method.
        return super<StoreInfoContract.View>.getLifecycleObserver()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the lateinit presenter is set before any code reached
        // from the base onCreate reads it. Reading it while unset would throw.
        presenter = StoreInfoPresent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_info)
        initInfoAndEvent()
    }

    override fun updateSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showSelectPhoneView(isStore: Boolean, type: Int, imagePath: String?) {
        LBRouter.navigateToUploadImage(this, type, isStore, imagePath)
    }

    override fun setLogoText(logoText: Int) = status_logo.setText(logoText)
    override fun setCashierText(cashierText: Int) = status_cashier.setText(cashierText)
    override fun setStorePhotoText(text: Int) = status_store_photo.setText(text)
    override fun setStoreName(storeName: String) {
    }

    override fun setContact(contact: String) {
    }

    override fun setContactNumber(contactNumber: String) {
    }

    override fun setAddress(address: String) {
    }


    private fun initInfoAndEvent() {
        setEditTextInputRules()
        cityPickerView.init(this)

        tv_title.setText(R.string.title_store_info)

        iv_back.apply {
            visibility = View.VISIBLE
            setOnClickListener { finish() }
        }

        btn_finish.setOnClickListener {
            // All five fields are trimmed and passed on as they are, empty or not. This handler
            // does no empty check of its own.
            val contact = cet_store_contact.text.toString().trim()
            val contactNumber = cet_store_contact_number.text.toString().trim()
            val name = cet_store_name.text.toString().trim()
            val zone = cet_store_zone.text.toString().trim()
            val address = cet_store_address.text.toString().trim()
            presenter.uploadStoreInfo(contact, contactNumber, name, zone, address)
        }

        rl_store_photo.setOnClickListener {
            presenter.chooseStoreImage()
        }
        rl_store_cashier.setOnClickListener {
            presenter.chooseCashierImage()
        }
        rl_store_logo.setOnClickListener {
            presenter.chooseLogoImage()
        }
        // The zone field opens the picker instead of taking typed text. The keyboard is hidden
        // first so it does not cover the dialog.
        cet_store_zone.setOnClickListener {
            hideKeyboard()
            showCityDialog()
        }
    }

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
        // A new listener is set on every open, replacing the previous one.
        cityPickerView.setOnCityItemClickListener(object : OnCityItemClickListener() {
            @SuppressLint("SetTextI18n")
            override fun onSelected(province: ProvinceBean?, city: CityBean?, district: DistrictBean?) {
                // Each level is updated only when its bean is non-null. A null level keeps its
                // earlier name and sends no id to the presenter.
                province?.let { pb ->
                    strProvince = pb.name
                    presenter.selectProvinceCode(pb.provinceId)
                }
                city?.let { cb ->
                    strCity = cb.name
                    presenter.selectCityCode(cb.cityid)
                }
                district?.let {
                    strArea = it.name
                    presenter.selectDistrict(it.areaId)
                }
                // With the defaults untouched this shows 四川省-成都市-成华区. If only the city bean
                // changes, the other two parts keep their earlier names.
                cet_store_zone.text = "$strProvince-$strCity-$strArea"
            }
        })
        cityPickerView.setConfig(cityConfig)
        cityPickerView.showCityPicker()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed uploads, and results without an intent, leave the presenter
        // unchanged.
        if (resultCode != Activity.RESULT_OK) return
        data ?: return
        val imageUrl = data.getStringExtra("extra_result_upload")
        // Request codes: 11 store photo, 12 cashier, 13 logo
        when (requestCode) {
            // Each upload type constant maps to the matching presenter setter. Any other request
            // code is ignored.
            UploadImageType.TYPE_SHOP_FRONT -> presenter.selectStoreImage(imageUrl)
            UploadImageType.TYPE_SHOP_CASHIER -> presenter.selectCashierImage(imageUrl)
            UploadImageType.TYPE_SHOP_LOGO -> presenter.selectLogoImage(imageUrl)
            else -> {
            }
        }
    }

    private fun setEditTextInputRules() {
    }
}
