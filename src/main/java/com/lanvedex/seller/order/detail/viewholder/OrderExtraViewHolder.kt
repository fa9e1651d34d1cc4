/*
 * Shows the order's delivery method, payment method and buyer message, mapping code strings to
 * fixed labels.
 */
package com.lanvedex.seller.order.detail.viewholder

import android.view.View
import android.widget.TextView

import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.seller.R
import com.lanvedex.seller.data.entitiy.order.detail.OrderExtraBean

class OrderExtraViewHolder(itemView: View) : BaseViewHolder<OrderExtraBean>(itemView) {
    companion object {
        const val LAYOUT = R.layout.holder_order_detail_extra
    }

    override fun bind(element: OrderExtraBean) {
        // Codes other than "1" and "2" match no branch, so the TextView keeps whatever text it had
        // before.
        when (element.distributionWay) {
            "1" -> containerView.findViewById<TextView>(R.id.tv_order_detail_distribution).text = "商家急送"
            "2" -> containerView.findViewById<TextView>(R.id.tv_order_detail_distribution).text = "当日达"
        }

        // Payment codes "0", "1" and "2" each map to one fixed label; any other code leaves the
        // text unchanged.
        when (element.paymentId) {
            "0" -> containerView.findViewById<TextView>(R.id.tv_order_detail_pay_way).text = "支付宝"
            "1" -> containerView.findViewById<TextView>(R.id.tv_order_detail_pay_way).text = "微信"
            "2" -> containerView.findViewById<TextView>(R.id.tv_order_detail_pay_way).text = "银联"
        }
        containerView.findViewById<TextView>(R.id.tv_buyer_message).text = element.buyerMessage
    }

}
