/*
 * Shows one ordered goods item in a row. Glide loads the model picture into the cover image, the
 * title and chosen model go into plain text views, and the unit price and quantity are written
 * through format strings.
 */
package com.lanvedex.seller.order.goodlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.seller.R
import com.lanvedex.seller.data.entitiy.order.orderitem.SellerOrderItemBo

class GoodItemViewHolder(itemView: View) : BaseViewHolder<SellerOrderItemBo>(itemView) {
    override fun bind(element: SellerOrderItemBo) {
        // Glide.with(itemView) ties the image request to the lifecycle that owns this view, so the
        // load is handled along with that screen.
        Glide.with(itemView).load(element.modelPictures).into(containerView.findViewById<ImageView>(R.id.iv_good_cover))
        containerView.findViewById<TextView>(R.id.tv_good_title).text = element.goodsTitle
        containerView.findViewById<TextView>(R.id.tv_good_desc).text = element.chooseModel
        containerView.findViewById<TextView>(R.id.tv_unit_price).text =
                itemView.resources.getString(R.string.after_sale_unit_price, element.price)
        // The quantity is passed to a format string, not set as raw text, so the layout's wording
        // surrounds the number.
        containerView.findViewById<TextView>(R.id.tv_good_barter_quantity).text = itemView.resources.getString(R.string.good_quantity, element.number)
    }

    companion object {
        const val LAYOUT = R.layout.item_good_all
    }
}
