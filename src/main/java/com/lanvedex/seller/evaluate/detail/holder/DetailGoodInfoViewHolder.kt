/*
 * Binds one goods summary row of the evaluation detail list: Glide loads the cover image into
 * iv_good_cover, and the title and description are copied straight into their text views.
 */
package com.lanvedex.seller.evaluate.detail.holder

import android.view.View

import com.bumptech.glide.Glide
import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.seller.R
import com.lanvedex.seller.data.entitiy.evaluate.DetailGoodInfoEntity

import kotlinx.android.synthetic.main.evaluate_detail_good_info.*

class DetailGoodInfoViewHolder(itemView: View) : BaseViewHolder<DetailGoodInfoEntity>(itemView) {
    companion object {
        const val LAYOUT = R.layout.evaluate_detail_good_info
    }

    override fun bind(element: DetailGoodInfoEntity) {
        Glide.with(itemView).load(element.goodCover).into(iv_good_cover)
        tv_good_title.text = element.goodTitle
        tv_good_desc.text = element.goodDesc
    }
}
