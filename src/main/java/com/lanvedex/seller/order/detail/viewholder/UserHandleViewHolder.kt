/*
 * Renders the seller's action panel in an order-detail list. bind reads the order status and
 * decides which parts show: the panel container, a contact text and two buttons. It also sets
 * their labels and which listener method each tap calls. Two helpers cover shared layouts: one for
 * undelivered orders, split by shipment status, and one that shows a single contact button. Every
 * click handler checks that the externally assigned listener is initialized at tap time, so taps
 * before assignment do nothing.
 */
package com.lanvedex.seller.order.detail.viewholder

import android.view.View

import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.seller.R
import com.lanvedex.seller.data.entitiy.order.detail.OrderDetailEntity
import com.lanvedex.seller.data.entitiy.order.detail.UserHandleBean
import com.lanvedex.seller.order.OrderHandleListener
import com.lanvedex.seller.order.OrderTypeUtil
import kotlinx.android.synthetic.main.holder_order_detail_user_handle.view.*

class UserHandleViewHolder(itemView: View) : BaseViewHolder<UserHandleBean>(itemView) {
    // Assigned from outside after construction; because handlers read it when tapped, assigning it
    // after bind still takes effect.
    lateinit var listener: OrderHandleListener

    companion object {
        /**
         * Layout resource for this holder's item view, kept as a constant so it is reachable
         * without an instance.
         */
        const val LAYOUT = R.layout.holder_order_detail_user_handle
    }

    // Each call sets fresh click handlers on the panel's views, replacing any left from an earlier
    // bind of this recycled holder.
    override fun bind(element: UserHandleBean) {
        val data = element.item
        val offline = data.offlineStatus

        // getSellerOrderUserBo must be non-null here, or bind throws before any view is touched;
        // accid and id are captured once and closed over by the click lambdas.
        val accid = data.getSellerOrderUserBo!!.accid
        val id = data.id
        // Statuses that match no branch fall to the else case, which shows only the contact
        // button.
        when (data.orderStatus) {
            // Awaiting payment: btn_refuse offers the offline transaction and btn_agree contacts
            // the buyer, with the contact text hidden.
            OrderTypeUtil.TYPE_WAIT_PAY -> {
                containerView.layout_handle_order.visibility = View.VISIBLE
                containerView.tv_contact_buyer.visibility = View.GONE

                containerView.btn_refuse.apply {
                    visibility = View.VISIBLE
                    setText(R.string.order_status_offline)   //线下交易
                    setOnClickListener {
                        if (::listener.isInitialized) listener.startOffline(id)
                    }
                }

                containerView.btn_agree.apply {
                    visibility = View.VISIBLE
                    setText(R.string.order_contact_custom)   //联系客户
                    setOnClickListener {
                        if (::listener.isInitialized) listener.contactBuyer(accid)
                    }
                }
            }

            OrderTypeUtil.TYPE_UNDELIVERED -> {
                // The whole entity is passed because the delivery actions also need orderSn and
                // storeId.
                showDeliveryBtn(accid, data)
            }

            OrderTypeUtil.TYPE_DISPATCHED -> {
                showContactBtn(accid)
            }

            OrderTypeUtil.TYPE_TRANSACTION_DONE -> {
                // Only the container is hidden; its children keep whatever visibility and handlers
                // an earlier bind gave them.
                containerView.layout_handle_order.visibility = View.GONE
            }

            OrderTypeUtil.TYPE_TRANSACTION_CANCEL -> {
                // With offline "0" the panel is made visible with none of its buttons.
                if (offline == OrderTypeUtil.OfflineStatus.CLOSE) {
                    containerView.layout_handle_order.visibility = View.VISIBLE
                    containerView.tv_contact_buyer.visibility = View.GONE
                    containerView.btn_refuse.visibility = View.GONE
                    containerView.btn_agree.visibility = View.GONE
                } else {
                    // Any offline status other than CLOSE gets the single contact button.
                    showContactBtn(accid)
                }
            }

            // Returning orders show all three views: the contact text plus refuse and agree
            // buttons for the return.
            OrderTypeUtil.TYPE_RETURNING -> {
                containerView.layout_handle_order.visibility = View.VISIBLE
                containerView.tv_contact_buyer.apply {
                    visibility = View.VISIBLE
                    setText(R.string.order_contact_custom)
                    setOnClickListener {
                        if (::listener.isInitialized) listener.contactBuyer(accid)
                    }
                }

                containerView.btn_refuse.apply {
                    visibility = View.VISIBLE
                    setText(R.string.refuse_returning)  //拒绝退货
                    setOnClickListener {
                        if (::listener.isInitialized) listener.refuseReturning(id)
                    }
                }

                containerView.btn_agree.apply {
                    visibility = View.VISIBLE
                    setText(R.string.agree_return)  //同意
                    setOnClickListener {
                        if (::listener.isInitialized) listener.agreeReturn(id)
                    }
                }
            }

            OrderTypeUtil.TYPE_RETURNED -> {
                containerView.layout_handle_order.visibility = View.GONE
            }

            // Refund layout mirrors the returning one, but refuse calls refuseRefund while agree
            // still calls agreeReturn.
            OrderTypeUtil.TYPE_REFUNDING -> {
                containerView.layout_handle_order.visibility = View.VISIBLE
                containerView.tv_contact_buyer.apply {
                    visibility = View.VISIBLE
                    setText(R.string.order_contact_custom)
                    setOnClickListener {
                        if (::listener.isInitialized) listener.contactBuyer(accid)
                    }
                }

                containerView.btn_refuse.apply {
                    visibility = View.VISIBLE
                    setText(R.string.refuse_refunding)
                    setOnClickListener {
                        if (::listener.isInitialized) listener.refuseRefund(id)
                    }
                }

                containerView.btn_agree.apply {
                    visibility = View.VISIBLE
                    setText(R.string.agree_return)  //同意
                    setOnClickListener {
                        if (::listener.isInitialized) listener.agreeReturn(id)
                    }
                }
            }

            OrderTypeUtil.TYPE_REFUNDED -> {
                containerView.layout_handle_order.visibility = View.GONE
            }

            else -> {
                showContactBtn(accid)
            }
        }
    }

    // Chooses between two button layouts for an undelivered order by its shipment status, and
    // always makes the panel visible first.
    private fun showDeliveryBtn(accid: String, element: OrderDetailEntity) {
        containerView.layout_handle_order.visibility = View.VISIBLE
        // Compared as the string "1"; any other value, including one of a different form, takes
        // the second layout.
        if (element.shipmentsStatus == "1") {
            //需要配送
            containerView.tv_contact_buyer.visibility = View.GONE
            containerView.btn_refuse.apply {
                visibility = View.VISIBLE
                // The background and text colour set here are not reset by the other branches in
                // this class.
                setBackgroundResource(R.drawable.selector_button_red)
                setText(R.string.order_contact_custom)  //联系客户
                setTextColor(itemView.resources.getColor(R.color.colorPrimary))
                setOnClickListener {
                    if (::listener.isInitialized) listener.contactBuyer(accid)
                }
            }

            containerView.btn_agree.apply {
                visibility = View.VISIBLE
                setText(R.string.order_text_input_logistics)    //输入物流信息
                setOnClickListener {
                    // orderSn and id are read from the captured entity when tapped, not copied at
                    // bind time.
                    if (::listener.isInitialized) listener.inputLogistics(element.orderSn, element.id)
                }
            }
        } else {
            // In this layout the contact action moves to the text view, freeing both buttons for
            // the two delivery options.
            containerView.tv_contact_buyer.apply {
                visibility = View.VISIBLE
                setText(R.string.order_contact_custom)  //联系客户
                setOnClickListener {
                    if (::listener.isInitialized) listener.contactBuyer(accid)
                }
            }

            containerView.btn_refuse.apply {
                visibility = View.VISIBLE
                setBackgroundResource(R.drawable.selector_button_red)
                setText(R.string.order_text_independent_delivery)    //独立配送
                setTextColor(itemView.resources.getColor(R.color.colorPrimary))
                setOnClickListener {
                    // Sends id, storeId and orderSn in that order, unlike the other delivery
                    // calls, which put orderSn first.
                    if (::listener.isInitialized) listener.independentDelivery(element.id, element.storeId, element.orderSn)
                }
            }

            containerView.btn_agree.apply {
                visibility = View.VISIBLE
                setText(R.string.order_text_reservation_delivery)  //预约配送
                setOnClickListener {
                    if (::listener.isInitialized) listener.reservationDelivery(element.orderSn, element.id)
                }
            }
        }

    }

    // Used for dispatched orders, cancelled orders not closed offline, and unmatched statuses; the
    // contact action sits on btn_agree, not tv_contact_buyer.
    private fun showContactBtn(accid: String) {
        containerView.layout_handle_order.visibility = View.VISIBLE
        containerView.tv_contact_buyer.visibility = View.GONE
        containerView.btn_refuse.visibility = View.GONE

        containerView.btn_agree.apply {
            visibility = View.VISIBLE
            setText(R.string.order_contact_custom)  //联系客户
            setOnClickListener {
                if (::listener.isInitialized) listener.contactBuyer(accid)
            }
        }
    }
}
