/*
 * Binds a refund request row. Quantity arrives as a number and is used directly, and a null price
 * or quantity becomes 0. Only an AUDITING return counts as waiting, and the buttons pass the
 * request id or buyer account to the listener.
 */
package com.lanvedex.seller.aftersale.viewholder

import android.view.View

import com.lanvedex.seller.R
import com.lanvedex.seller.aftersale.RefundStatus
import com.lanvedex.seller.aftersale.listener.OnRefundListener
import com.lanvedex.seller.data.entitiy.aftersale.RefundEntity
import kotlinx.android.synthetic.main.item_after_sale.*

/**
 * 退款申请
 */
class RefundViewHolder(itemView: View) : AfterSaleViewHolder<RefundEntity>(itemView) {
    // Set again on every bind by the list screen; taps before that do nothing.
    private var listener: OnRefundListener? = null

    fun setOnRefundListener(listener: OnRefundListener) {
        this.listener = listener
    }

    override fun bind(element: RefundEntity) {
        bindRequest(element.buyerHeaderUrl, element.buyerNickname, element.modelPictures, element.goodsTitle, element.chooseModel,
                element.goodsPrice ?: 0.0, element.buyNum ?: 0, element.returnReasons,
                when (element.returnStatus) {
                    RefundStatus.AUDITING -> R.string.status_refund_auditing
                    RefundStatus.FINISH -> R.string.status_refund_finish
                    // Other status values leave the label empty and hide both decision buttons.
                    RefundStatus.REFUSE -> R.string.status_refund_refuse
                    else -> null
                }, element.returnStatus == RefundStatus.AUDITING)

        // A missing id is sent as an empty string.
        val id = element.id ?: ""
        btn_agree.setOnClickListener { listener?.onAgreeRefund(id) }
        btn_refuse.setOnClickListener { listener?.onRefuseRefund(id) }
        // Contact passes accid exactly as the entity holds it.
        btn_contact.setOnClickListener { listener?.onContact(element.accid) }
    }
}
