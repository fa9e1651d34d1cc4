/*
 * Adds the app's standard Glide options to a Drawable request: center crop, a white placeholder
 * while loading, the launcher icon on error, and disk caching of both original and transformed
 * images.
 */
package com.lanvedex.seller.utils

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanvedex.seller.R

fun RequestBuilder<Drawable>.applyPlaceAndError(): RequestBuilder<Drawable> {
    return apply(RequestOptions().centerCrop()
            .placeholder(R.color.white)
            .error(R.mipmap.ic_launcher)
            .diskCacheStrategy(DiskCacheStrategy.ALL))
}
