/*
 * Binds a user's capital summary into one list row: available balance and in-trade amount are
 * shown as yuan with two decimals, and the withdraw button and the wait-in row forward taps to a
 * WithdrawListener. The listener is assigned from outside after construction, and each click
 * checks isInitialized first, so a tap before assignment does nothing instead of throwing.
 */
package com.lanvedex.seller.capital.holder

import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.lanvedex.network.entity.capital.UserCapitalEntity
import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.seller.R

class CapitalInfoViewHolder(itemView: View) : BaseViewHolder<UserCapitalEntity>(itemView) {

    lateinit var listener: WithdrawListener


    companion object {
        const val LAYOUT = R.layout.item_capital_info
    }

    override fun bind(element: UserCapitalEntity) {
        val tvBalance = containerView.findViewById<TextView>(R.id.tv_balance)
        // %.2f pads or rounds to two places, so an availableBalance of 12.5 shows as ￥12.50.
        tvBalance.text = String.format("￥%.2f", element.availableBalance)



        val tvAccountWaitIn = containerView.findViewById<TextView>(R.id.tv_account_wait_in)
       tvAccountWaitIn.text = String.format("￥%.2f",element.inTradeAmount)

        containerView.findViewById<Button>(R.id.btn_reflect).setOnClickListener {
           // The lambda captures the element of this bind, so after recycling, a tap hands over
           // the entity of the latest bind.
           if (this::listener.isInitialized) listener.setOnWithdraw(element)
        }

        containerView.findViewById<RelativeLayout>(R.id.layout_account_wait_in).setOnClickListener {
             if (this::listener.isInitialized) listener.goAccountWaitIn()
        }

    }
    /**
     * Callbacks for the two taps: withdraw receives the bound entity, while the wait-in tap
     * carries no data.
     */
    interface WithdrawListener{
        fun  setOnWithdraw(data : UserCapitalEntity)
        fun goAccountWaitIn()
    }
}
