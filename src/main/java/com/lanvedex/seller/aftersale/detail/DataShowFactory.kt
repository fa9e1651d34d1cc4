/*
 * Flattens each of the three after-sale detail kinds (barter, repair, refund) into one
 * DetailShowEntity, so a single detail screen can show any of them. Each create overload copies
 * the nineteen shared fields by position. It then fills only its own kind's named fields and sets
 * the other kinds' fields to empty strings. DetailPresent calls the matching overload from each
 * detail observer and passes the result to the view.
 */
package com.lanvedex.seller.aftersale.detail

import com.lanvedex.seller.data.entitiy.aftersale.BarterDetailEntity
import com.lanvedex.seller.data.entitiy.aftersale.DetailShowEntity
import com.lanvedex.seller.data.entitiy.aftersale.RefundDetailEntity
import com.lanvedex.seller.data.entitiy.aftersale.RepairDetailEntity

/**
 * The first nineteen arguments are positional, so their order must match DetailShowEntity's
 * constructor exactly. A reordering there could swap same-typed values without any compile error.
 */
object DataShowFactory {
    /**
     * Barter keeps the four exchange fields. The refund, return and maintenance fields become
     * empty strings, so an unused section reads as blank rather than null.
     */
    fun create(data: BarterDetailEntity): DetailShowEntity = DetailShowEntity(
            data.accid,
            data.applicationTime,
            data.buyNum,
            data.buyerHeaderUrl,
            data.buyerNickname,
            data.certificate,
            data.chooseModel,
            data.disagreeReason,
            data.goodsPrice,
            data.goodsTitle,
            data.id,
            data.isAgree,
            data.modelPictures,
            data.orderId,
            data.orderItemsId,
            data.orderSn,
            data.orderTime,
            data.sid,
            data.uid,
            exchangeDetails = data.exchangeDetails,
            exchangeReasons = data.exchangeReasons,
            exchangeSn = data.exchangeSn,
            exchangeStatus = data.exchangeStatus,
            refundAmount = "",
            returnDetails = "",
            returnGoodsType = "",
            returnReasons = "",
            returnSn = "",
            returnStatus = "",
            maintenanceReason = "",
            maintenanceSn = "",
            maintenanceStatus = ""
    )

    /**
     * Repair keeps only maintenanceReason, maintenanceSn and maintenanceStatus. All exchange,
     * refund and return fields are set to empty strings.
     */
    fun create(data: RepairDetailEntity): DetailShowEntity = DetailShowEntity(
            data.accid,
            data.applicationTime,
            data.buyNum,
            data.buyerHeaderUrl,
            data.buyerNickname,
            data.certificate,
            data.chooseModel,
            data.disagreeReason,
            data.goodsPrice,
            data.goodsTitle,
            data.id,
            data.isAgree,
            data.modelPictures,
            data.orderId,
            data.orderItemsId,
            data.orderSn,
            data.orderTime,
            data.sid,
            data.uid,
            exchangeDetails = "",
            exchangeReasons = "",
            exchangeSn = "",
            exchangeStatus = "",
            refundAmount = "",
            returnDetails = "",
            returnGoodsType = "",
            returnReasons = "",
            returnSn = "",
            returnStatus = "",
            maintenanceReason = data.maintenanceReason,
            maintenanceSn = data.maintenanceSn,
            maintenanceStatus = data.maintenanceStatus
    )

    /**
     * Refund keeps the six refund and return fields, including refundAmount. The exchange and
     * maintenance fields are set to empty strings.
     */
    fun create(data: RefundDetailEntity): DetailShowEntity = DetailShowEntity(
            data.accid,
            data.applicationTime,
            data.buyNum,
            data.buyerHeaderUrl,
            data.buyerNickname,
            data.certificate,
            data.chooseModel,
            data.disagreeReason,
            data.goodsPrice,
            data.goodsTitle,
            data.id,
            data.isAgree,
            data.modelPictures,
            data.orderId,
            data.orderItemsId,
            data.orderSn,
            data.orderTime,
            data.sid,
            data.uid,
            exchangeDetails = "",
            exchangeReasons = "",
            exchangeSn = "",
            exchangeStatus = "",
            refundAmount = data.refundAmount,
            returnDetails = data.returnDetails,
            returnGoodsType = data.returnGoodsType,
            returnReasons = data.returnReasons,
            returnSn = data.returnSn,
            returnStatus = data.returnStatus,
            maintenanceReason = "",
            maintenanceSn = "",
            maintenanceStatus = ""
    )
}
