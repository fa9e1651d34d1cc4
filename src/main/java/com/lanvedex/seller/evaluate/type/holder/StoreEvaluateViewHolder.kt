/*
 * Binds one store review: Glide loads the avatar, then the buyer name and comment date are set,
 * and three ratings are shown twice, as stars and as rating_text strings.
 */
package com.lanvedex.seller.evaluate.type.holder

import android.view.View

import com.bumptech.glide.Glide
import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.seller.R
import com.lanvedex.seller.data.entitiy.evaluate.StoreEvaluateEntity
import com.lanvedex.seller.utils.DateUtils

import kotlinx.android.synthetic.main.item_evaluate_store.*

class StoreEvaluateViewHolder(itemView: View) : BaseViewHolder<StoreEvaluateEntity>(itemView) {

    companion object {
        const val LAYOUT = R.layout.item_evaluate_store
    }

    override fun bind(element: StoreEvaluateEntity) {
        Glide.with(itemView)
                .load(element.headerUrl)
                .into(iv_avatar)

        tv_store_name.text = element.buyerName
        // buyerCommentTime is passed to DateUtils as it is, while the goods holder calls toLong
        // first.
        tv_date.text = DateUtils.getStringDate(element.buyerCommentTime)

        // The same three values feed these bars and the texts below, so each bar always matches
        // its text.
        bar_desc.rating = element.goodsRating
        bar_logistics.rating = element.logisticsRating
        bar_srvice.rating = element.serviceRating

        tv_desc_grade.text = itemView.resources.getString(R.string.rating_text, element.goodsRating)
        tv_service_grade.text = itemView.resources.getString(R.string.rating_text, element.serviceRating)
        tv_logistics_grade.text = itemView.resources.getString(R.string.rating_text, element.logisticsRating)
    }
}
