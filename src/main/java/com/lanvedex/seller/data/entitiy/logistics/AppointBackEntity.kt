/*
 * Bundles an order code, shipper code, sender, receiver and commodity list with two integer codes,
 * keyed to JSON names for Gson and also Parcelable.
 */
package com.lanvedex.seller.data.entitiy.logistics

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class AppointBackEntity(
    @SerializedName("commodity")
    var commodity: List<Commodity?> = ArrayList(),
    @SerializedName("expType")
    val expType: Int = 1,
    @SerializedName("orderCode")
    var orderCode: String = "",
    @SerializedName("payType")
    val payType: Int = 1,
    @SerializedName("receiver")
    var receiver: LogisticsInfoEntity? = null,
    @SerializedName("sender")
    var sender: LogisticsInfoEntity? = null,
    @SerializedName("shipperCode")
    var shipperCode: String = ""
):Parcelable{
}
