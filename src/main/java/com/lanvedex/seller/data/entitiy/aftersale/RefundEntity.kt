package com.lanvedex.seller.data.entitiy.aftersale

import kotlinx.serialization.Serializable

/**
 * 退款
 */
@Serializable
data class RefundEntity(
    val buyNum: Int? = 0, //购买的规格数作为数量
    val buyerHeaderUrl: String? = "", //买家头像
    val buyerNickname: String? = "", //买家昵称
    val chooseModel: String? = "", //选择的商品规格
    val goodsPrice: Double? = 0.0, //商品的单价
    val goodsTitle: String? = "", //商品的标题
    val id: String? = "", //售后单号
    val modelPictures: String? = "", //多个商品规格图
    val orderItemsId: String? = "", //订单项id
    val refundAmount: Double? = 0.0, //退款金额
    val returnDetails: String? = "", //商品详情
    val returnGoodsType: String? = "", //退货类型
    val returnReasons: String? = "", //退货原因
    val returnStatus: String? = "", //退货状态
    val sid: String? = "", //退货商家id
    val uid: String? = "", //退货买家id
    val accid: String = ""
)
