/*
 * Binds one pending-settlement record. The handle line joins nickName and moneyType with a space,
 * the date comes from createTime, and type and status are copied as they are. incomeStatus picks
 * the sign format and color of the amount.
 */
package com.lanvedex.seller.capital.holder

import android.view.View
import android.widget.TextView
import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.seller.R
import com.lanvedex.seller.data.entitiy.capital.WaitInItemEntity
import com.lanvedex.seller.utils.DateUtils

class WaitInAccountListViewHolder(itemView: View) : BaseViewHolder<WaitInItemEntity>(itemView) {


    override fun bind(element: WaitInItemEntity) {
        // For example, nickName "Li" and moneyType "refund" give "Li refund", and tv_type repeats
        // moneyType on its own.
        containerView.findViewById<TextView>(R.id.tv_handle).text = element.nickName + " " + element.moneyType
        containerView.findViewById<TextView>(R.id.tv_date).text = DateUtils.getStringDate(element.createTime)
        containerView.findViewById<TextView>(R.id.tv_type).text = element.moneyType
        containerView.findViewById<TextView>(R.id.tv_status).text = element.orderStatus

        // 默认和1 是收入  其他的都是支出
        if (element.incomeStatus == "0" || element.incomeStatus=="1") {
            // incomeMoney is passed as the format argument of format_wait_in_add, and the reduce
            // branch uses format_wait_in_reduce in the same way.
            containerView.findViewById<TextView>(R.id.tv_amount).text = itemView.resources.getString(R.string.format_wait_in_add, element.incomeMoney)
            containerView.findViewById<TextView>(R.id.tv_amount).setTextColor(itemView.resources.getColor(R.color.colorPrimary))

        } else {
            containerView.findViewById<TextView>(R.id.tv_amount).text = itemView.resources.getString(R.string.format_wait_in_reduce, element.incomeMoney)
            containerView.findViewById<TextView>(R.id.tv_amount).setTextColor(itemView.resources.getColor(R.color.text_title_gray))
        }
    }

    companion object {
        const val LAYOUT = R.layout.item_wait_in
    }
}
