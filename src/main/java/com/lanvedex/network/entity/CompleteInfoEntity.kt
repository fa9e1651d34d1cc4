/*
 * Serializable record holding four cancel strings and five completion status strings. Every field
 * has a default, so kotlinx.serialization can decode input that omits any of them.
 */
package com.lanvedex.network.entity

import kotlinx.serialization.Serializable

@Serializable
data class CompleteInfoEntity (
        val storeCancle: String = "",
        val qualCancle: String = "",
        val bilmCancle: String = "",
        val certCancle: String = "",
        var isComplete: String = "-1",
        val isCompleteStore: String = "-1",
        val isCompleteQual: String = "-1",
        val isCompleteBilm: String = "-1",
        val isCompleteCert: String = "-1"
) {
}
