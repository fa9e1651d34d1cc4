/*
 * Wraps one balance, kept as text rather than a number.
 */
package com.lanvedex.seller.data.entitiy.capital

data class CapitalEntity(
    var balance: String
)
