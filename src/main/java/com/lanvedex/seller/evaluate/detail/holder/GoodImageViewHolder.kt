/*
 * Shows one attached evaluation image: the nested grid in EvaluateInfoViewHolder creates this
 * holder for each GoodImageEntity, and bind only passes its imageUrl to Glide to load into
 * iv_good.
 */
package com.lanvedex.seller.evaluate.detail.holder

import android.view.View

import com.bumptech.glide.Glide
import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.seller.R
import com.lanvedex.seller.data.entitiy.evaluate.GoodImageEntity

import kotlinx.android.synthetic.main.item_evaluate_detail_good.*

class GoodImageViewHolder(itemView: View) : BaseViewHolder<GoodImageEntity>(itemView) {
    companion object {
        const val LAYOUT = R.layout.item_evaluate_detail_good
    }

    override fun bind(element: GoodImageEntity) {
        Glide.with(itemView).load(element.imageUrl).into(iv_good)

    }

}
