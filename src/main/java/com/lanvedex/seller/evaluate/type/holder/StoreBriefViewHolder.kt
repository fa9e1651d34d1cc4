/*
 * Fills the store summary row: Glide loads the store logo, then the name and four rates are each
 * formatted through their own string resource, with the entity's value as the only argument.
 */
package com.lanvedex.seller.evaluate.type.holder

import android.view.View

import com.bumptech.glide.Glide
import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.seller.R
import com.lanvedex.seller.data.entitiy.evaluate.StoreBriefEntity

import kotlinx.android.synthetic.main.item_evaluate_store_brief.*

class StoreBriefViewHolder(itemView: View) : BaseViewHolder<StoreBriefEntity>(itemView) {

    companion object {
        const val LAYOUT = R.layout.item_evaluate_store_brief
    }

    override fun bind(element: StoreBriefEntity) {
        Glide.with(itemView)
                .load(element.storeLogo)
                .into(iv_store_logo)

        tv_store_name.text = element.storeName
        // Every rate text is rebuilt on each bind, so a recycled row never keeps the previous
        // store's numbers.
        tv_feedback_rate.text = itemView.resources.getString(R.string.feedback_rate, element.favorableRate)
        tv_desc_rate.text = itemView.resources.getString(R.string.feedback_desc_rate, element.descriptionConsistent)
        tv_service_rate.text = itemView.resources.getString(R.string.feedback_service_rate, element.serviceAttitude)
        tv_logistics_rate.text = itemView.resources.getString(R.string.feedback_logistics_rate, element.logisticsService)
    }
}
