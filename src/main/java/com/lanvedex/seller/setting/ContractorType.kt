/*
 * Holds the string codes that distinguish an individual contractor from a corporation.
 */
package com.lanvedex.seller.setting

object ContractorType {
    const val TYPE_INDIVIDUAL = "0"
    const val TYPE_CORPORATION = "1"
}
