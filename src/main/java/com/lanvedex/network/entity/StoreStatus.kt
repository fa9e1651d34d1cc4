package com.lanvedex.network.entity

/**
 * Values are strings, matching StoreLicenseEntity.isComplete, so they compare directly.
 */
object StoreStatus {
    /**
     * 入驻是否完成 （0:未审核 1:审核通过 -1:编辑未完成）
     */
    const val NOT_REVIEW = "0"
    const val REVIEW = "1"
    const val NOT_UPLOAD = "-1"
}
