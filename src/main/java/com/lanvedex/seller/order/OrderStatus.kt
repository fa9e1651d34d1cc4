package com.lanvedex.seller.order

/**
 * Codes "0" to "8" have the same values as the matching constants in OrderTypeUtil.
 */
object OrderStatus {

    const val TYPE_ALL = ""//全部订单
    const val TYPE_WAIT_PAY = "0" //待付款
    const val TYPE_UNDELIVERED = "1" //待发货
    const val TYPE_DISPATCHED = "2" //已发货
    const val TYPE_WAIT_EVALUATED = "3" //待评价
    const val TYPE_TRANSACTION_DONE = "4" //交易完成
    const val TYPE_TRANSACTION_CANCEL = "5" //交易取消
    const val TYPE_TRANSACTION_OFFLINE = "6" //线下交易
    const val TYPE_RETURNING = "7"//售后中
    const val TYPE_EXCHANGING = "8"//售后完成

}
