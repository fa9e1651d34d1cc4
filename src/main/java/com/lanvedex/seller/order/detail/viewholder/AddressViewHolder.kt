/*
 * Binds a buyer address row: consignee name and address are formatted from string resources and
 * tinted after their label, and the phone number is shown as given.
 */
package com.lanvedex.seller.order.detail.viewholder

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.seller.R
import com.lanvedex.seller.data.entitiy.order.detail.BuyerAddressBean

class AddressViewHolder(itemView: View) : BaseViewHolder<BuyerAddressBean>(itemView) {

    companion object {
        const val LAYOUT = R.layout.holder_detail_buyer_address
    }

    override fun bind(element: BuyerAddressBean) {
        val name = itemView.resources.getString(R.string.order_detail_consignee_name, element.addressName)
        val address= itemView.resources.getString(R.string.order_detail_consignee_address, element.addressDetail)

        // Grey out the value that follows the label prefix
        val addressSpannableString = SpannableString(address)
        // The start index is 7 - 1 = 6, so characters 0 to 5, the label, keep the default colour
        // and index 6 to the end is tinted; a formatted string shorter than six characters makes
        // setSpan throw IndexOutOfBoundsException.
        val nameSpannableString = SpannableString(name)
        nameSpannableString.setSpan(ForegroundColorSpan(Color.parseColor("#6D6D72")), 7 - 1, nameSpannableString.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        addressSpannableString.setSpan(ForegroundColorSpan(Color.parseColor("#6D6D72")), 7 - 1, addressSpannableString.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        // Views are looked up on each bind rather than cached in the holder.
        containerView.findViewById<TextView>(R.id.tv_consignee_name).text = nameSpannableString
        containerView.findViewById<TextView>(R.id.tv_consignee_address).text = addressSpannableString
        containerView.findViewById<TextView>(R.id.tv_consignee_number).text = element.addressPhone

    }

}
