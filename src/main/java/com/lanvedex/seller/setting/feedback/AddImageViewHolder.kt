/*
 * View holder for AddImageItem cells, inflated from item_add_image; bind leaves the view as laid
 * out, and FeedbackActivity opens its image dialog on clicks of this type.
 */
package com.lanvedex.seller.setting.feedback

import android.view.View

import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.seller.R
import com.lanvedex.seller.data.entitiy.feedback.AddImageItem

class AddImageViewHolder(var itemView: View): BaseViewHolder<AddImageItem>(itemView){

    companion object {
        const val LAYOUT = R.layout.item_add_image
    }

    override fun bind(element: AddImageItem) {
    }

}
