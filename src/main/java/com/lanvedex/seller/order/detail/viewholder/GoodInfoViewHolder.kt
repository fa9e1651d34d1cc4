/*
 * Binds the goods summary row of an order detail: product and buyer images load through Glide, and
 * text fields show the title, chosen model, quantity, money amounts and a status label. Every
 * amount goes through the same unit-price string resource. When the order holds more than one
 * item, a "find more" row is shown, and clicking it reports the order id to an optional listener.
 */
package com.lanvedex.seller.order.detail.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.seller.R
import com.lanvedex.seller.data.entitiy.order.detail.GoodInfoBean
import com.lanvedex.seller.order.FindAllGoodListener
import com.lanvedex.seller.order.OrderTypeUtil
import com.lanvedex.seller.widget.imageview.RoundImageView

class GoodInfoViewHolder(itemView: View) : BaseViewHolder<GoodInfoBean>(itemView) {
    companion object {
        const val LAYOUT = R.layout.detail_holder_good_info
    }

    /**
     * The owner sets this after creation; bind works without it, and clicks on the more-goods row
     * are ignored until it is assigned.
     */
    lateinit var listener: FindAllGoodListener

    override fun bind(element: GoodInfoBean) {
        Glide.with(itemView).load(element.goodInfo.modelPictures)
                .into(containerView.findViewById<ImageView>(R.id.iv_good_cover))
        Glide.with(itemView).load(element.buyerInf.headerUrl)
                .into(containerView.findViewById<RoundImageView>(R.id.buyer_avatar))
        containerView.findViewById<TextView>(R.id.buyer_nickname).text = element.buyerInf.nickName
        containerView.findViewById<TextView>(R.id.tv_good_title).text = element.goodInfo.goodsTitle
        containerView.findViewById<TextView>(R.id.tv_good_desc).text = element.goodInfo.chooseModel
        containerView.findViewById<TextView>(R.id.tv_discount).text = itemView.resources.getString(R.string.after_sale_unit_price
                , element.goodPreferential)
        containerView.findViewById<TextView>(R.id.tv_unit_price).text = itemView.resources.
                getString(R.string.after_sale_unit_price, element.goodInfo.price)
        containerView.findViewById<TextView>(R.id.tv_good_barter_quantity).text =
                itemView.resources.getString(R.string.good_quantity, element.goodInfo.number)
        containerView.findViewById<TextView>(R.id.tv_good_amount).text = itemView.resources.
                getString(R.string.after_sale_unit_price,element.goodTotalAmount)
        containerView.findViewById<TextView>(R.id.tv_freight).text = itemView.resources.
                getString(R.string.after_sale_unit_price,element.goodFreight)
        containerView.findViewById<TextView>(R.id.tv_final_amount_value).text = itemView.resources
                .getString(R.string.after_sale_unit_price,element.goodActualPayment)
        // The label depends on both orderStatus and offlineStatus, resolved together by
        // OrderTypeUtil.
        containerView.findViewById<TextView>(R.id.tv_status).text=OrderTypeUtil.getOrderType(element.orderStatus,element.offlineStatus)

        // For example, a goodTotalNumber of 3 shows the row with the count 3, while 1 hides it;
        // both branches set visibility because a recycled holder keeps its last state.
        if (element.goodTotalNumber > 1) {
            containerView.findViewById<LinearLayout>(R.id.layout_find_more_good).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.tv_good_all_number).text = itemView.resources
                    .getString(R.string.order_detail_good_amount, element.goodTotalNumber)
            // A new click listener replaces the previous one on every bind, so it always carries
            // the current element's orderId.
            containerView.findViewById<LinearLayout>(R.id.layout_find_more_good).setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            // Checking isInitialized avoids UninitializedPropertyAccessException
                            // when no listener was ever assigned.
                            if (this@GoodInfoViewHolder::listener.isInitialized) {
                                listener.findMoreGoods(element.orderId)
                            }
                        }
                    }
            )
        } else {
            containerView.findViewById<LinearLayout>(R.id.layout_find_more_good).visibility = View.GONE
        }
    }


}
