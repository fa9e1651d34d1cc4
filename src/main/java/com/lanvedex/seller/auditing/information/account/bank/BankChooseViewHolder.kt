/*
 * Binds one BankEntity to a row of the bank list: the bank name goes into the text view, and Glide
 * loads the logo into the image view. LAYOUT names the row layout for this holder.
 */
package com.lanvedex.seller.auditing.information.account.bank

import android.view.View

import com.bumptech.glide.Glide
import com.lanvedex.network.entity.BankEntity
import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.seller.R
import kotlinx.android.synthetic.main.item_bank.*

class BankChooseViewHolder(itemView: View) : BaseViewHolder<BankEntity>(itemView) {

    override fun bind(element: BankEntity) {
        tv_bank_name.text = element.bankName
        Glide.with(itemView).load(element.bankLogo).into(iv_bank_logo)
    }

    companion object {
        const val LAYOUT = R.layout.item_bank
    }
}
