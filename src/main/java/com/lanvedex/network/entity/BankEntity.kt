/*
 * Bank record usable both as a serialized network payload and as a Parcelable.
 */
package com.lanvedex.network.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

/**
 * Defaults make every key optional when decoding, and bankLogo alone rejects null.
 */
@Parcelize
@Serializable
data class BankEntity(
        var id: String? = "",
        var bankName: String? = "",
        var bankCode: String? = "",
        var bankLogo: String = ""
) : Parcelable
