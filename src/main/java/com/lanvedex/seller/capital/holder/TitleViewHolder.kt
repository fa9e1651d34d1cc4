/*
 * Shows a section heading row in the capital list by copying the entity's title into tv_title.
 * LAYOUT names the item_capital_title resource paired with this holder.
 */
package com.lanvedex.seller.capital.holder

import android.view.View
import android.widget.TextView
import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.seller.R
import com.lanvedex.seller.data.entitiy.capital.TitleEntity

class TitleViewHolder(itemView: View) : BaseViewHolder<TitleEntity>(itemView) {


    override fun bind(element: TitleEntity) {
        containerView.findViewById<TextView>(R.id.tv_title).text = element.title
    }

    companion object {
        const val LAYOUT = R.layout.item_capital_title
    }
}
