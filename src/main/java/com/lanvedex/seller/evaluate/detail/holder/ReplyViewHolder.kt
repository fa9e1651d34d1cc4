/*
 * Shows the store's reply under an evaluation: the store logo, reply time and store name, plus one
 * text line that holds a reply label, the buyer's name and the reply content, with only the label
 * tinted.
 */
package com.lanvedex.seller.evaluate.detail.holder

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View

import com.bumptech.glide.Glide
import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.seller.R
import com.lanvedex.seller.data.entitiy.evaluate.DetailReplayEntity
import com.lanvedex.seller.utils.DateUtils

import kotlinx.android.synthetic.main.evaluate_detail_reply.*

class ReplyViewHolder(itemView: View) : BaseViewHolder<DetailReplayEntity>(itemView) {
    companion object {
        const val LAYOUT = R.layout.evaluate_detail_reply
    }

    override fun bind(element: DetailReplayEntity) {
        Glide.with(itemView).load(element.replayAvatar).into(iv_store_logo)
        tv_reply_time.text = DateUtils.getStringDate(element.replayTime)
        tv_store_name.text = element.storeName
        // Spaces and tabs separate the parts, e.g. buyerName "Ann" and replyContent "ok" give "回复
        // \t Ann： \t ok".
        val text = "回复" + " \t " + element.buyerName + "：" + " \t " + element.replyContent

        // colour the leading "回复" label
        val spannableString = SpannableString(text)
        val colorSpan = ForegroundColorSpan(Color.parseColor("#6D6D72"))
        // The range 0 to 2 covers exactly the two label characters; the name and content keep the
        // view's default colour.
        spannableString.setSpan(colorSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tv_reply_content.text = spannableString
    }

}
