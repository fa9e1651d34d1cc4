/*
 * Binds one picked image in the feedback list: Glide loads its URL into the image view, and the
 * close icon reports the holder's current adapter position to imageCloseListener.
 */
package com.lanvedex.seller.setting.feedback

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.seller.R
import com.lanvedex.seller.data.entitiy.feedback.ImageShowItem

class ImageShowViewHolder(itemView: View): BaseViewHolder<ImageShowItem>(itemView) {

    interface ImageCloseListener {
        fun imageClose(position: Int)
    }

    lateinit var imageCloseListener: ImageCloseListener

    override fun bind(element: ImageShowItem) {
        Glide.with(itemView)
        .load(element.imageUrl)
        .into(containerView.findViewById<ImageView>(R.id.iv_image))
        containerView.findViewById<ImageView>(R.id.ic_close).setOnClickListener {
            // Taps made before a listener is assigned are ignored, instead of throwing on the
            // uninitialized lateinit.
            if(this::imageCloseListener.isInitialized)
                imageCloseListener.imageClose(adapterPosition)
        }
    }


    companion object {
        const val LAYOUT = R.layout.item_show_image
    }
}
