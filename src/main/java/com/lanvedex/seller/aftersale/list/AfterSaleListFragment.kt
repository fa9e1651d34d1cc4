/*
 * Shows one page of after-sale records of repair, barter or refund kind in a pull-to-refresh list,
 * and passes the seller's decisions to its presenter. The type and status travel in the fragment
 * arguments and are copied to the presenter in onCreate. Both initData and a pull on the refresh
 * layout end in presenter.initData. The presenter answers with setDataList for a fresh list, with
 * the onDataLoaded methods for later batches, or with requestDataError. Row buttons open a confirm
 * dialog, or a trade password dialog when agreeing to a refund, and either one ends in
 * presenter.dealAfterSale.
 */
package com.lanvedex.seller.aftersale.list

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.lanvedex.recyclerview.AdapterConstraint
import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.recyclerview.CommonAdapter
import com.lanvedex.recyclerview.decorator.LinearItemDecoration
import com.lanvedex.recyclerview.entity.LoadMore
import com.lanvedex.seller.R
import com.lanvedex.seller.adapter.viewholder.LoadMoreViewHolder
import com.lanvedex.seller.aftersale.AfterSaleStatus
import com.lanvedex.seller.aftersale.AfterSaleType
import com.lanvedex.seller.aftersale.listener.OnBarterListener
import com.lanvedex.seller.aftersale.listener.OnRefundListener
import com.lanvedex.seller.aftersale.listener.OnRepairListener
import com.lanvedex.seller.aftersale.viewholder.BarterViewHolder
import com.lanvedex.seller.aftersale.viewholder.RefundViewHolder
import com.lanvedex.seller.aftersale.viewholder.RepairViewHolder
import com.lanvedex.seller.base.ViewPagerFragment
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.data.entitiy.aftersale.BarterEntity
import com.lanvedex.seller.data.entitiy.aftersale.RefundEntity
import com.lanvedex.seller.data.entitiy.aftersale.RepairEntity
import com.lanvedex.seller.ext.showKeyBoard
import com.lanvedex.seller.utils.LBRouter
import com.lanvedex.seller.widget.dialog.ValidateTradePwdDialog
import kotlinx.android.synthetic.main.fragment_after_sale.*

private const val AFTER_SALE_TYPE = "after_sale_type"
private const val AFTER_SALE_STATUS = "after_sale_status"

class AfterSaleListFragment : ViewPagerFragment(), AfterSaleListContract.View {
    /**
     * Assigned by AfterSaleListPresent's init block, which runs either in the pager adapter or in
     * onCreate below; onCreate reads it right after that check.
     */
    override lateinit var presenter: AfterSaleListContract.Present

    /**
     * These defaults hold only until onCreate copies the values from the arguments; without
     * arguments they stay, and the presenter's type and status are left unset.
     */
    private var currentType  = AfterSaleType.REPAIR
    private var currentStatus= AfterSaleStatus.TO_BE_CONFIRM

    /**
     * One adapter holds mixed items, the record entities plus the LoadMore marker that the
     * presenter appends, and initViewAndEvent maps each class to its view holder.
     */
    private val afterAdapter = CommonAdapter<Any>()

    companion object {
        // Type and status go into the arguments bundle, so onCreate gets them back even when the
        // system recreates the fragment from saved state.
        fun getInstance(type: String, status: String): AfterSaleListFragment {
            val fragment = AfterSaleListFragment()
            val bundle = Bundle()
            bundle.putString(AFTER_SALE_TYPE, type)
            bundle.putString(AFTER_SALE_STATUS,status)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Only stops the refresh spinner; the rows already shown stay as they were.
     */
    override fun requestDataError() {
        refresh_layout.finishRefresh()
    }



    /**
     * The presenter calls these three methods for answers after the first one since its last
     * initData; the first answer goes to setDataList instead.
     */
    override fun onDataLoadedRepair(list: List<RepairEntity>) {
        afterAdapter.onDataLoaded(list)
    }

    override fun onDataLoadedBarter(list: List<BarterEntity>) {
        afterAdapter.onDataLoaded(list)
    }

    override fun onDataLoadedRefund(list: List<RefundEntity>) {
        afterAdapter.onDataLoaded(list)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The pager adapter gives each page it makes a presenter; a page the manager restored
        // after a recreation gets its own here.
        if (!this::presenter.isInitialized) AfterSaleListPresent(this)
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            // The !! makes a missing key fail at once; getInstance always writes both keys.
            currentType = arguments.getString(AFTER_SALE_TYPE)!!
            currentStatus = arguments.getString(AFTER_SALE_STATUS)!!
            // Type and status reach the presenter here, before any data is requested.
            presenter.currentStatus = currentStatus
            presenter.currentType = currentType
        }
    }

     override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_after_sale, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
         initViewAndEvent()
    }

    /**
     * Each load starts over from page one in the presenter; the pull-to-refresh listener below
     * calls this method as well.
     */
    override fun initData() {
        presenter.initData()
    }

    private fun initViewAndEvent() {
        // Each item's class picks its view holder, so one list can mix entities; LoadMore is the
        // tail marker that the presenter adds after the first page.
        afterAdapter.setAdapterConstraint(
                AdapterConstraint.Builder()
                        .putConstraint(RefundEntity::class, RefundViewHolder::class)
                        .putConstraint(RepairEntity::class,RepairViewHolder::class)
                        .putConstraint(BarterEntity::class,BarterViewHolder::class)
                        .putConstraint(LoadMore::class, LoadMoreViewHolder::class)
                        .build())
        // A new listener is attached on every bind, which keeps recycled holders tied to their
        // current row. Which actions a row offers depends on the holder class, and rows of any
        // other class, such as LoadMore, get no listener.
        afterAdapter.setOnBindHolderListener(object : CommonAdapter.OnBindHolderListener {
            override fun onBindHolder(holder: BaseViewHolder<*>, data: Any) {
                if (holder is RepairViewHolder) {
                    holder.setOnRepairListener(object : OnRepairListener {
                        override fun onAgreeRepair(id: String) {
                            // Agree and refuse on repairs and barters, and refuse on refunds, all
                            // go through a plain confirm dialog with a matching message and button
                            // texts.
                            showDialog(AfterSaleType.REPAIR,id,true, resources.getString(R.string.dialog_title), resources.getString(R.string.dialog_message_agree_repair), resources.getString(R.string.dialog_positive_agree_repair), resources.getString(R.string.dialog_negative_cancel))
                        }

                        override fun onRefuseRepair(id: String) {
                            showDialog(AfterSaleType.REPAIR,id,false, resources.getString(R.string.dialog_title), resources.getString(R.string.dialog_message_refuse_repair), resources.getString(R.string.dialog_positive_refuse_repair), resources.getString(R.string.dialog_negative_cancel))
                        }

                        override fun onContact(yunxinId: String) {
                            // Needs the fragment attached to an activity; the contact id from the
                            // row is passed to the message screen.
                            LBRouter.navigateToMessage(activity!!,yunxinId)
                        }
                    })
                }else if (holder is RefundViewHolder){
                    holder.setOnRefundListener(object : OnRefundListener {
                        override fun onAgreeRefund(id: String) {
                            // Agreeing to a refund requires the trade password; without one, the user is sent to set it
                            if (AccountManager.getUser().isSetSelfPwd){
                                // isAgree is true here, so a passed password check sends "1" for
                                // this refund.
                                showValidateTradePwdDialog(AfterSaleType.REFUND,id,true)
                            }else{
                                LBRouter.navigateToModifyTrade(activity!!)
                            }

                        }

                        override fun onRefuseRefund(id: String) {
                            showDialog(AfterSaleType.REFUND,id,false, resources.getString(R.string.dialog_title), resources.getString(R.string.dialog_message_refuse_return), resources.getString(R.string.dialog_positive_refuse_return), resources.getString(R.string.dialog_negative_cancel))
                        }

                        override fun onContact(yunxinId: String) {
                            LBRouter.navigateToMessage(activity!!,yunxinId)
                        }
                    })
                }else if (holder is  BarterViewHolder){
                    holder.setOnBarterListener(object : OnBarterListener {
                        override fun onAgreeBarter(id: String) {
                            showDialog(AfterSaleType.BARTER,id,true, resources.getString(R.string.dialog_title), resources.getString(R.string.dialog_message_agree_barter), resources.getString(R.string.dialog_positive_agree_barter), resources.getString(R.string.dialog_negative_cancel))
                        }

                        override fun onRefuseBarter(id: String) {
                            showDialog(AfterSaleType.BARTER,id,false, resources.getString(R.string.dialog_title), resources.getString(R.string.dialog_message_refuse_barter), resources.getString(R.string.dialog_positive_refuse_barter), resources.getString(R.string.dialog_negative_cancel))
                        }

                        override fun onContact(yunxinId: String) {
                            LBRouter.navigateToMessage(activity!!,yunxinId)
                        }
                    })
                }
            }
        })
        afterAdapter.setOnItemClickListener(object : CommonAdapter.OnItemClickListener<Any> {
            override fun onItemClick(adapter: CommonAdapter<Any>, view: View, data: Any, position: Int) {
                // A row opens the detail screen with its kind and id; a LoadMore row matches no
                // branch, so tapping it does nothing. The id must be non-null, or !! throws.
                if (data is RefundEntity){
                    LBRouter.navigateToAfterDetail(activity,AfterSaleType.REFUND,data.id!!)
                }else if (data is RepairEntity){
                    LBRouter.navigateToAfterDetail(activity,AfterSaleType.REPAIR,data.id!!)
                }else if (data is BarterEntity){
                    LBRouter.navigateToAfterDetail(activity,AfterSaleType.BARTER,data.id!!)
                }
            }
        })
        rv_after_sale.layoutManager = LinearLayoutManager(activity)
        rv_after_sale.adapter = afterAdapter
        // The divider drawable must exist, or !! throws; the divider is drawn after the last row
        // but not before the first.
        val linearItemDecoration = LinearItemDecoration(ContextCompat.getDrawable(rv_after_sale.context, R.drawable.divider_order_list)!!)
        linearItemDecoration.isDrawStart = false
        linearItemDecoration.isDrawEnd = true
        rv_after_sale.addItemDecoration(linearItemDecoration)
        // A pull reloads from page one; the presenter ends the spinner through setDataList or
        // requestDataError.
        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                initData()
            }
        })
    }

    /**
     * The dialog checks the trade password itself and reports the outcome. On failure it stays
     * open and the keyboard is shown again for another try; on success the decision is sent before
     * the dialog closes.
     */
    private fun showValidateTradePwdDialog(dealType: String, orderId: String,isAgree: Boolean) {
        val validateTradePwdDialog = ValidateTradePwdDialog()
        validateTradePwdDialog.setClickListener(object : ValidateTradePwdDialog.ClickListener {
            override fun onClickClose() {
                validateTradePwdDialog.dismiss()
            }

            override fun onClickForgetPwd() {
                validateTradePwdDialog.dismiss()
                LBRouter.navigateToModifyTrade(validateTradePwdDialog.activity!!)
            }
        })
        validateTradePwdDialog.setValidateStatusListener(object : ValidateTradePwdDialog.ValidateStatusListener {
            override fun validateFailed() {
                validateTradePwdDialog.showKeyBoard()
            }

            override fun validateSuccess() {
                // Agree maps to "1" and refuse to "0", the same encoding that showDialog uses.
                val agreeString = if (isAgree) "1" else "0"
                presenter.dealAfterSale(dealType,agreeString,orderId)
                validateTradePwdDialog.dismiss()
            }

        })
        // Shown through the child fragment manager, so the dialog belongs to this fragment.
        validateTradePwdDialog.showDialog(childFragmentManager, "validate_trade")
    }

    // dealType: "1" repair, "2" barter, "3" refund
    private fun showDialog(dealType: String, orderId: String,isAgree: Boolean, title: String, message: String, positive: String, negative: String) {
       // Fixed before the dialog is built, so the positive button's listener captures the same "1"
       // or "0" as the password path.
       val agreeString =  if (isAgree) "1" else "0"
        val alertDialog = AlertDialog.Builder(context).create()
        alertDialog.setTitle(title)
        alertDialog.setMessage(message)
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, negative, object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                alertDialog.dismiss()
            }
        })
        // Only the positive button sends the decision; on success the presenter shows a toast and
        // reloads the list. Android closes an AlertDialog after any of its buttons is pressed.
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, positive, object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                presenter.dealAfterSale(dealType,agreeString,orderId)
            }
        })
        alertDialog.show()
    }


    /**
     * Replaces the whole list: it clears the old rows, sets the new ones including the LoadMore
     * tail, and redraws everything. It also ends a running refresh.
     */
    override fun setDataList(arrayList: java.util.ArrayList<Any>) {
        refresh_layout.finishRefresh()
        afterAdapter.clearData()
        afterAdapter.setData(arrayList)
        afterAdapter.notifyDataSetChanged()
    }



}
