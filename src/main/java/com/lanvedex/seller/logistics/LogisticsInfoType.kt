package com.lanvedex.seller.logistics

/**
 * 物流收发件人地址类型
 */
object LogisticsInfoType {
    /**
     * 收件人
     */
    const val RECEIVER = 1

    /**
     * 发件人
     */
    const val CONSIGNOR = 2
}
