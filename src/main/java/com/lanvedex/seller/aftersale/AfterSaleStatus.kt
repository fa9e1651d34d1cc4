/*
 * After-sale status codes as strings: to be confirmed, completed and all.
 */
package com.lanvedex.seller.aftersale

/**
 * Desc: 售后返回的状态
 */
object AfterSaleStatus {
    const val TO_BE_CONFIRM = "0"
    const val COMPLETED = "1"
    const val ALL = "2"
}
