package com.lanvedex.seller.aftersale.list

/**
 * Type and status values are handed to each list fragment under these names.
 */
private const val AFTER_SALE_TYPE = "after_sale_type"
private const val AFTER_SALE_STATUS = "after_sale_status"
