/*
 * Holds a MessageNoticeEntity row, with LAYOUT naming item_message_notice; bind leaves the
 * inflated view as laid out.
 */
package com.lanvedex.seller.message.holder

import android.view.View

import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.seller.R
import com.lanvedex.seller.data.entitiy.message.MessageNoticeEntity

class MessageNoticeViewHolder(itemView: View) : BaseViewHolder<MessageNoticeEntity>(itemView) {
    override fun bind(element: MessageNoticeEntity) {
    }

    companion object {
        const val LAYOUT = R.layout.item_message_notice
    }
}
