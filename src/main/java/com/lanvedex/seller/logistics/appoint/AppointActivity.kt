/*
 * Shows and edits the logistics appointment for one order. onCreate reads the order id and number
 * from the intent and asks the presenter for that order's addresses. The presenter answers through
 * the show callbacks, which fill the company, consignor and receiver views. Tapping the company
 * row or an address row opens another screen through LBRouter, and onActivityResult hands the
 * chosen company or edited address back to the presenter by request code. The appoint button
 * leaves submission to the presenter, which calls appointSuccess when it is done.
 */
package com.lanvedex.seller.logistics.appoint

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.data.entitiy.logistics.LogisticsCompanyEntity
import com.lanvedex.seller.data.entitiy.logistics.LogisticsInfoEntity
import com.lanvedex.seller.event.EventMessage
import com.lanvedex.seller.logistics.LogisticsInfoType
import com.lanvedex.seller.utils.LBRouter
import kotlinx.android.synthetic.main.activity_appoint.*
import kotlinx.android.synthetic.main.layout_title_bar.*
import org.greenrobot.eventbus.EventBus

class AppointActivity : BaseActivity(), AppointContract.View {
    /**
     * Posts an UPDATE_ORDER_LIST event tagged with the undelivered order page type on the default
     * EventBus, then closes this screen.
     */
    override fun appointSuccess() {
        EventBus.getDefault().post(EventMessage(EventMessage.UPDATE_ORDER_LIST, EventMessage.PAGE_ORDER_TYPE_UNDELIVERED))
        finish()
    }

    override fun showLogisticsCompany(logisticsBean: LogisticsCompanyEntity) {
        tv_logistics_name.text = logisticsBean.expressCompanyName
    }

    override fun showConsignorInfo(logisticsConsignor: LogisticsInfoEntity) {
        // Province, city, area and street are joined with no separator before being formatted into
        // the resource string.
        var consignorString = resources.getString(R.string.order_consignor_detail_address, logisticsConsignor.provinceName + logisticsConsignor.cityName + logisticsConsignor.expAreaName + logisticsConsignor.address)
        var spannableAddress = SpannableString(consignorString)

        consignorString = resources.getString(R.string.order_consignor_name, logisticsConsignor.name)
        var spanableName = SpannableString(consignorString)

        var foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#eb000000"))
        // Colors the name from character 4 to the end and the address from character 6 to the end.
        // Each formatted string must therefore be at least that long, or setSpan throws.
        spanableName.setSpan(foregroundColorSpan, 4, spanableName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#eb000000"))
        spannableAddress.setSpan(foregroundColorSpan, 6, spannableAddress.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        tv_consignor_address.text = spannableAddress
        tv_consignor_name.text = spanableName
        tv_consignor_phone.text = logisticsConsignor.mobile
    }

    override fun showReceiverInfo(logisticsReceiver: LogisticsInfoEntity) {
        // Same steps as showConsignorInfo, using the receiver's resource strings and views.
        var receiverString = resources.getString(R.string.order_receiver_detail_address, logisticsReceiver.provinceName + logisticsReceiver.cityName + logisticsReceiver.expAreaName + logisticsReceiver.address)
        var spannableAddress = SpannableString(receiverString)

        receiverString = resources.getString(R.string.order_receiver_name, logisticsReceiver.name)
        var spanableName = SpannableString(receiverString)

        var foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#eb000000"))
        spanableName.setSpan(foregroundColorSpan, 4, spanableName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#eb000000"))
        spannableAddress.setSpan(foregroundColorSpan, 6, spannableAddress.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        tv_receiver_address.text = spannableAddress
        tv_receiver_name.text= spanableName
        tv_receiver_phone.text = logisticsReceiver.mobile
    }

    /**
     * Unlike the other state fields, orderId is not private.
     */
    lateinit var orderId: String

    private lateinit var orderNumber: String

    private lateinit var logisticsData: LogisticsCompanyEntity

    private lateinit var addressInfo: LogisticsInfoEntity

    override lateinit var presenter: AppointContract.Present

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the presenter already exists while the base class
        // runs.
        presenter = AppointPresent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appoint)
        initBundleData()
        // Must come after initBundleData, because it reads orderNumber.
        initViewAndEvent()
    }

    private fun initBundleData() {
        // Both extras must be present. getStringExtra gives null for a missing key, and assigning
        // null to these non-null properties throws.
        orderId = intent.getStringExtra("order_id")
        orderNumber = intent.getStringExtra("order_number")
        // The addresses arrive later through showConsignorInfo and showReceiverInfo.
        presenter.getOrderAddress(orderId, orderNumber)
    }

    private fun initViewAndEvent() {
        tv_appoint_order_number.text = orderNumber
        tv_title.setText(R.string.title_appoint_logistics)
        iv_back.visibility = View.VISIBLE
        iv_back.setOnClickListener { finish() }
        btn_appoint.setOnClickListener { presenter.submitAppoint() }
        layout_choose_company.setOnClickListener {
            LBRouter.navigateToLogisticsList(this)
        }
        // The row and its edit icon open the same address screen.
        layout_receiver_info.setOnClickListener {
            LBRouter.navigateToCompleteInfo(this, LogisticsInfoType.RECEIVER)
        }
        iv_edit_receiver.setOnClickListener {
            LBRouter.navigateToCompleteInfo(this, LogisticsInfoType.RECEIVER)
        }
        layout_consignor_info.setOnClickListener {
            LBRouter.navigateToCompleteInfo(this, LogisticsInfoType.CONSIGNOR)
        }
        iv_edit_consignor.setOnClickListener {
            LBRouter.navigateToCompleteInfo(this, LogisticsInfoType.CONSIGNOR)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK is handled; a cancelled or other result leaves the current data as it is.
        when(resultCode) {
            RESULT_OK -> {
                when(requestCode) {
                    // chosen logistics company
                    LBRouter.REQUEST_CODE_LOGISTICS -> {
                        // data is asserted non-null, so an OK result that comes back without an
                        // intent throws here.
                        logisticsData = data!!.getParcelableExtra("result_data_logistics")
                        presenter.setLogisticsData(logisticsData)
                    }
                    // edited receiver address
                    LBRouter.REQUEST_CODE_LOGISTICS_RECEIVER -> {
                        // Both address cases share addressInfo, so it holds whichever address was
                        // edited last.
                        addressInfo = data!!.getParcelableExtra("result_data_logistics_address")
                        presenter.setAddressInfo(addressInfo, LogisticsInfoType.RECEIVER)
                    }
                    // edited consignor address
                    LBRouter.REQUEST_CODE_LOGISTICS_CONSIGNOR -> {
                        addressInfo = data!!.getParcelableExtra("result_data_logistics_address")
                        presenter.setAddressInfo(addressInfo, LogisticsInfoType.CONSIGNOR)
                    }
                }
            }
        }
    }
}
