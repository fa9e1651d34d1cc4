/*
 * Renders the buyer's evaluation in the detail list: avatar, name and formatted time at the top,
 * then a three-column grid of attached images, the message text, and the grade shown both as stars
 * and as formatted text. The image grid is a nested list whose adapter maps each GoodImageEntity
 * to a GoodImageViewHolder.
 */
package com.lanvedex.seller.evaluate.detail.holder

import android.view.View

import com.bumptech.glide.Glide
import com.lanvedex.recyclerview.AdapterConstraint
import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.recyclerview.CommonAdapter
import com.lanvedex.seller.R
import com.lanvedex.seller.data.entitiy.evaluate.DetailInfoEntity
import com.lanvedex.seller.data.entitiy.evaluate.GoodImageEntity
import com.lanvedex.seller.utils.DateUtils

import android.support.v7.widget.GridLayoutManager

import kotlinx.android.synthetic.main.evaluate_detail_info.*

class EvaluateInfoViewHolder(itemView: View) : BaseViewHolder<DetailInfoEntity>(itemView) {
    companion object {
        const val LAYOUT = R.layout.evaluate_detail_info
    }


    override fun bind(element: DetailInfoEntity) {
        Glide.with(itemView).load(element.buyerAvatar).into(user_avatar)
        tv_store_name.text = element.buyerName
        tv_date.text = DateUtils.getStringDate(element.time)
        // A new adapter and grid layout are attached on every bind, so images from a previously
        // bound evaluation are never left in the nested list.
        val adapter = CommonAdapter<Any>()
        val constraint = AdapterConstraint.Builder().putConstraint(GoodImageEntity::class, GoodImageViewHolder::class).build()
        adapter.setAdapterConstraint(constraint)

        layout_good_image.adapter = adapter
        layout_good_image.layoutManager = GridLayoutManager(itemView.context, 3)
        if (element.bluePrint.isNotEmpty()) {
            // image urls are separated by ';'
            val strings = element.bluePrint.split(";")
            val entities = arrayListOf<GoodImageEntity>()
            if (strings.isNotEmpty()) {
                strings.forEach { url ->
                    entities.add(GoodImageEntity(url))
                }
                adapter.setData(entities)
                adapter.notifyDataSetChanged()
            }
        } else {
            layout_good_image.visibility = View.GONE
        }
        tv_evaluate_content.text = element.buyerMessage

        // The same grade drives the star bar and is also the format argument of text_rating.
        ratingbar.rating = element.grade.toFloat()
        tv_desc_rating.text = itemView.resources.getString(R.string.text_rating, element.grade)
    }
}
