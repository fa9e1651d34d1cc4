/*
 * Repair status codes as strings: repairing, finished and refused.
 */
package com.lanvedex.seller.aftersale

/**
 * Desc:售后返回的状态
 */
object RepairStatus {
    const val REPAIRING = "0"
    const val FINISH = "1"
    const val REFUSE = "2"
}
