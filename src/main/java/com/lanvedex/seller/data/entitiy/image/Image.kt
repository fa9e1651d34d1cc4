/*
 * Wraps a single image URL in a Parcelable value for Android bundles.
 */
package com.lanvedex.seller.data.entitiy.image

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Image(
    val normalQualityUrl: String
) : Parcelable
