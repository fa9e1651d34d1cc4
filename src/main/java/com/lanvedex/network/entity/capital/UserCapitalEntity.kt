/*
 * Holds a user's balance figures for kotlinx.serialization decoding and for passing between
 * Android components as a Parcelable.
 */
package com.lanvedex.network.entity.capital

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so keys missing from the input decode to those defaults instead of
 * failing.
 */
@Serializable
@Parcelize
data class UserCapitalEntity(
  val availableBalance: Double = 0.0,// 可用余额
  val id: String? = "",
  val inTradeAmount: Double? = 0.0,
  val presentAmount: Double? = 0.0,
  val purseBalance: Double? = 0.0,
  val totalTransactionAmount: Double? = 0.0,
  val uid: String? = ""
) : Parcelable
