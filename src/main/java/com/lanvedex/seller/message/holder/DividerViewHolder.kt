/*
 * Holds a DividerEntity row; bind changes nothing, so the row shows only what the item_divider
 * layout, named by LAYOUT, defines.
 */
package com.lanvedex.seller.message.holder

import android.view.View

import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.seller.R
import com.lanvedex.seller.data.entitiy.message.DividerEntity

class DividerViewHolder(itemView: View) : BaseViewHolder<DividerEntity>(itemView) {
    /**
     * Keeps its own reference to the row view.
     */
    val itemView: View = itemView
    override fun bind(element: DividerEntity) {
    }

    companion object {
        const val LAYOUT = R.layout.item_divider
    }
}
