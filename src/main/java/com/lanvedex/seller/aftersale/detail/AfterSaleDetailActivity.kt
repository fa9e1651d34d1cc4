package com.lanvedex.seller.aftersale.detail

import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.lanvedex.seller.R
import com.lanvedex.seller.aftersale.AfterSaleType
import com.lanvedex.seller.aftersale.ExchangeStatus
import com.lanvedex.seller.aftersale.RefundStatus
import com.lanvedex.seller.aftersale.RepairStatus
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.data.entitiy.aftersale.BarterDetailEntity
import com.lanvedex.seller.data.entitiy.aftersale.DetailShowEntity
import com.lanvedex.seller.data.entitiy.aftersale.RefundDetailEntity
import com.lanvedex.seller.data.entitiy.aftersale.RepairDetailEntity
import com.lanvedex.seller.utils.DateUtils
import com.lanvedex.seller.utils.LBRouter
import kotlinx.android.synthetic.main.activity_after_sale_detail.*
import kotlinx.android.synthetic.main.layout_title_bar.*

class AfterSaleDetailActivity : BaseActivity(), DetailContract.View {
    override lateinit var presenter: DetailContract.Present
    // The default is replaced by the "detail_type" extra in initBundle before any view code reads
    // it.
    private var type = AfterSaleType.REPAIR
    private var detailId = ""
    override fun showChatActivity(accid: String) {
        LBRouter.navigateToMessage(this, accid)
    }

    // For every type, status "0" shows the agree/refuse panel and "1" or "2" hide it. A null or
    // any other status leaves its visibility as it was.
    override fun updateDealView(type: String, returnStatus: String?) {
        when (type) {
            AfterSaleType.REPAIR -> {
                returnStatus?.let {
                    when (returnStatus) {
                        RepairStatus.REPAIRING -> layout_handle.visibility = View.VISIBLE
                        RepairStatus.FINISH -> layout_handle.visibility = View.GONE
                        RepairStatus.REFUSE -> layout_handle.visibility = View.GONE
                    }
                }

            }
            AfterSaleType.BARTER -> {
                returnStatus?.let {
                    when (returnStatus) {
                        ExchangeStatus.AUDITING -> layout_handle.visibility = View.VISIBLE
                        ExchangeStatus.FINISH -> layout_handle.visibility = View.GONE
                        ExchangeStatus.REFUSE -> layout_handle.visibility = View.GONE
                    }
                }
            }
            AfterSaleType.REFUND -> {
                returnStatus?.let {
                    when (returnStatus) {
                        RefundStatus.AUDITING -> layout_handle.visibility = View.VISIBLE
                        RefundStatus.FINISH -> layout_handle.visibility = View.GONE
                        RefundStatus.REFUSE -> layout_handle.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        presenter = DetailPresent(this)
        // The presenter is assigned before super.onCreate, so the lateinit field is already set by
        // the time the base class's onCreate runs.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_after_sale_detail)
        // Must run before initViewAndEvent, because that method branches on the type read here.
        initBundle()
        initViewAndEvent()
    }

    private fun initViewAndEvent() {
        iv_back.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                finish()
            }
        }
        // "1" is repair, "2" is barter and "3" is refund. Any other value keeps the layout's own
        // title and button texts.
        when (type) {
            AfterSaleType.REPAIR -> {
                tv_title.setText(R.string.title_detail_repair)
                btn_agree.setText(R.string.after_detail_agree_repair)
                btn_refuse.setText(R.string.after_detail_refuse_repair)
            }
            AfterSaleType.BARTER -> {
                tv_title.setText(R.string.title_detail_barter)
                btn_agree.setText(R.string.after_detail_agree_barter)
                btn_refuse.setText(R.string.after_detail_refuse_barter)
            }
            AfterSaleType.REFUND -> {
                tv_title.setText(R.string.title_detail_refund)
                btn_agree.setText(R.string.after_detail_agree_refund)
                btn_refuse.setText(R.string.after_detail_refuse_refund)
            }
        }

        // The second argument is the decision: "1" agrees and "0" refuses.
        btn_agree.setOnClickListener {
            presenter.dealAfterSale(type, "1")
        }
        btn_refuse.setOnClickListener {
            presenter.dealAfterSale(type, "0")
        }
        tv_contact_buyer.setOnClickListener {
            presenter.chat()
        }
    }


    override fun updateBarterInfo(t: BarterDetailEntity) {
    }

    override fun updateRefundInfo(t: RefundDetailEntity) {
    }

    override fun updateRepairInfo(t: RepairDetailEntity) {
    }

    override fun updateDetailShowData(data: DetailShowEntity) {
        var images: List<String>?
        if (data.certificate != "") {
            // certificate holds image urls separated by ';'
            images = data.certificate?.split(";")
            if (images != null) {
                layout_image.visibility = View.VISIBLE
                // For example, "a;b" gives two urls and fills the first two views. Three or more
                // urls show the first three.
                when (images.size) {
                    1 -> {
                        iv_first.visibility = View.VISIBLE
                        Glide.with(this)
                            .load(images[0])
                            .into(iv_first)
                    }
                    2 -> {
                        iv_first.visibility = View.VISIBLE
                        iv_second.visibility = View.VISIBLE
                        Glide.with(this)
                            .load(images[0])
                            .into(iv_first)
                        Glide.with(this)
                            .load(images[1])
                            .into(iv_second)

                    }
                    else -> {
                        iv_first.visibility = View.VISIBLE
                        iv_second.visibility = View.VISIBLE
                        iv_third.visibility = View.VISIBLE
                        Glide.with(this)
                            .load(images[0])
                            .into(iv_first)
                        Glide.with(this)
                            .load(images[1])
                            .into(iv_second)
                        Glide.with(this)
                            .load(images[2])
                            .into(iv_third)
                    }
                }
            }
        }
        Glide.with(this)
            .load(data.buyerHeaderUrl)
            .into(buyer_avatar)
        Glide.with(this)
            .load(data.modelPictures)
            .into(iv_good_cover)
        tv_good_desc.setText(data.chooseModel)
        tv_good_title.setText(data.goodsTitle)
        buyer_nickname.setText(data.buyerNickname)
        tv_unit_price.setText(
            resources.getString(
                R.string.after_sale_unit_price,
                data.goodsPrice
            )
        )
        tv_good_quantity.setText(data.buyNum.toString())
        tv_apply.setText(data.buyNum.toString())
        tv_order_number.setText(resources.getString(R.string.after_detail_number, data.orderSn))
        tv_transaction_number.setText(
            resources.getString(
                R.string.after_start_time,
                DateUtils.getStringDate(data.orderTime!!)
            )
        )
        // The three status checks run in order and all write tv_status. If several status fields
        // match, the last matching block sets the text.
        when (data.returnStatus) {
            RefundStatus.AUDITING -> {
                tv_status.setText(R.string.status_refund_auditing)
            }
            RefundStatus.FINISH -> {
                tv_status.setText(R.string.status_refund_finish)
                layout_handle.visibility = View.GONE
            }
            RefundStatus.REFUSE -> {
                tv_status.setText(R.string.status_refund_refuse)
            }
        }
        when (data.exchangeStatus) {
            ExchangeStatus.AUDITING -> {
                tv_status.setText(R.string.status_exchange_auditing)
            }
            ExchangeStatus.FINISH -> {
                tv_status.setText(R.string.status_exchange_finish)
                layout_handle.visibility = View.GONE
            }
            ExchangeStatus.REFUSE -> {
                tv_status.setText(R.string.status_exchange_resuse)
            }
        }
        when (data.maintenanceStatus) {
            RepairStatus.REPAIRING -> {
                tv_status.setText(R.string.status_repair_repairing)
            }
            RepairStatus.FINISH -> {
                tv_status.setText(R.string.status_repair_finish)
                layout_handle.visibility = View.GONE
            }
            RepairStatus.REFUSE -> {
                tv_status.setText(R.string.status_repair_refuse)
            }
        }
        // Type decides which serial number and reason fields are shown. Repair hides tv_reason
        // altogether.
        when (type) {
            AfterSaleType.REPAIR -> {
                tv_reason.visibility = View.GONE
                tv_reason_desc.setText(data.maintenanceReason)
                tv_start_time.setText(resources.getString(R.string.after_repair_id, data.maintenanceSn))
                // applicationTime must be non-null for every known type, otherwise the !! throws.
                tv_exchange_time.setText(
                    resources.getString(
                        R.string.repair_application_time,
                        DateUtils.getStringDate(data.applicationTime!!)
                    )
                )
            }
            AfterSaleType.BARTER -> {
                tv_reason_desc.setText(data.exchangeDetails)
                tv_start_time.setText(resources.getString(R.string.after_barter_id, data.exchangeSn))
                tv_exchange_time.setText(
                    resources.getString(
                        R.string.barter_application_time,
                        DateUtils.getStringDate(data.applicationTime!!)
                    )
                )

                tv_reason.setText(resources.getString(R.string.after_apply_reason, data.exchangeReasons))
            }
            AfterSaleType.REFUND -> {
                tv_reason_desc.setText(data.returnDetails)
                tv_start_time.setText(resources.getString(R.string.after_refund_id, data.returnSn))
                tv_exchange_time.setText(
                    resources.getString(
                        R.string.refund_application_time,
                        DateUtils.getStringDate(data.applicationTime!!)
                    )
                )
                tv_reason.setText(resources.getString(R.string.after_apply_reason,data.returnReasons))
            }
        }
    }

    private fun initBundle() {
        // If either extra is missing, getStringExtra returns null, and assigning it to these
        // non-null fields throws.
        type = intent.getStringExtra("detail_type")
        detailId = intent.getStringExtra("detail_id")
        presenter.apply {
            this.type = this@AfterSaleDetailActivity.type
            id = detailId
        }
    }
}
