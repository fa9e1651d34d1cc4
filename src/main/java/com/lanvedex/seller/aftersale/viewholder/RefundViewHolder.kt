package com.lanvedex.seller.aftersale.viewholder

import android.view.View

import com.bumptech.glide.Glide
import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.seller.R
import com.lanvedex.seller.aftersale.RefundStatus
import com.lanvedex.seller.aftersale.listener.OnRefundListener
import com.lanvedex.seller.data.entitiy.aftersale.RefundEntity
import kotlinx.android.synthetic.main.item_after_sale.*

/**
 * 退款申请
 */
class RefundViewHolder(itemView: View) : BaseViewHolder<RefundEntity>(itemView) {
    // Set again on every bind by the list screen; taps before that do nothing.
    private lateinit var listener: OnRefundListener

    companion object {
        const val LAYOUT = R.layout.item_after_sale
    }

    fun setOnRefundListener(listener: OnRefundListener) {
        this.listener = listener
    }

    override fun bind(element: RefundEntity) {
        Glide.with(itemView).load(element.buyerHeaderUrl).into(iv_buyer_avatar)
        tv_buyer_name.text = element.buyerNickname
        Glide.with(itemView).load(element.modelPictures).into(iv_good_cover)
        tv_good_title.text = element.goodsTitle
        tv_good_desc.text = element.chooseModel
        tv_unit_price.text = itemView.resources.getString(R.string.after_sale_unit_price, element.goodsPrice ?: 0.0)
        tv_good_quantity.text = itemView.resources.getString(R.string.good_quantity, element.buyNum ?: 0)
        tv_reason.text = itemView.resources.getString(R.string.after_apply_reason, element.returnReasons)
        tv_status.text = when (element.returnStatus) {
            RefundStatus.AUDITING -> itemView.resources.getString(R.string.status_refund_auditing)
            RefundStatus.FINISH -> itemView.resources.getString(R.string.status_refund_finish)
            RefundStatus.REFUSE -> itemView.resources.getString(R.string.status_refund_refuse)
            else -> ""
        }
        // Only a request still waiting for the seller can be agreed to or refused.
        val visibility = if (element.returnStatus == RefundStatus.AUDITING) View.VISIBLE else View.GONE
        btn_agree.visibility = visibility
        btn_refuse.visibility = visibility

        val id = element.id ?: ""
        btn_agree.setOnClickListener { if (::listener.isInitialized) listener.onAgreeRefund(id) }
        btn_refuse.setOnClickListener { if (::listener.isInitialized) listener.onRefuseRefund(id) }
        btn_contact.setOnClickListener { if (::listener.isInitialized) listener.onContact(element.accid) }
    }
}
