/*
 * Fills the order-info card from an OrderInfoBean. The order number and start time are always
 * written. The transaction number, pay time, delivery time and finish time rows are hidden
 * whenever their string field is empty. Every time field arrives as a string of a number, is
 * turned into a Long and formatted by DateUtils.getStringDate, and is then put into a localized
 * format string.
 */
package com.lanvedex.seller.order.detail.viewholder

import android.view.View
import android.widget.TextView

import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.seller.R
import com.lanvedex.seller.data.entitiy.order.detail.OrderInfoBean
import com.lanvedex.seller.utils.DateUtils

class OrderInfoViewHolder(view: View) : BaseViewHolder<OrderInfoBean>(view) {
    override fun bind(element: OrderInfoBean) {
        containerView.findViewById<TextView>(R.id.tv_order_number).text =
                itemView.resources.getString(R.string.order_number, element.orderNumber)
        // An empty transaction number removes the row from layout with GONE. The else branch sets
        // VISIBLE again because a row hidden by an earlier bind of this holder would otherwise
        // stay hidden.
        if(element.transactionNumber.isEmpty()) {
            containerView.findViewById<TextView>(R.id.tv_transaction_number).visibility = View.GONE
        } else {
            containerView.findViewById<TextView>(R.id.tv_transaction_number).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.tv_transaction_number).text =
                    itemView.resources.getString(R.string.order_transcation_number, element.transactionNumber)

        }
        containerView.findViewById<TextView>(R.id.tv_start_time).text =
                itemView.resources.getString(R.string.order_start_time, DateUtils.getStringDate(element.startTime.toLong()))
        // Pay, delivery and finish times follow the same pattern: an empty string hides the row,
        // otherwise the row is shown again and filled with the formatted time.
        if(element.payTime.isEmpty()) {
            containerView.findViewById<TextView>(R.id.tv_pay_time).visibility = View.GONE
        } else {
            containerView.findViewById<TextView>(R.id.tv_pay_time).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.tv_pay_time).text =
                    itemView.resources.getString(R.string.order_pay_time, DateUtils.getStringDate(element.payTime.toLong()))
        }
       if(element.deliveryTime.isEmpty()) {
           containerView.findViewById<TextView>(R.id.tv_delivery_time).visibility = View.GONE
       } else {
           containerView.findViewById<TextView>(R.id.tv_delivery_time).visibility = View.VISIBLE
           containerView.findViewById<TextView>(R.id.tv_delivery_time).text =
                   itemView.resources.getString(R.string.order_delivery_time, DateUtils.getStringDate(element.deliveryTime.toLong()))
       }
        if(element.tradingFinishTime.isEmpty()) {
            containerView.findViewById<TextView>(R.id.tv_finish_time).visibility = View.GONE
        } else {
            containerView.findViewById<TextView>(R.id.tv_finish_time).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.tv_finish_time).text =
                    itemView.resources.getString(R.string.order_finish_time, DateUtils.getStringDate(element.tradingFinishTime.toLong()))
        }
    }

    companion object {
        /**
         * Layout resource paired with this holder type.
         */
        const val LAYOUT =  R.layout.holder_order_info
    }
}
