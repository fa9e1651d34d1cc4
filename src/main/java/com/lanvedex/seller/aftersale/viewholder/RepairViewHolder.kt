/*
 * Binds a repair request row. It parses the entity's price and quantity and maps the maintenance
 * status to a label. A request counts as waiting only while REPAIRING, and the buttons go to the
 * listener with the request id or buyer account.
 */
package com.lanvedex.seller.aftersale.viewholder

import android.view.View

import com.lanvedex.seller.R
import com.lanvedex.seller.aftersale.RepairStatus
import com.lanvedex.seller.aftersale.listener.OnRepairListener
import com.lanvedex.seller.data.entitiy.aftersale.RepairEntity
import kotlinx.android.synthetic.main.item_after_sale.*

/**
 * 补损申请
 */
class RepairViewHolder(itemView: View) : AfterSaleViewHolder<RepairEntity>(itemView) {
    // Set again on every bind by the list screen; taps before that do nothing.
    private var listener: OnRepairListener? = null

    fun setOnRepairListener(listener: OnRepairListener) {
        this.listener = listener
    }

    // Example: price "19.90" becomes 19.9 and buyNum "2" becomes 2. Unparsable or null values
    // become 0, so the row shows 0 instead of failing.
    override fun bind(element: RepairEntity) {
        // price and quantity come as strings here
        bindRequest(element.buyerHeaderUrl, element.buyerNickname, element.modelPictures, element.goodsTitle, element.chooseModel,
                element.goodsPrice?.toDoubleOrNull() ?: 0.0, element.buyNum?.toIntOrNull() ?: 0, element.maintenanceReason,
                when (element.maintenanceStatus) {
                    RepairStatus.REPAIRING -> R.string.status_repair_repairing
                    RepairStatus.FINISH -> R.string.status_repair_finish
                    RepairStatus.REFUSE -> R.string.status_repair_refuse
                    else -> null
                }, element.maintenanceStatus == RepairStatus.REPAIRING)

        // A missing id is sent as an empty string.
        val id = element.id ?: ""
        btn_agree.setOnClickListener { listener?.onAgreeRepair(id) }
        btn_refuse.setOnClickListener { listener?.onRefuseRepair(id) }
        btn_contact.setOnClickListener { listener?.onContact(element.accid) }
    }
}
