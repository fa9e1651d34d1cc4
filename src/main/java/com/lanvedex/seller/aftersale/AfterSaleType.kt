/*
 * After-sale type codes as strings, passed to each fragment when AfterSaleActivity builds it.
 */
package com.lanvedex.seller.aftersale

/**
 * Desc:售后类型
 */
object AfterSaleType {
    const val BARTER = "2"
    const val REFUND = "3"
    const val REPAIR = "1"
}
