/*
 * Provides a row for the delivery section whose bind sets nothing, so it shows only the static
 * content of its layout.
 */
package com.lanvedex.seller.order.detail.viewholder

import android.view.View

import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.seller.R
import com.lanvedex.seller.data.entitiy.order.detail.DeliveryBean

class DeliveryViewHolder(itemView: View) : BaseViewHolder<DeliveryBean>(itemView) {
    override fun bind(element: DeliveryBean) {
    }

    companion object {
        const val LAYOUT = R.layout.order_detail_delivery
    }


}
