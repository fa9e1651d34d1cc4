/*
 * Shows the list footer row. It sets the row's only text view to a string chosen from the footer
 * entity's status code, and looks the view up again on every bind.
 */
package com.lanvedex.seller.adapter.viewholder

import android.view.View
import android.widget.TextView

import com.lanvedex.recyclerview.FooterViewHolder
import com.lanvedex.recyclerview.entity.LoadMore
import com.lanvedex.seller.R

class LoadMoreViewHolder(itemView: View) : FooterViewHolder<LoadMore>(itemView) {
    override fun bind(element: LoadMore) {
        // 258: no more data, 259: load error, anything else: still loading
        val res = when (element.status) {
            258 -> R.string.no_more_data
            259 -> R.string.load_error
            else -> R.string.loading_status
        }
        containerView.findViewById<TextView>(R.id.tv_load_more).setText(res)
    }

    companion object {
        @JvmField
        val LAYOUT = R.layout.item_load_more
    }
}
