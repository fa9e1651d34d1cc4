/*
 * Holds order status codes and offline-trade flags as strings, and turns a status code plus an
 * offline flag into a localized label from string resources. getOrderType switches on the code
 * first. For codes 1, 2, 3, 4 and 11 the flag chooses between an offline label and a normal one;
 * code 6 gets a label only when the flag is AGREE.
 */
package com.lanvedex.seller.order

import com.lanvedex.seller.R
import com.lanvedex.seller.utils.AppUtils

object OrderTypeUtil {

    /**
     * These are compared against the offline argument of getOrderType, where only AGREE is tested.
     */
    object OfflineStatus {
        const val CLOSE = "0"
        const val OPEN = "1"
        const val AGREE = "3"
    }

    /**
     * Codes are matched as exact strings, so for example "01" does not match TYPE_UNDELIVERED.
     */
    const val TYPE_ALL = ""//全部订单
    const val TYPE_WAIT_PAY = "0" //待付款
    const val TYPE_UNDELIVERED = "1" //待发货
    const val TYPE_DISPATCHED = "2" //已发货
    const val TYPE_WAIT_EVALUATED = "3" //待评价
    const val TYPE_TRANSACTION_DONE = "4" //交易完成
    const val TYPE_TRANSACTION_CANCEL = "5" //交易取消
    const val TYPE_TRANSACTION_OFFLINE = "6" //线下交易
    const val TYPE_RETURNING = "7"//退款中
    const val TYPE_RETURNED = "8"//退款完成
    const val TYPE_REFUNDING = "9"//申请退款（售后中 退单状态为申请退单）状态
    const val TYPE_REFUNDED = "10"//退款完成
    const val TYPE_EVALUATED_PART = "11" //部分待评价


    /**
     * Returns "" for TYPE_ALL, for any code not listed and for code 6 without AGREE, and never
     * returns null. For example, ("2", "3") gives order_status_dispatched_offline and ("2", "1")
     * gives order_status_dispatched.
     */
    fun getOrderType(code: String,offline:String): String {

        when(code){
            TYPE_WAIT_PAY -> {//0待付款
                return AppUtils.context.getString(R.string.order_status_wait_pay)
            }
            TYPE_TRANSACTION_CANCEL -> {//5交易取消

                return AppUtils.context.getString(R.string.order_status_cancel)
            }
            TYPE_UNDELIVERED -> {//1待发货

                // Any flag other than AGREE, including CLOSE and OPEN, falls through to the normal
                // label.
                return if (offline == OfflineStatus.AGREE){
                    AppUtils.context.getString(R.string.order_status_undelivered_offline)
                }else{
                    AppUtils.context.getString(R.string.order_status_undelivered)
                }
            }
            TYPE_DISPATCHED -> {//2已发货

               return if (offline == OfflineStatus.AGREE){
                   AppUtils.context.getString(R.string.order_status_dispatched_offline)
                }else{
                   AppUtils.context.getString(R.string.order_status_dispatched)
                }
            }
            TYPE_WAIT_EVALUATED -> {//3待评价

                return if (offline == OfflineStatus.AGREE){
                    AppUtils.context.getString(R.string.order_status_evaluated_offline)
                }else{
                    AppUtils.context.getString(R.string.order_status_evaluated)
                }
            }
            TYPE_TRANSACTION_DONE -> { //4交易完成

                return if (offline == OfflineStatus.AGREE){
                    AppUtils.context.getString(R.string.order_status_done_offline)
                }else{
                    AppUtils.context.getString(R.string.order_status_done)
                }
            }
            // Codes 7 to 10 have a single label each and ignore the offline flag.
            TYPE_RETURNING -> { //7售后中

                return AppUtils.context.getString(R.string.order_status_returning)
            }
            TYPE_RETURNED -> { //8售后中完成

                return AppUtils.context.getString(R.string.order_status_returned)
            }
            TYPE_REFUNDING -> {//9退款中

              return AppUtils.context.getString(R.string.order_refunding)
            }
            TYPE_REFUNDED -> { return AppUtils.context.getString(R.string.order_status_refunded)}
            TYPE_EVALUATED_PART -> { //11部分待评价

                return if (offline == OfflineStatus.AGREE){
                    AppUtils.context.getString(R.string.order_status_evaluated_part_offline)
                }else{
                    AppUtils.context.getString(R.string.order_status_evaluated_part)
                }
            }
            TYPE_TRANSACTION_OFFLINE -> { //6线下交易

                // Without AGREE, code 6 yields the same empty string as an unknown code.
                return if (offline == OfflineStatus.AGREE){
                    AppUtils.context.getString(R.string.order_status_offline)
                }else{
                    ""
                }
            }
            else -> {return ""}
        }
    }
}
