/*
 * Shows the total amount still waiting to be credited as a single row, formatted to two decimals
 * so that a balance of 8 displays as ￥8.00.
 */
package com.lanvedex.seller.capital.holder

import android.view.View
import android.widget.TextView
import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.seller.R
import com.lanvedex.seller.data.entitiy.capital.WaitInAccountEntity

class WaitInAccountViewHolder(itemView: View) : BaseViewHolder<WaitInAccountEntity>(itemView) {


    override fun bind(element: WaitInAccountEntity) {
        containerView.findViewById<TextView>(R.id.tv_balance).text = String.format("￥%.2f",element.balance)
    }

    companion object {
        const val LAYOUT = R.layout.item_wait_in_account
    }
}
