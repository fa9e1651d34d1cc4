/*
 * Collects a seller's payout account details on one screen and hands them to an
 * AccountContract.Present for checking and upload. The radio groups set the account and collection
 * type codes. The city picker reports the chosen province, city and district to the presenter, and
 * this class keeps their names for display. The bank list screen returns the chosen bank through
 * onActivityResult. The finish button passes the trimmed text fields and both codes to
 * presenter.uploadAccount, and uploadSuccess closes the screen with RESULT_OK.
 */
package com.lanvedex.seller.auditing.information.account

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
import com.lanvedex.network.entity.BankEntity
import com.lanvedex.recyclerview.AdapterConstraint
import com.lanvedex.recyclerview.CommonAdapter
import com.lanvedex.seller.R
import com.lanvedex.seller.auditing.information.account.bank.BankChooseViewHolder
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.ext.hideKeyboard
import com.lanvedex.seller.utils.LBRouter
import kotlinx.android.synthetic.main.activity_account.*
import kotlinx.android.synthetic.main.layout_title_bar.*

class AccountActivity : BaseActivity(), AccountContract.View {


    private var bankAdapter = CommonAdapter<BankEntity>()
    // These start as TYPE_PRIVATE and GATHERING_ALI and change only in the radio group listeners,
    // so a group the user never touches uploads its default code.
    private var accountType = TYPE_PRIVATE
    private var gatheringType = GATHERING_ALI

    // These names are the picker's starting positions and the address label text. They are display
    // text only: the codes the upload needs are stored in the presenter and stay empty until the
    // user confirms a choice in the picker.
    private var strProvince = "四川省"
    private var strCity = "成都市"
    private var strArea = "成华区"

    override lateinit var presenter: AccountContract.Present

    private val cityPickerView = CityPickerView()

    override fun onCreate(savedInstanceState: Bundle?) {


        // The presenter is created before super.onCreate so the lateinit property is set before
        // the base onCreate runs. The AccountPresent init block also assigns itself to this same
        // property.
        presenter = AccountPresent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account)
        initViewAndEvent()
    }


    private fun initViewAndEvent() {

        // The picker needs this context before showCityPicker is called in showCityDialog.
        cityPickerView.init(this)

        tv_title.setText(R.string.title_account)


        // A checked id outside the listed buttons leaves the current code unchanged.
        rg_account_type.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.cb_private -> accountType = TYPE_PRIVATE
                R.id.cb_public -> accountType = TYPE_PUBLIC
            }
        }
        rg_gathering_type.setOnCheckedChangeListener { _, checkId ->
            when (checkId) {
                R.id.cb_gathering_ali -> gatheringType = GATHERING_ALI
                R.id.cb_gathering_wechat -> gatheringType = GATHERING_WECHAT
                R.id.cb_gathering_bank -> gatheringType = GATHERING_BANK
            }
        }
        // This maps each BankEntity item to a BankChooseViewHolder row.
        bankAdapter.setAdapterConstraint(AdapterConstraint.Builder().putConstraint(BankEntity::class,
                BankChooseViewHolder::class).build())

        with(iv_back) {
            visibility = View.VISIBLE
            setOnClickListener {
                finish()
            }
        }

        with(btn_finish) {
            setOnClickListener {
                hideKeyboard(this@AccountActivity)
                // The bank label text is sent as the bank name. When no bank was chosen this is
                // the hint text, which the presenter compares with its own placeholder string.
                presenter.uploadAccount(accountType,
                        cet_account_name.text.toString().trim(),
                        cet_account_bank_number.text.toString().trim(),
                        tv_bank_name.text.toString().trim(),
                        gatheringType)

            }
        }
        tv_bank_address.setOnClickListener {
            hideKeyboard(this)
            showCityDialog()
        }
        layout_choose_bank.setOnClickListener {
            // The chosen bank comes back through onActivityResult under
            // LBRouter.REQUEST_CODE_BANK.
            LBRouter.navigateToBankList(this)
        }
    }

    // RESULT_OK tells the calling screen that the account was uploaded.
    override fun uploadSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }


    // The config is rebuilt on each call from the last chosen names, so the wheels reopen at the
    // previous selection.
    private fun showCityDialog() {
        //设置资源
        val cityConfig = CityConfig.Builder().province(strProvince)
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
                // A null level keeps both its old name and its old presenter code. For example, if
                // only the province and city come back, the label "A-B-C" becomes "newA-newB-C".
                if (province != null) {
                    strProvince = province.name
                    presenter.selectProvinceCode(province)
                }
                if (city != null) {
                    strCity = city.name
                    presenter.selectCityCode(city)
                }
                if (district != null) {
                    strArea = district.name
                    presenter.selectDistrict(district)
                }
                tv_bank_address.text = "$strProvince-$strCity-$strArea"
            }
        })

        cityPickerView.setConfig(cityConfig)
        cityPickerView.showCityPicker()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or empty result stops here, so the bank label keeps the bank picked before.
        if (resultCode != Activity.RESULT_OK || null == data) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }

        // Only the bank request is handled, so an OK result for any other request code is ignored.
        when (requestCode) {
            LBRouter.REQUEST_CODE_BANK -> {
                // If the extra is missing, the label is reset to the hint text instead of keeping
                // a stale bank.
                val bankEntity = data?.extras?.getParcelable<BankEntity>("extra_bank")
                if (bankEntity == null) {
                    tv_bank_name.text = resources.getText(R.string.hint_choose_bank)
                } else {
                    tv_bank_name.text = bankEntity.bankName
                }

            }
        }
    }


    // These string codes pass unchanged through uploadAccount to the data source: private is "1",
    // public "0", and the collection types are "1" to "3".
    companion object {
        private const val TYPE_PRIVATE = "1"
        private const val TYPE_PUBLIC = "0"

        private const val GATHERING_ALI = "1"
        private const val GATHERING_WECHAT = "2"
        private const val GATHERING_BANK = "3"
    }
}
