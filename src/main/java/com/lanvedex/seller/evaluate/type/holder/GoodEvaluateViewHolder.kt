/*
 * Binds one goods review to the item_evaluate_good row: Glide loads the buyer's avatar, and every
 * other field is set straight from the entity each time the row is bound.
 */
package com.lanvedex.seller.evaluate.type.holder

import android.view.View

import com.bumptech.glide.Glide
import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.seller.R
import com.lanvedex.seller.data.entitiy.evaluate.GoodEvaluateEntity
import com.lanvedex.seller.utils.DateUtils

import kotlinx.android.synthetic.main.item_evaluate_good.*

class GoodEvaluateViewHolder(itemView: View) : BaseViewHolder<GoodEvaluateEntity>(itemView) {

    companion object {
        const val LAYOUT = R.layout.item_evaluate_good
    }

    override fun bind(element: GoodEvaluateEntity) {
        Glide.with(itemView)
                .load(element.headerUrl)
                .into(user_avatar)

        tv_store_name.text = element.buyerName
        tv_date.text = DateUtils.getStringDate(element.buyerCommentTime.toLong())
        tv_evaluate_content.text = element.comment
        // The grade feeds both the stars and tv_rating; for example, a grade of 4 sets the rating
        // to 4.0f.
        ratingbar.rating = element.grade.toFloat()
        tv_good_name.text = element.goodsName
        // INVISIBLE, unlike GONE, keeps the flag's space, so rows with and without images line up
        // the same way.
        iv_image_flag.visibility = if (element.blueprint.isEmpty()) View.INVISIBLE else View.VISIBLE
        tv_rating.text = itemView.resources.getString(R.string.text_rating, element.grade)
    }
}
