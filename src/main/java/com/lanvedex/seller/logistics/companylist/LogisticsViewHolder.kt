/*
 * Binds one logistics company row: Glide loads the company logo into the round image view, and the
 * company name fills the text view.
 */
package com.lanvedex.seller.logistics.companylist

import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.seller.R
import com.lanvedex.seller.data.entitiy.logistics.LogisticsCompanyEntity
import com.lanvedex.seller.widget.imageview.RoundImageView

class LogisticsViewHolder(itemView: View) : BaseViewHolder<LogisticsCompanyEntity>(itemView) {
    override fun bind(element: LogisticsCompanyEntity) {
        Glide.with(itemView).load(element.expressCompanyLogo)
                .into(containerView.findViewById<RoundImageView>(R.id.iv_cover_logistics_company))
        containerView.findViewById<TextView>(R.id.tv_logistics_name).text = element.expressCompanyName
    }

    companion object {
        @JvmField
        val LAYOUT = R.layout.item_logistics_company
    }
}
