package com.lanvedex.seller.data.entitiy.capital

/**
 * Holds one capital record's name, date, type and balance, all as strings.
 */
data class CapitalOperationEntity(
    var name: String,
    var date: String,
    var type: String,
    var balance: String
)
