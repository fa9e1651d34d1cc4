/*
 * Carries seven string fields about a store contractor, decoded by kotlinx.serialization and
 * passed between Android components as a Parcelable.
 */
package com.lanvedex.network.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Optional
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class StoreContractorEntity(
        @Optional var accountBank: String = "",
        @Optional var cardNum: String = "",
        @Optional var contractorName: String = "",
        @Optional var contractorType: String = "",
        @Optional var idCard: String = "",
        @Optional var isComplete: String = "",
        @Optional var mobile: String = ""
) : Parcelable
