/*
 * Holds a store's logo, name and five optional nested record groups as one mutable value that can
 * be parcelled between Android components and mapped through either Gson or kotlinx serialization.
 */
package com.lanvedex.network.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

/**
 * Each nested group defaults to null and each text field to an empty string, so callers can build
 * it with no arguments; every Gson key matches its property name.
 */
@Serializable
@Parcelize
data class StoreInfoEntity(
    var storeLogo: String = "",
    var storeName: String = "",
    @SerializedName("sellerShopSetAuthBo") var sellerShopSetAuthBo: StoreCertificationEntity? = null,
    @SerializedName("sellerShopSetBasicBo") var sellerShopSetBasicBo: StoreBasicInfoEntity? = null,
    @SerializedName("sellerShopSetBuslBo") var sellerShopSetBuslBo: StoreBusinessLicenseEntity? = null,
    @SerializedName("sellerShopSetCertBo") var sellerShopSetCertBo: StoreContractorEntity? = null,
    @SerializedName("sellerShopSetLicenceBo") var sellerShopSetLicenceBo: StoreLicenseEntity? = null
) : Parcelable
