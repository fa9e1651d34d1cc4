/*
 * Binds a barter request row. It converts the entity to the arguments of bindRequest and treats
 * only an AUDITING exchange as waiting. The three buttons go to the listener with the request id
 * or the buyer account.
 */
package com.lanvedex.seller.aftersale.viewholder

import android.view.View

import com.lanvedex.seller.R
import com.lanvedex.seller.aftersale.ExchangeStatus
import com.lanvedex.seller.aftersale.listener.OnBarterListener
import com.lanvedex.seller.data.entitiy.aftersale.BarterEntity
import kotlinx.android.synthetic.main.item_after_sale.*

/**
 * 换货申请
 */
class BarterViewHolder(itemView: View) : AfterSaleViewHolder<BarterEntity>(itemView) {
    // Set again on every bind by the list screen; taps before that do nothing.
    private var listener: OnBarterListener? = null

    fun setOnBarterListener(listener: OnBarterListener) {
        this.listener = listener
    }

    override fun bind(element: BarterEntity) {
        // buyNum is a string here: "3" becomes 3, while null or text like "3.5" becomes 0. A null
        // price shows as 0.0.
        bindRequest(element.buyerHeaderUrl, element.buyerNickname, element.modelPictures, element.goodsTitle, element.chooseModel,
                element.goodsPrice ?: 0.0, element.buyNum?.toIntOrNull() ?: 0, element.exchangeReasons,
                when (element.exchangeStatus) {
                    ExchangeStatus.AUDITING -> R.string.status_exchange_auditing
                    ExchangeStatus.FINISH -> R.string.status_exchange_finish
                    ExchangeStatus.REFUSE -> R.string.status_exchange_resuse
                    else -> null
                }, element.exchangeStatus == ExchangeStatus.AUDITING)

        // A missing id is sent as an empty string rather than skipped.
        val id = element.id ?: ""
        btn_agree.setOnClickListener { listener?.onAgreeBarter(id) }
        btn_refuse.setOnClickListener { listener?.onRefuseBarter(id) }
        btn_contact.setOnClickListener { listener?.onContact(element.accid) }
    }
}
