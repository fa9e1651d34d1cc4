/*
 * Renders one seller order as a list row and wires its action buttons to an OrderHandleListener.
 * bind copies the buyer, order number, date, totals and one inflated goods row per item into the
 * row. It then hands the order and offline statuses to setHandleView, which picks which of the
 * three buttons show and what each one calls. Rows are recycled, so every bind has to overwrite
 * whatever an earlier order left in the views. The listener is assigned from outside and may be
 * absent when a button is tapped.
 */
package com.lanvedex.seller.order.orderlist

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.seller.R
import com.lanvedex.seller.data.entitiy.order.orderitem.OrderItemEntity
import com.lanvedex.seller.order.OrderHandleListener
import com.lanvedex.seller.order.OrderTypeUtil
import com.lanvedex.seller.utils.DateUtils
import kotlinx.android.synthetic.main.item_order.*

class OrderViewHolder(itemView: View) : BaseViewHolder<OrderItemEntity>(itemView) {
    // Set again on every bind. Some click lambdas read it when tapped instead of capturing values,
    // so they act on the order most recently bound to this holder.
    lateinit var itemData: OrderItemEntity
    // Every click handler checks isInitialized first, so a tap before this is assigned does
    // nothing instead of throwing UninitializedPropertyAccessException.
    lateinit var listener: OrderHandleListener

    companion object {
        /**
         * Layout resource this holder expects to wrap.
         */
        const val LAYOUT = R.layout.item_order
    }

    // Fills the row from element, then sets the status label and action bar last, because those
    // depend on both orderStatus and offlineStatus.
    override fun bind(element: OrderItemEntity) {
        itemData = element
        Glide.with(itemView).load(element.getSellerOrderUserBo.headerUrl).into(iv_customer_avatar)
        tv_customer_name.text = element.getSellerOrderUserBo.nickName
        tv_order_number.text = element.orderSn
        tv_order_date.text = DateUtils.getStringDate(element.createTime)

        title_total_quantity.text = itemView.resources.getString(R.string.format_quantity, element.orderNum)
        tv_total_amount.text = itemView.resources.getString(R.string.format_amount, element.actualPayment)
        // Marks the status view as selected on every bind, so any state-list resources on it show
        // their selected state.
        tv_order_status.isSelected = true
        // Clearing first stops goods from a recycled row's earlier order from piling up. An order
        // with 2 items ends with 4 children: a goods row and a divider for each item, including
        // after the last one.
        layout_order_good.removeAllViews()
        for (bo in element.getSellerOrderItemBoList) {
            val orderGoodView = LayoutInflater.from(itemView.context).inflate(R.layout.item_order_good, layout_order_good, false)
            orderGoodView.findViewById<TextView>(R.id.tv_good_title).text = bo.goodsTitle
            orderGoodView.findViewById<TextView>(R.id.tv_good_desc).text = bo.chooseModel
            orderGoodView.findViewById<TextView>(R.id.tv_amount).text = itemView.resources.getString(R.string.format_count, bo.number)
            orderGoodView.findViewById<TextView>(R.id.tv_price).text = itemView.resources.getString(R.string.format_price, bo.price)
            val divider = LayoutInflater.from(itemView.context).inflate(R.layout.divider_margin_start_16, layout_order_good, false)
            layout_order_good.addView(orderGoodView)
            layout_order_good.addView(divider)
        }

        // The label is derived from both statuses, not from orderStatus alone.
        tv_order_status.text = OrderTypeUtil.getOrderType(element.orderStatus, element.offlineStatus)
        setHandleView(element.orderStatus, element.offlineStatus, element.id, element.getSellerOrderUserBo.accid, element)
    }

    // Each branch that shows the action bar sets the visibility of all three buttons and replaces
    // the click listener of each visible one, so nothing from a recycled row's earlier order
    // survives. Branches that hide the bar leave the buttons untouched, since they cannot be seen.
    private fun setHandleView(orderStatus: String, offlineStatus: String, orderId: String, accid: String, element: OrderItemEntity) {
        // showDeliveryBtn turns the second gray button red; every other status shows it gray.
        btn_gray_second.setBackgroundResource(R.drawable.selector_button_gray)
        // Resetting before the when matters on recycled rows. Without it, a row that last showed
        // an undelivered order would keep the red background and primary text colour here.
        btn_gray_second.setTextColor(itemView.resources.getColor(R.color.text_title))
        when (orderStatus) {
            OrderTypeUtil.TYPE_WAIT_PAY -> {
                layout_handle_order.visibility = View.VISIBLE
                btn_gray_first.visibility = View.GONE
                btn_gray_second.visibility = View.VISIBLE
                btn_gray_second.setText(R.string.order_status_offline)
                // orderId and accid are captured when bound, so each tap reports the ids of the
                // order shown at bind time.
                btn_gray_second.setOnClickListener { if (::listener.isInitialized) listener.startOffline(orderId) }
                btn_red.visibility = View.VISIBLE
                btn_red.setText(R.string.order_contact_custom)
                btn_red.setOnClickListener { if (::listener.isInitialized) listener.contactBuyer(accid) }
            }
            OrderTypeUtil.TYPE_UNDELIVERED -> {
                showDeliveryBtn(accid, element)
            }
            OrderTypeUtil.TYPE_DISPATCHED -> {
                showContactBtn(accid)
            }
            // Completed, returned and refunded orders offer no actions, so only the container is
            // hidden.
            OrderTypeUtil.TYPE_TRANSACTION_DONE -> {
                layout_handle_order.visibility = View.GONE
            }
            OrderTypeUtil.TYPE_RETURNED, OrderTypeUtil.TYPE_REFUNDED -> {
                layout_handle_order.visibility = View.GONE
            }
            OrderTypeUtil.TYPE_REFUNDING -> {
                layout_handle_order.visibility = View.VISIBLE
                btn_gray_first.visibility = View.VISIBLE
                btn_gray_first.setText(R.string.order_contact_custom)
                btn_gray_first.setOnClickListener { if (::listener.isInitialized) listener.contactBuyer(accid) }
                btn_gray_second.visibility = View.VISIBLE
                btn_gray_second.setText(R.string.refuse_refunding)
                btn_gray_second.setOnClickListener { if (::listener.isInitialized) listener.refuseRefund(orderId) }
                btn_red.visibility = View.VISIBLE
                btn_red.setText(R.string.agree_return)
                btn_red.setOnClickListener { if (::listener.isInitialized) listener.agreeReturn(orderId) }
            }
            OrderTypeUtil.TYPE_RETURNING -> {
                layout_handle_order.visibility = View.VISIBLE
                btn_gray_first.visibility = View.VISIBLE
                btn_gray_first.setText(R.string.order_contact_custom)
                btn_gray_first.setOnClickListener { if (::listener.isInitialized) listener.contactBuyer(accid) }
                btn_gray_second.visibility = View.VISIBLE
                btn_gray_second.setText(R.string.refuse_returning)
                btn_gray_second.setOnClickListener { if (::listener.isInitialized) listener.refuseReturning(orderId) }
                btn_red.visibility = View.VISIBLE
                btn_red.setText(R.string.agree_return)
                btn_red.setOnClickListener { if (::listener.isInitialized) listener.agreeReturn(orderId) }
            }
            // A cancelled order shows the contact button only when offlineStatus is not
            // OfflineStatus.CLOSE.
            OrderTypeUtil.TYPE_TRANSACTION_CANCEL -> {
                // With offlineStatus "0" the bar is made visible with none of its buttons.
                if (offlineStatus == OrderTypeUtil.OfflineStatus.CLOSE) {
                    layout_handle_order.visibility = View.VISIBLE
                    btn_gray_first.visibility = View.GONE
                    btn_gray_second.visibility = View.GONE
                    btn_red.visibility = View.GONE
                } else {
                    showContactBtn(accid)
                }
            }
            else -> {
                // Any status not listed above, including unknown strings, falls back to a single
                // contact button.
                showContactBtn(accid)
            }
        }
    }

    // Picks the undelivered layout from shipmentsStatus. With "1" there are two buttons: a red
    // contact button and one for entering logistics. Any other value, including an empty string,
    // gives three buttons: contact, independent delivery and reservation delivery.
    private fun showDeliveryBtn(accid: String, element: OrderItemEntity) {
        layout_handle_order.visibility = View.VISIBLE
        if (element.shipmentsStatus == "1") {
            btn_gray_first.visibility = View.GONE
            btn_gray_second.visibility = View.VISIBLE
            btn_gray_second.setBackgroundResource(R.drawable.selector_button_red)
            btn_gray_second.setText(R.string.order_contact_custom)
            btn_gray_second.setTextColor(itemView.resources.getColor(R.color.colorPrimary))
            btn_gray_second.setOnClickListener { if (::listener.isInitialized) listener.contactBuyer(accid) }
            btn_red.visibility = View.VISIBLE
            btn_red.setText(R.string.order_text_input_logistics)
            // Reads itemData when tapped rather than using the element parameter. Both name the
            // same order until the holder is bound again.
            btn_red.setOnClickListener { if (::listener.isInitialized) listener.inputLogistics(itemData.orderSn,itemData.id) }
        } else {
            btn_gray_first.visibility = View.VISIBLE
            btn_gray_first.setText(R.string.order_contact_custom)
            btn_gray_first.setOnClickListener { if (::listener.isInitialized) listener.contactBuyer(accid) }
            btn_gray_second.visibility = View.VISIBLE
            btn_gray_second.setBackgroundResource(R.drawable.selector_button_red)
            btn_gray_second.setText(R.string.order_text_independent_delivery)
            btn_gray_second.setTextColor(itemView.resources.getColor(R.color.colorPrimary))
            btn_gray_second.setOnClickListener { if (::listener.isInitialized) listener.independentDelivery(element.id,element.storeId,element.orderSn) }
            btn_red.visibility = View.VISIBLE
            btn_red.setText(R.string.order_text_reservation_delivery)
            btn_red.setOnClickListener { if (::listener.isInitialized) listener.reservationDelivery(itemData.orderSn,itemData.id) }
        }
    }

    // Shared by the dispatched branch, non-closed cancellations and unknown statuses. It hides
    // both gray buttons, so only the red contact button stays.
    private fun showContactBtn(accid: String) {
        layout_handle_order.visibility = View.VISIBLE
        btn_gray_first.visibility = View.GONE
        btn_gray_second.visibility = View.GONE
        btn_red.visibility = View.VISIBLE
        btn_red.setText(R.string.order_contact_custom)
        btn_red.setOnClickListener { if (::listener.isInitialized) listener.contactBuyer(accid) }
    }
}
