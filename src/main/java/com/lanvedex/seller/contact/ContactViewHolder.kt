/*
 * Binds one contact row by showing the contact's name and number in the item layout's two text
 * views.
 */
package com.lanvedex.seller.contact

import android.view.View
import android.widget.TextView

import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.seller.R
import com.lanvedex.seller.data.entitiy.contact.ContactEntity

class ContactViewHolder(itemView: View) : BaseViewHolder<ContactEntity>(itemView) {

    override fun bind(element: ContactEntity) {
        val tvName = containerView.findViewById<TextView>(R.id.tv_contact_name)
        tvName.text = element.callName
        val tvNumber = containerView.findViewById<TextView>(R.id.tv_contact_number)
        tvNumber.text = element.callNumber
    }

    companion object {
        /**
         * The item_contact layout this holder expects; it must contain tv_contact_name and
         * tv_contact_number.
         */
        const val LAYOUT = R.layout.item_contact
    }
}
