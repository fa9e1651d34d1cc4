/*
 * Search screen for after-sale requests. The user types a keyword and picks a repair, barter or
 * refund tab. The presenter answers through setDataList and the onDataLoaded callbacks, which feed
 * one CommonAdapter that maps each entity class to its view holder. Each bound row gets agree,
 * refuse and contact callbacks. These open a confirmation dialog, the trade password dialog or the
 * message screen. Confirmed choices go to presenter.dealAfterSale with the type, "1" or "0", and
 * the request id. Tapping a row opens its detail screen.
 */
package com.lanvedex.seller.aftersale.search

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.lanvedex.recyclerview.AdapterConstraint
import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.recyclerview.CommonAdapter
import com.lanvedex.recyclerview.decorator.LinearItemDecoration
import com.lanvedex.recyclerview.entity.Footer
import com.lanvedex.recyclerview.entity.LoadMore
import com.lanvedex.seller.R
import com.lanvedex.seller.adapter.viewholder.LoadMoreViewHolder
import com.lanvedex.seller.aftersale.AfterSaleType
import com.lanvedex.seller.aftersale.listener.OnBarterListener
import com.lanvedex.seller.aftersale.listener.OnRefundListener
import com.lanvedex.seller.aftersale.listener.OnRepairListener
import com.lanvedex.seller.aftersale.viewholder.BarterViewHolder
import com.lanvedex.seller.aftersale.viewholder.RefundViewHolder
import com.lanvedex.seller.aftersale.viewholder.RepairViewHolder
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.data.entitiy.aftersale.BarterEntity
import com.lanvedex.seller.data.entitiy.aftersale.RefundEntity
import com.lanvedex.seller.data.entitiy.aftersale.RepairEntity
import com.lanvedex.seller.ext.hideKeyboard
import com.lanvedex.seller.ext.showKeyBoard
import com.lanvedex.seller.utils.LBRouter
import com.lanvedex.seller.widget.SwitchMultiButton
import com.lanvedex.seller.widget.dialog.ValidateTradePwdDialog
import kotlinx.android.synthetic.main.activity_after_sale_search.*

/**
 * 售后搜索：关键字搜索补损、换货、退款申请，并可直接处理
 */
class AfterSaleSearchActivity : BaseActivity(), AfterSaleSearchContract.View {

    // Assigned in onCreate before super.onCreate, so it already exists when base-class code runs.
    override lateinit var presenter: AfterSaleSearchContract.Present

    // Holds mixed item types, the three request entities plus the LoadMore row, hence Any.
    private val searchAdapter = CommonAdapter<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter's init also assigns itself, so both assignments hold the same object.
        presenter = AfterSaleSearchPresent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_after_sale_search)
        initViewAndEvent()
        // Starts the first load with an empty keyword, the same value the search field holds at
        // this point.
        presenter.initData("")
    }

    private fun initViewAndEvent() {
        iv_back.setOnClickListener { finish() }
        edt_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Handles the keyboard's search key like the search button. Returning true
                // consumes it, while false leaves other actions to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search()
                    return true
                }
                return false
            }
        })
        tv_search.setOnClickListener { search() }
        // Tabs in the order repair, barter, refund, as on the after-sale screen.
        switch_tab.setOnSwitchListener(object : SwitchMultiButton.OnSwitchListener {
            override fun onSwitch(position: Int, tabText: String) {
                // The presenter drops the keyword on a switch, so the field is emptied too.
                edt_search.setText("")
                // Any position above 1 maps to refund, so a tab index outside 0 to 2 still selects
                // refund.
                presenter.switchType(when (position) {
                    0 -> AfterSaleType.REPAIR
                    1 -> AfterSaleType.BARTER
                    else -> AfterSaleType.REFUND
                })
            }
        })

        // Maps each data class the adapter receives to the holder class that renders it, including
        // the LoadMore paging row.
        searchAdapter.adapterConstraint = AdapterConstraint.Builder()
                .putConstraint(RefundEntity::class, RefundViewHolder::class)
                .putConstraint(RepairEntity::class, RepairViewHolder::class)
                .putConstraint(BarterEntity::class, BarterViewHolder::class)
                .putConstraint(LoadMore::class, LoadMoreViewHolder::class)
                .build()
        searchAdapter.onLoadMoreListener = object : CommonAdapter.OnLoadMoreListener {
            // The adapter passes its footer, which carries the current page and page size, so the
            // presenter can fetch the next page.
            override fun onLoadMore(footer: Footer) {
                presenter.loadMore(footer)
            }
        }
        // Same deal codes as the after-sale lists: "1" repair, "2" barter, "3" refund.
        searchAdapter.onBindHolderListener = object : CommonAdapter.OnBindHolderListener {
            override fun onBindHolder(holder: BaseViewHolder<*>, data: Any) {
                // Listeners are set again on every bind because RecyclerView reuses holders for
                // other rows. Each handler works only with the id or account the holder passes in.
                if (holder is RepairViewHolder) {
                    holder.setOnRepairListener(object : OnRepairListener {
                        override fun onAgreeRepair(id: String) {
                            // Repair and barter decisions need only a confirmation dialog, while
                            // agreeing to a refund goes through the trade password.
                            showDialog(AfterSaleType.REPAIR, id, true, getString(R.string.dialog_message_agree_repair), getString(R.string.dialog_positive_agree_repair))
                        }

                        override fun onRefuseRepair(id: String) {
                            showDialog(AfterSaleType.REPAIR, id, false, getString(R.string.dialog_message_refuse_repair), getString(R.string.dialog_positive_refuse_repair))
                        }

                        override fun onContact(yunxinId: String) {
                            // Opens the message screen with the buyer account id the holder
                            // passes.
                            LBRouter.navigateToMessage(this@AfterSaleSearchActivity, yunxinId)
                        }
                    })
                } else if (holder is BarterViewHolder) {
                    holder.setOnBarterListener(object : OnBarterListener {
                        override fun onAgreeBarter(id: String) {
                            showDialog(AfterSaleType.BARTER, id, true, getString(R.string.dialog_message_agree_barter), getString(R.string.dialog_positive_agree_barter))
                        }

                        override fun onRefuseBarter(id: String) {
                            showDialog(AfterSaleType.BARTER, id, false, getString(R.string.dialog_message_refuse_barter), getString(R.string.dialog_positive_refuse_barter))
                        }

                        override fun onContact(yunxinId: String) {
                            LBRouter.navigateToMessage(this@AfterSaleSearchActivity, yunxinId)
                        }
                    })
                } else if (holder is RefundViewHolder) {
                    holder.setOnRefundListener(object : OnRefundListener {
                        override fun onAgreeRefund(id: String) {
                            // Agreeing to a refund requires the trade password; without one, the user is sent to set it
                            if (AccountManager.getUser().isSetSelfPwd) {
                                showValidateTradePwdDialog(id)
                            } else {
                                LBRouter.navigateToModifyTrade(this@AfterSaleSearchActivity)
                            }
                        }

                        override fun onRefuseRefund(id: String) {
                            // Refusing a refund uses the ordinary confirmation dialog; only
                            // agreeing needs the password.
                            showDialog(AfterSaleType.REFUND, id, false, getString(R.string.dialog_message_refuse_return), getString(R.string.dialog_positive_refuse_return))
                        }

                        override fun onContact(yunxinId: String) {
                            LBRouter.navigateToMessage(this@AfterSaleSearchActivity, yunxinId)
                        }
                    })
                }
            }
        }
        searchAdapter.onItemClickListener = object : CommonAdapter.OnItemClickListener<Any> {
            override fun onItemClick(adapter: CommonAdapter<Any>, view: View, data: Any, position: Int) {
                // Rows of other types, such as the LoadMore row, fall through and do nothing. The
                // id!! requires each entity to have an id.
                when (data) {
                    is RepairEntity -> LBRouter.navigateToAfterDetail(this@AfterSaleSearchActivity, AfterSaleType.REPAIR, data.id!!)
                    is BarterEntity -> LBRouter.navigateToAfterDetail(this@AfterSaleSearchActivity, AfterSaleType.BARTER, data.id!!)
                    is RefundEntity -> LBRouter.navigateToAfterDetail(this@AfterSaleSearchActivity, AfterSaleType.REFUND, data.id!!)
                }
            }
        }
        // Rows stack vertically, the layout LinearItemDecoration draws for.
        rv_after_sale_search.layoutManager = LinearLayoutManager(this)
        rv_after_sale_search.adapter = searchAdapter
        // The divider drawable must exist, as the !! shows. With drawStart off and drawEnd on,
        // every row, including the last, gets a divider below it and none gets one above.
        val decoration = LinearItemDecoration(ContextCompat.getDrawable(this, R.drawable.divider_order_list)!!)
        decoration.isDrawStart = false
        decoration.isDrawEnd = true
        rv_after_sale_search.addItemDecoration(decoration)
    }

    private fun search() {
        // Hides the keyboard before sending the current text to the presenter; the text may be
        // empty.
        hideKeyboard()
        presenter.search(edt_search.text.toString())
    }

    // Password entry guards agreeing to a refund. A failed check leaves the dialog open and brings
    // the keyboard back for another try. Only success sends the agreement ("1") for this id before
    // closing.
    private fun showValidateTradePwdDialog(id: String) {
        val dialog = ValidateTradePwdDialog()
        dialog.clickListener = object : ValidateTradePwdDialog.ClickListener {
            override fun onClickClose() {
                dialog.dismiss()
            }

            override fun onClickForgetPwd() {
                dialog.dismiss()
                LBRouter.navigateToModifyTrade(this@AfterSaleSearchActivity)
            }
        }
        dialog.validateStatusListener = object : ValidateTradePwdDialog.ValidateStatusListener {
            override fun validateFailed() {
                dialog.showKeyBoard()
            }

            override fun validateSuccess() {
                presenter.dealAfterSale(AfterSaleType.REFUND, "1", id)
                dialog.dismiss()
            }
        }
        dialog.showDialog(supportFragmentManager, "validate_trade")
    }

    // "1" agrees and "0" refuses; only the positive button sends the decision.
    private fun showDialog(dealType: String, id: String, isAgree: Boolean, message: String, positive: String) {
        // Example: agreeing to a repair yields dealAfterSale(REPAIR, "1", id) once the positive
        // button is pressed.
        val agreeString = if (isAgree) "1" else "0"
        val alertDialog = AlertDialog.Builder(this).create()
        alertDialog.setTitle(R.string.dialog_title)
        alertDialog.setMessage(message)
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_negative_cancel)) { _, _ -> alertDialog.dismiss() }
        // The decision is sent from the positive button's click; the dialog then closes, as
        // AlertDialog buttons do by default.
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, positive) { _, _ -> presenter.dealAfterSale(dealType, agreeString, id) }
        alertDialog.show()
    }

    // Replaces the whole list with the presenter's rows, dropping null entries, then redraws
    // everything.
    override fun setDataList(list: ArrayList<Any?>) {
        searchAdapter.setData(list.filterNotNull())
        searchAdapter.notifyDataSetChanged()
    }

    // The three typed callbacks all hand their page to the same adapter call, since one adapter
    // holds every type.
    override fun onDataLoadedRepair(list: List<RepairEntity>) {
        searchAdapter.onDataLoaded(list)
    }

    override fun onDataLoadedRefund(list: List<RefundEntity>) {
        searchAdapter.onDataLoaded(list)
    }

    override fun onDataLoadedBarter(list: List<BarterEntity>) {
        searchAdapter.onDataLoaded(list)
    }
}
