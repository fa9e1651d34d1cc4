/*
 * Renders one capital ledger entry: the date comes from time, then the string fundType picks the
 * rest. Types "1", "2" and "3" are expenditures that share setInfo and differ only in the channel
 * label in tv_handle. Type "4" is income, shown with a plus sign, the primary color and a label
 * built from nickName. Any other fundType leaves type, amount and handle untouched, so a recycled
 * row keeps the previous entry's values there.
 */
package com.lanvedex.seller.capital.holder

import android.view.View
import android.widget.TextView
import com.lanvedex.network.entity.capital.CapitalDetailEntity
import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.seller.R
import com.lanvedex.seller.utils.DateUtils

class OperationViewHolder(itemView: View) : BaseViewHolder<CapitalDetailEntity>(itemView) {


    override fun bind(element: CapitalDetailEntity) {
        // time!! throws a NullPointerException when the entry has no time.
        containerView.findViewById<TextView>(R.id.tv_date).text =
                DateUtils.getStringDate(element.time!!)

        when (element.fundType) {
            "1" -> {setInfo(element); containerView.findViewById<TextView>(R.id.tv_handle).setText(R.string.capital_expenditure_ali)}
            "2" -> {setInfo(element); containerView.findViewById<TextView>(R.id.tv_handle).setText(R.string.capital_expenditure_wexin) }
            "3" -> {setInfo(element); containerView.findViewById<TextView>(R.id.tv_handle).setText(R.string.capital_expenditure_bank) }
            "4" -> {
                containerView.findViewById<TextView>(R.id.tv_type).setText(R.string.income)
                containerView.findViewById<TextView>(R.id.tv_amount).text = String.format("+ ￥%.2f",element.amount)
                containerView.findViewById<TextView>(R.id.tv_amount).setTextColor(itemView.resources.getColor(R.color.colorPrimary))
                // The capital string resource is formatted with nickName as its argument.
                containerView.findViewById<TextView>(R.id.tv_handle).text=itemView.resources.getString(R.string.capital,element.nickName)
            }
        }
    }

    private fun setInfo( element: CapitalDetailEntity){
        containerView.findViewById<TextView>(R.id.tv_type).setText(R.string.expenditure)
        // The expenditure text has no currency sign, so an amount of 30.0 shows as "- 30.00",
        // while income 30.0 shows as "+ ￥30.00".
        containerView.findViewById<TextView>(R.id.tv_amount).text = String. format("- %.2f",element.amount)
        containerView.findViewById<TextView>(R.id.tv_amount).setTextColor(itemView.resources.getColor(R.color.text_title_gray))
    }

    companion object {
        const val LAYOUT = R.layout.item_capital_operation
    }
}
