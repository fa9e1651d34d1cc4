package com.lanvedex.seller.aftersale.viewholder

import android.view.View

import com.bumptech.glide.Glide
import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.seller.R
import com.lanvedex.seller.aftersale.RepairStatus
import com.lanvedex.seller.aftersale.listener.OnRepairListener
import com.lanvedex.seller.data.entitiy.aftersale.RepairEntity
import kotlinx.android.synthetic.main.item_after_sale.*

/**
 * 补损申请
 */
class RepairViewHolder(itemView: View) : BaseViewHolder<RepairEntity>(itemView) {
    // Set again on every bind by the list screen; taps before that do nothing.
    private lateinit var listener: OnRepairListener

    companion object {
        const val LAYOUT = R.layout.item_after_sale
    }

    fun setOnRepairListener(listener: OnRepairListener) {
        this.listener = listener
    }

    override fun bind(element: RepairEntity) {
        Glide.with(itemView).load(element.buyerHeaderUrl).into(iv_buyer_avatar)
        tv_buyer_name.text = element.buyerNickname
        Glide.with(itemView).load(element.modelPictures).into(iv_good_cover)
        tv_good_title.text = element.goodsTitle
        tv_good_desc.text = element.chooseModel
        // price and quantity come as strings here
        tv_unit_price.text = itemView.resources.getString(R.string.after_sale_unit_price, element.goodsPrice?.toDoubleOrNull() ?: 0.0)
        tv_good_quantity.text = itemView.resources.getString(R.string.good_quantity, element.buyNum?.toIntOrNull() ?: 0)
        tv_reason.text = itemView.resources.getString(R.string.after_apply_reason, element.maintenanceReason)
        tv_status.text = when (element.maintenanceStatus) {
            RepairStatus.REPAIRING -> itemView.resources.getString(R.string.status_repair_repairing)
            RepairStatus.FINISH -> itemView.resources.getString(R.string.status_repair_finish)
            RepairStatus.REFUSE -> itemView.resources.getString(R.string.status_repair_refuse)
            else -> ""
        }
        // Only a request still waiting for the seller can be agreed to or refused.
        val visibility = if (element.maintenanceStatus == RepairStatus.REPAIRING) View.VISIBLE else View.GONE
        btn_agree.visibility = visibility
        btn_refuse.visibility = visibility

        val id = element.id ?: ""
        btn_agree.setOnClickListener { if (::listener.isInitialized) listener.onAgreeRepair(id) }
        btn_refuse.setOnClickListener { if (::listener.isInitialized) listener.onRefuseRepair(id) }
        btn_contact.setOnClickListener { if (::listener.isInitialized) listener.onContact(element.accid) }
    }
}
