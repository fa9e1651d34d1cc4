package com.lanvedex.seller.aftersale.viewholder

import android.view.View

import com.bumptech.glide.Glide
import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.seller.R
import com.lanvedex.seller.aftersale.ExchangeStatus
import com.lanvedex.seller.aftersale.listener.OnBarterListener
import com.lanvedex.seller.data.entitiy.aftersale.BarterEntity
import kotlinx.android.synthetic.main.item_after_sale.*

/**
 * 换货申请
 */
class BarterViewHolder(itemView: View) : BaseViewHolder<BarterEntity>(itemView) {
    // Set again on every bind by the list screen; taps before that do nothing.
    private lateinit var listener: OnBarterListener

    companion object {
        const val LAYOUT = R.layout.item_after_sale
    }

    fun setOnBarterListener(listener: OnBarterListener) {
        this.listener = listener
    }

    override fun bind(element: BarterEntity) {
        Glide.with(itemView).load(element.buyerHeaderUrl).into(iv_buyer_avatar)
        tv_buyer_name.text = element.buyerNickname
        Glide.with(itemView).load(element.modelPictures).into(iv_good_cover)
        tv_good_title.text = element.goodsTitle
        tv_good_desc.text = element.chooseModel
        tv_unit_price.text = itemView.resources.getString(R.string.after_sale_unit_price, element.goodsPrice ?: 0.0)
        tv_good_quantity.text = itemView.resources.getString(R.string.good_quantity, element.buyNum?.toIntOrNull() ?: 0)
        tv_reason.text = itemView.resources.getString(R.string.after_apply_reason, element.exchangeReasons)
        tv_status.text = when (element.exchangeStatus) {
            ExchangeStatus.AUDITING -> itemView.resources.getString(R.string.status_exchange_auditing)
            ExchangeStatus.FINISH -> itemView.resources.getString(R.string.status_exchange_finish)
            ExchangeStatus.REFUSE -> itemView.resources.getString(R.string.status_exchange_resuse)
            else -> ""
        }
        // Only a request still waiting for the seller can be agreed to or refused.
        val visibility = if (element.exchangeStatus == ExchangeStatus.AUDITING) View.VISIBLE else View.GONE
        btn_agree.visibility = visibility
        btn_refuse.visibility = visibility

        val id = element.id ?: ""
        btn_agree.setOnClickListener { if (::listener.isInitialized) listener.onAgreeBarter(id) }
        btn_refuse.setOnClickListener { if (::listener.isInitialized) listener.onRefuseRefund(id) }
        btn_contact.setOnClickListener { if (::listener.isInitialized) listener.onContact(element.accid) }
    }
}
