/*
 * Pairs a UserCapitalEntity with a list of CapitalDetailEntity records, annotated for both
 * kotlinx.serialization and Gson.
 */
package com.lanvedex.network.entity.capital

import com.google.gson.annotations.SerializedName

import kotlinx.serialization.Serializable

/**
 * The constructor defaults fundBo to null and the record list to a new, empty mutable list.
 */
@Serializable
data class CapitalInfo(
    val fundBo: UserCapitalEntity? = null,
    @SerializedName("fundRecordBoList")
    val fundRecordBoList: MutableList<CapitalDetailEntity> = mutableListOf()
)
