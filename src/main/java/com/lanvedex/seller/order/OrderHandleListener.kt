/*
 * Actions a seller can take on an order, such as refunds, returns, delivery, logistics input and
 * contacting the buyer.
 */
package com.lanvedex.seller.order

interface OrderHandleListener {

    fun startOffline(orderId: String)

    fun refuseRefund(orderId: String)

    fun agreeReturn(orderId: String)

    fun refuseReturning(orderId: String)

    fun inputLogistics(orderSn:String,id:String)

    fun delivery()

    fun contactBuyer(accid:String)

    fun reservationDelivery(orderNumber:String,orderId:String)

    fun independentDelivery(orderId: String,storeId:String,orderNumber:String)
}
