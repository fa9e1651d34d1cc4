/*
 * Holds a MessageChatEntity row, with LAYOUT naming item_message_chat; bind leaves the inflated
 * view unchanged.
 */
package com.lanvedex.seller.message.holder

import android.view.View

import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.seller.R
import com.lanvedex.seller.data.entitiy.message.MessageChatEntity

class MessageChatViewHolder(itemView: View) : BaseViewHolder<MessageChatEntity>(itemView) {
    override fun bind(element: MessageChatEntity) {
    }

    companion object {
        const val LAYOUT = R.layout.item_message_chat
    }
}
