/*
 * Base for the three after-sale request rows. Subclasses map their entity's fields to the common
 * arguments of bindRequest. bindRequest fills the shared item layout and shows the agree and
 * refuse buttons only for a waiting request.
 */
package com.lanvedex.seller.aftersale.viewholder

import android.view.View

import com.bumptech.glide.Glide
import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.seller.R
import kotlinx.android.synthetic.main.item_after_sale.*

/**
 * 补损、换货、退款申请共用的一行
 */
abstract class AfterSaleViewHolder<in T>(itemView: View) : BaseViewHolder<T>(itemView) {

    companion object {
        /**
         * The single layout that all three subclasses bind into.
         */
        const val LAYOUT = R.layout.item_after_sale
    }

    /**
     * status is a string id, or null for an unknown status. Only a request still waiting for the
     * seller (waiting) can be agreed to or refused.
     */
    protected fun bindRequest(avatar: String?, nickname: String?, picture: String?, title: String?, model: String?,
                              price: Double, quantity: Int, reason: String?, status: Int?, waiting: Boolean) {
        Glide.with(itemView).load(avatar).into(iv_buyer_avatar)
        tv_buyer_name.text = nickname
        Glide.with(itemView).load(picture).into(iv_good_cover)
        tv_good_title.text = title
        tv_good_desc.text = model
        // Price and quantity go through formatted string resources, so subclasses replace a
        // missing value with 0 before calling.
        tv_unit_price.text = itemView.resources.getString(R.string.after_sale_unit_price, price)
        tv_good_quantity.text = itemView.resources.getString(R.string.good_quantity, quantity)
        tv_reason.text = itemView.resources.getString(R.string.after_apply_reason, reason)
        // A null status leaves the label empty.
        tv_status.text = status?.let { itemView.resources.getString(it) } ?: ""
        val visibility = if (waiting) View.VISIBLE else View.GONE
        btn_agree.visibility = visibility
        btn_refuse.visibility = visibility
    }
}
