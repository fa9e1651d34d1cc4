/*
 * Loads an image URL into an ImageView with Glide, with the request tied to the fragment's
 * lifecycle.
 */
package com.lanvedex.seller.utils

import android.support.v4.app.Fragment
import android.widget.ImageView
import com.bumptech.glide.Glide

object ImageLoadHelper {
    fun load(fragment: Fragment, imageUrl: String, view: ImageView) {
        Glide.with(fragment)
                .load(imageUrl)
                .into(view)
    }
}
