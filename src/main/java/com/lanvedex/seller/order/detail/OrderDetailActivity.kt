/*
 * Shows one order's details as a single vertical list and handles the seller's actions on it. The
 * order id from the launching intent goes to the presenter, which answers through updateData with
 * a mixed list of bean objects. The adapter picks a view holder for each item by its bean class.
 * When the goods and user-action rows bind, their listeners are set here, so taps either open
 * other screens through LBRouter or raise confirmation dialogs whose positive button calls back
 * into the presenter. dealSuccess and offlineSuccess only show a toast when the presenter reports
 * a result.
 */
package com.lanvedex.seller.order.detail

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lanvedex.base.ViewUtils
import com.lanvedex.recyclerview.AdapterConstraint
import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.recyclerview.CommonAdapter
import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.data.entitiy.order.detail.BuyerAddressBean
import com.lanvedex.seller.data.entitiy.order.detail.DeliveryBean
import com.lanvedex.seller.data.entitiy.order.detail.GoodInfoBean
import com.lanvedex.seller.data.entitiy.order.detail.OrderExtraBean
import com.lanvedex.seller.data.entitiy.order.detail.OrderInfoBean
import com.lanvedex.seller.data.entitiy.order.detail.UserHandleBean
import com.lanvedex.seller.order.FindAllGoodListener
import com.lanvedex.seller.order.OrderHandleListener
import com.lanvedex.seller.order.detail.viewholder.AddressViewHolder
import com.lanvedex.seller.order.detail.viewholder.DeliveryViewHolder
import com.lanvedex.seller.order.detail.viewholder.GoodInfoViewHolder
import com.lanvedex.seller.order.detail.viewholder.OrderExtraViewHolder
import com.lanvedex.seller.order.detail.viewholder.OrderInfoViewHolder
import com.lanvedex.seller.order.detail.viewholder.UserHandleViewHolder
import com.lanvedex.seller.utils.LBRouter

class OrderDetailActivity : BaseActivity(), OrderDetailContract.View {


    /**
     * Assigned in onCreate before super.onCreate; because it is lateinit, any read before that
     * assignment throws UninitializedPropertyAccessException.
     */
    override lateinit var presenter: OrderDetailContract.Present

    /**
     * One adapter serves every row type, typed Any because the presenter's list mixes the six bean
     * classes registered in initViewAndEvent.
     */
    private val detailAdapter = CommonAdapter<Any>()

    override fun dealSuccess() {
        ViewUtils.showToast(R.string.title_deal_success)
    }

    override fun offlineSuccess() {
        ViewUtils.showToast(R.string.success_offline)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before super.onCreate, so the presenter already exists if the base class, or
        // anything it triggers, touches it.
        presenter = OrderDetailPresent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_detail)
        // initData runs before the RecyclerView gets its adapter. This still works because
        // detailAdapter is created with the activity, so an early updateData just fills it, and
        // the rows appear once the adapter is attached.
        initBundleData()
        initViewAndEvent()
    }


    private fun initBundleData() {
        // getStringExtra returns null when the extra is missing; the null is passed on unchanged,
        // which the String? parameter of initData allows.
        val orderId = intent.getStringExtra("order_detail_id")
        presenter.initData(orderId)
    }

    private fun initViewAndEvent() {
        val title = findViewById<TextView>(R.id.tv_title)
        title.setText(R.string.title_order_detail)
        val back = findViewById<ImageView>(R.id.iv_back)
        back.visibility = View.VISIBLE
        back.setOnClickListener { finish() }

        // Each putConstraint ties a bean class to the holder that draws it, so a row's layout
        // follows the runtime class of its item; e.g. a DeliveryBean in the list is drawn by
        // DeliveryViewHolder.
        detailAdapter.setAdapterConstraint(AdapterConstraint.Builder()
                .putConstraint(BuyerAddressBean::class,AddressViewHolder::class)
                .putConstraint(DeliveryBean::class,DeliveryViewHolder::class)
                .putConstraint(GoodInfoBean::class,GoodInfoViewHolder::class)
                .putConstraint(OrderExtraBean::class,OrderExtraViewHolder::class)
                .putConstraint(OrderInfoBean::class,OrderInfoViewHolder::class)
                .putConstraint(UserHandleBean::class,UserHandleViewHolder::class)
                .build())
        // Runs on every bind, so a recycled holder gets a fresh listener each time. Only
        // GoodInfoViewHolder and UserHandleViewHolder receive one; other holders pass through the
        // when untouched.
        detailAdapter.setOnBindHolderListener(object : CommonAdapter.OnBindHolderListener {
            override fun onBindHolder(holder: BaseViewHolder<*>, data: Any) {
                when(holder){
                    is GoodInfoViewHolder->{
                        holder.listener = object : FindAllGoodListener{
                            override fun findMoreGoods(orderId: String) {
                                // Opens the full goods list for the order id the holder supplies.
                                LBRouter.navigateToGoodList(this@OrderDetailActivity,orderId)
                            }

                        }
                    }

                    is UserHandleViewHolder->{
                        holder.listener = object : OrderHandleListener {
                            override fun independentDelivery(orderId: String, storeId: String, orderNumber: String) {
                                LBRouter.navigateToIndependentDelivery(this@OrderDetailActivity, orderId, storeId, orderNumber)
                            }

                            override fun delivery() {
                            }

                            override fun inputLogistics(orderSn: String, id: String) {
                                LBRouter.navigateToInputLogistics(this@OrderDetailActivity, id)
                            }

                            // Passes agree=true, so confirming sends the agreeing code.
                            // refuseRefund and refuseReturning below pass false and share the same
                            // refusal texts.
                            override fun agreeReturn(orderId: String) {
                                showReturnDialog(orderId, true, getString(R.string.dialog_title_agree_return),
                                        getString(R.string.dialog_message_agree_return),
                                        getString(R.string.dialog_positive_agree_return),
                                        getString(R.string.dialog_negative_agree_return))
                            }

                            override fun refuseRefund(orderId: String) {

                                showReturnDialog(orderId, false, getString(R.string.dialog_title_agree_return),
                                        getString(R.string.dialog_message_refuse_return),
                                        getString(R.string.dialog_positive_refuse_return),
                                        getString(R.string.dialog_negative_cancel))

                            }

                            override fun contactBuyer(accid: String) {
                                LBRouter.navigateToMessage(this@OrderDetailActivity, accid)
                            }

                            // Goes through a confirmation dialog rather than calling the presenter
                            // directly.
                            override fun startOffline(orderId: String) {
                                showOfflineDialog(orderId)
                            }

                            override fun reservationDelivery(orderNumber: String, orderId: String) {
                                LBRouter.navigateToAppointLogistics(this@OrderDetailActivity, orderNumber, orderId)
                            }

                            override fun refuseReturning(orderId: String) {
                                showReturnDialog(orderId, false, getString(R.string.dialog_title_agree_return),
                                        getString(R.string.dialog_message_refuse_return),
                                        getString(R.string.dialog_positive_refuse_return),
                                        getString(R.string.dialog_negative_cancel))
                            }


                        }
                    }
                }
            }
        })
        // The adapter is attached only after its listener is set, so even the first bind hands
        // listeners to the holders.
        val orderDetailRv = findViewById<RecyclerView>(R.id.rv_order_detail)
        orderDetailRv.adapter = detailAdapter
        orderDetailRv.layoutManager = LinearLayoutManager(this)
        

    }


    /**
     * Replaces the whole list and redraws every row; no per-item change notifications are sent.
     */
    override fun updateData(list: ArrayList<Any>) {
        detailAdapter.setData(list)
        detailAdapter.notifyDataSetChanged()
    }

    /**
     * Confirming calls offlineOrder with the fixed payment value "1". Cancelling only dismisses
     * the dialog, so nothing reaches the presenter.
     */
    private fun showOfflineDialog(orderId: String) {
        val dialog = AlertDialog.Builder(this).create()
        dialog.setTitle(R.string.dialog_title_offline)
        dialog.setMessage(getString(R.string.dialog_message_offline))
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.dialog_negative_cancel)) { _: DialogInterface, _: Int -> dialog.dismiss() }
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.dialog_positive_offline)) { _: DialogInterface, _: Int -> presenter.offlineOrder(orderId, "1") }
        dialog.show()
    }

    /**
     * Shared by the agree action and both refuse actions: the caller supplies every text and the
     * agree flag. E.g. agreeReturn passes true, so the positive button calls dealReturnGood("0",
     * orderId), while the negative button just dismisses.
     */
    private fun showReturnDialog(orderId: String, agree: Boolean, title: String, message: String, positive: String, negative: String) {
        // "0" agrees to the return, "1" refuses it
        val agreeString: String = if (agree) "0" else "1"
        val dialog = AlertDialog.Builder(this).create()
        dialog.setTitle(title)
        dialog.setMessage(message)
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, negative) { _: DialogInterface, _: Int -> dialog.dismiss() }
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, positive) { _: DialogInterface, _: Int -> presenter.dealReturnGood(agreeString, orderId) }
        dialog.show()
    }
}
