/*
 * Shows a form where a clerk name and mobile are entered for an order and handed to the presenter.
 * onCreate creates the presenter, reads the intent extras, and then binds views that display those
 * extras. When the presenter reports success through successShipping, the screen broadcasts an
 * order-list refresh and closes.
 */
package com.lanvedex.seller.logistics.independentdelivery

import android.arch.lifecycle.LifecycleObserver
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.event.EventMessage
import org.greenrobot.eventbus.EventBus

class IndependentDeliveryActivity : BaseActivity(), IndependentContact.View {
    override lateinit var presenter: IndependentContact.Present

    lateinit var storeId: String
    lateinit var orderId: String
    lateinit var orderSn: String

    override fun onCreate(savedInstanceState: Bundle?) {
        // The IndependentPresent constructor also assigns itself to presenter, so both assignments
        // hold the same instance.
        presenter = IndependentPresent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_independent_delivery)
        // Must run before initViewAndEvent, which reads these lateinit fields.
        initBundleData()
        initViewAndEvent()
    }

    private fun initViewAndEvent() {

        val tvStoreId = findViewById<TextView>(R.id.tv_order_id)
        tvStoreId.text = storeId

        val tvOrderNumber = findViewById<TextView>(R.id.tv_order_number)
        tvOrderNumber.text = orderSn

        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.setText(R.string.title_independent_delivery)

        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.visibility = View.VISIBLE
        ivBack.setOnClickListener { finish() }

        val btnSubmit = findViewById<Button>(R.id.btn_submit)
        // The fields are read when tapped, so the current text is sent; checks for empty input or
        // a bad phone format are left to the presenter.
        btnSubmit.setOnClickListener {
            val clerkName = findViewById<EditText>(R.id.edt_clerk_name).text.toString()
            val clerkMobile = findViewById<EditText>(R.id.edt_clerk_mobile).text.toString()
            presenter.uploadInfo(orderId, clerkName, clerkMobile)
        }
    }

    private fun initBundleData() {
        storeId = intent.getStringExtra("store_id")
        orderId = intent.getStringExtra("order_id")
        orderSn = intent.getStringExtra("order_sn")
    }

    override fun getLifecycleObserver(): LifecycleObserver {
        return super.getLifecycleObserver()
    }

    override fun successShipping() {
        // Tells order-list subscribers to reload the undelivered page before this screen closes.
        EventBus.getDefault().post(EventMessage(EventMessage.UPDATE_ORDER_LIST, EventMessage.PAGE_ORDER_TYPE_UNDELIVERED))
        finish()
    }
}
