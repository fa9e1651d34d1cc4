/*
 * Screen where a seller enters shipping details for one order. The order id comes from the
 * launching intent, the courier company from the logistics picker's result, and the tracking
 * number from a text field. The submit button hands all three to the presenter, which validates
 * and uploads them. On success the presenter calls successShipping, which broadcasts an order-list
 * refresh and closes the screen.
 */
package com.lanvedex.seller.logistics.shippinginformation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.data.entitiy.logistics.LogisticsCompanyEntity
import com.lanvedex.seller.event.EventMessage
import com.lanvedex.seller.utils.LBRouter

import org.greenrobot.eventbus.EventBus

/**
 * 编辑运单号信息
 */
class ShippingInformationActivity : BaseActivity(), ShippingContract.View {
    lateinit var orderId: String
    /**
     * Stays uninitialized until a company is picked, which the submit handler checks with
     * isInitialized.
     */
    lateinit var logisticsData: LogisticsCompanyEntity

    override lateinit var presenter: ShippingContract.Present

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the lateinit presenter is ready for any base-class access;
        // ShippingPresent's init block also assigns itself here.
        presenter = ShippingPresent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shipping_information)
        initBundleData()
        initViewAndEvent()
    }

    private fun initViewAndEvent() {
        // A pick made from this list is stored only when it comes back with RESULT_OK and
        // REQUEST_CODE_LOGISTICS.
        findViewById<ConstraintLayout>(R.id.layout_logistics)
            .setOnClickListener {
                LBRouter.navigateToLogisticsList(this)
            }

        findViewById<TextView>(R.id.tv_title)
            .setText(R.string.title_shipping_information)

        findViewById<ImageView>(R.id.iv_back)
            .apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    finish()
                }
            }

        findViewById<Button>(R.id.btn_submit)
            .setOnClickListener {
                // No company picked yet: submit an empty code so the presenter reports it
                if (::logisticsData.isInitialized) {
                    // The tracking number is read when the button is tapped, so any edits made
                    // after picking a company are included.
                    presenter.uploadInfo(
                        orderId,
                        logisticsData.expressCompanyCode,
                        findViewById<EditText>(R.id.edt_logistics_number).text.toString()
                    )
                } else {
                    presenter.uploadInfo(
                        orderId,
                        "",
                        findViewById<EditText>(R.id.edt_logistics_number).text.toString()
                    )
                }
            }
    }

    override fun successShipping() {
        // Tells subscribers to refresh the undelivered page of the order list before the screen
        // closes.
        EventBus
            .getDefault()
            .post(
                EventMessage(
                    EventMessage.UPDATE_ORDER_LIST,
                    EventMessage.PAGE_ORDER_TYPE_UNDELIVERED
                )
            )
        finish()
    }

    private fun initBundleData() {
        orderId = intent.getStringExtra("order_id")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results leave any earlier pick untouched.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            LBRouter.REQUEST_CODE_LOGISTICS -> {
                logisticsData = data!!.getParcelableExtra("result_data_logistics")
                showLogistics(logisticsData)
            }
            else -> { }
        }
    }

    private fun showLogistics(logisticsData: LogisticsCompanyEntity?) {
        findViewById<TextView>(R.id.tv_logistics_name).apply {
            text = logisticsData!!.expressCompanyName
        }
    }
}
