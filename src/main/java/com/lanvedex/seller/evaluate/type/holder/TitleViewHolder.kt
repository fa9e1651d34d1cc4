/*
 * Shows the fixed title row from item_evaluate_title; bind reads nothing from its element, so the
 * layout alone supplies the content.
 */
package com.lanvedex.seller.evaluate.type.holder

import android.view.View

import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.seller.R
import com.lanvedex.seller.data.entitiy.evaluate.TitleEntity

class TitleViewHolder(itemView: View) : BaseViewHolder<TitleEntity>(itemView) {

    companion object {
        const val LAYOUT = R.layout.item_evaluate_title
    }

    override fun bind(element: TitleEntity) {

    }
}
