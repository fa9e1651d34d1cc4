/*
 * Shows the orders of one status as a tab in a ViewPager and lets the seller act on each order.
 * The status is read from the arguments that newInstance sets, and it is passed to the presenter
 * on every load, refresh and load-more; results come back through setDataList, onDataLoaded or
 * setOrderData. Row actions from OrderViewHolder either navigate through LBRouter or open a
 * confirmation dialog whose positive button calls the presenter, and dealSuccess then reloads page
 * 1. An EventBus subscription lasts from onCreate to onDestroy and reloads the undelivered tab
 * when an update is posted.
 */
package com.lanvedex.seller.order.orderlist

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lanvedex.recyclerview.AdapterConstraint
import com.lanvedex.recyclerview.CommonAdapter
import com.lanvedex.recyclerview.decorator.LinearItemDecoration
import com.lanvedex.recyclerview.entity.LoadMore
import com.lanvedex.seller.R
import com.lanvedex.seller.adapter.viewholder.LoadMoreViewHolder
import com.lanvedex.seller.base.ViewPagerFragment
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.data.entitiy.order.orderitem.OrderItemEntity
import com.lanvedex.seller.event.EventMessage
import com.lanvedex.seller.order.OrderHandleListener
import com.lanvedex.seller.order.OrderTypeUtil
import com.lanvedex.seller.utils.LBRouter
import com.lanvedex.seller.widget.dialog.ValidateTradePwdDialog
import com.lanvedex.seller.ext.showKeyBoard

import kotlinx.android.synthetic.main.fragment_order.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Argument key under which newInstance stores the status and onCreate reads it back.
 */
private const val ORDER_TYPE = "order_type"

class FragmentOrder : ViewPagerFragment(), OrderContract.View {

    /**
     * Reading this before it is set throws, so onCreate makes sure a presenter exists before any
     * request can be made.
     */
    override lateinit var presenter: OrderContract.Present

    /**
     * Status this tab shows; onCreate overwrites it from the arguments, and every presenter
     * request sends it as its first argument.
     */
    private var currentStatus: String? = ""
    /**
     * Created once with the fragment, so it outlives view recreation; initViewAndEvent attaches it
     * to each new RecyclerView and binds its listeners again.
     */
    private val orderAdapter = CommonAdapter<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // OrderActivity gives each tab it makes a presenter; a tab the manager restored after a
        // recreation gets its own here.
        if (!this::presenter.isInitialized) OrderPresent(this)
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so updateList can reach the presenter even
        // while the view is destroyed.
        EventBus.getDefault().register(this)
        arguments?.run {
            currentStatus = getString(ORDER_TYPE)
        }
    }

    /**
     * Stops the pull-to-refresh spinner after a failed request; the rows already shown stay in
     * place.
     */
    override fun requestFail() {
        refresh_layout.finishRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Replaces the whole list with a fresh first page and ends the refresh indicator.
     */
    override fun setDataList(arrayList: ArrayList<Any>) {
        refresh_layout.finishRefresh()
        orderAdapter.clearData()
        orderAdapter.setData(arrayList)
        orderAdapter.notifyDataSetChanged()
    }

    /**
     * Hands a further page to the adapter instead of replacing the list; this is the answer to the
     * load-more listener.
     */
    override fun onDataLoaded(list: List<Any>) {
        orderAdapter.onDataLoaded(list)
    }

    /**
     * Same replacement as setDataList, but it leaves the refresh indicator as it is.
     */
    override fun setOrderData(orderList: ArrayList<Any>) {
        orderAdapter.clearData()
        orderAdapter.setData(orderList)
        orderAdapter.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewAndEvent()
    }

    private fun initViewAndEvent() {
        with(orderAdapter) {
            // Maps each row's data class to its view holder: OrderItemEntity rows use
            // OrderViewHolder and LoadMore rows use LoadMoreViewHolder.
            adapterConstraint = AdapterConstraint.Builder()
                    .putConstraint(OrderItemEntity::class, OrderViewHolder::class)
                    .putConstraint(LoadMore::class, LoadMoreViewHolder::class).build()
            // Only order rows open the detail page; a click on the load-more row fails the safe
            // cast and does nothing.
            setOnItemClickListener { _, _, data, _ ->
                (data as? OrderItemEntity)?.let {
                    LBRouter.navigateToOrderDetail(activity, it.id)
                }
            }
            setOnLoadMoreListener {
                // Sends the current status together with the value the adapter supplies for the
                // next page.
                presenter.onLoadMore(currentStatus!!, it)
            }
            // The listener is set again on every bind, so a recycled holder always calls back into
            // this fragment.
            setOnBindHolderListener { holder, _ ->
                (holder as? OrderViewHolder)?.run {
                    listener = object : OrderHandleListener {
                        override fun inputLogistics(orderSn: String, id: String) {
                            LBRouter.navigateToInputLogistics(activity!!, id)
                        }

                        override fun contactBuyer(accid: String) {
                            LBRouter.navigateToMessage(activity!!, accid)
                        }

                        override fun reservationDelivery(orderNumber: String, orderId: String) {
                            LBRouter.navigateToAppointLogistics(activity!!, orderNumber, orderId)
                        }

                        override fun startOffline(orderId: String) {
                            showOfflineDialog(orderId)
                        }

                        // Refusing a return and refusing a refund show the same dialog with
                        // isAgree false, so confirming either one sends "1" to dealReturnGood.
                        override fun refuseReturning(orderId: String) {
                            showReturnDialog(orderId, false, resources.getString(R.string.dialog_title_agree_return),
                                    resources.getString(R.string.dialog_message_refuse_return),
                                    resources.getString(R.string.dialog_positive_refuse_return),
                                    resources.getString(R.string.dialog_negative_cancel))
                        }

                        // Does nothing for this action.
                        override fun delivery() {
                        }

                        // Agreeing needs the trade password. A user who has not set one is sent to
                        // set it, and nothing reaches the presenter.
                        override fun agreeReturn(orderId: String) {
                            if (AccountManager.user.isSetSelfPwd) {
                                showValidateTradePwdDialog(orderId, true)
                            } else {
                                LBRouter.navigateToModifyTrade(activity!!)
                            }
                        }

                        override fun independentDelivery(orderId: String, storeId: String, orderNumber: String) {
                            LBRouter.navigateToIndependentDelivery(activity!!, orderId, storeId, orderNumber)
                        }

                        override fun refuseRefund(orderId: String) {
                            showReturnDialog(orderId, false, resources.getString(R.string.dialog_title_agree_return),
                                    resources.getString(R.string.dialog_message_refuse_return),
                                    resources.getString(R.string.dialog_positive_refuse_return),
                                    resources.getString(R.string.dialog_negative_cancel))
                        }
                    }
                }
            }
        }
        with(rv_order) {
            layoutManager = LinearLayoutManager(activity)
            adapter = orderAdapter
            // The decoration draws the divider after the last row but not before the first.
            val divider = ContextCompat.getDrawable(context, R.drawable.divider_order_list)
            val decoration = LinearItemDecoration(divider!!)
            decoration.drawStart = false
            decoration.drawEnd = true
            addItemDecoration(decoration)
        }
        // Pull-to-refresh reloads page 1 through initData.
        refresh_layout.setOnRefreshListener {
            initData()
        }
    }

    /**
     * isAgree is encoded as "0" for agree and "1" for refuse, the same encoding showReturnDialog
     * uses.
     */
    private fun showValidateTradePwdDialog(orderId: String, isAgree: Boolean) {
        val dialog = ValidateTradePwdDialog()
        dialog.setClickListener(object : ValidateTradePwdDialog.ClickListener {
            override fun onClickClose() {
                dialog.dismiss()
            }

            override fun onClickForgetPwd() {
                dialog.dismiss()
                LBRouter.navigateToModifyTrade(dialog.activity!!)
            }

        })
        dialog.setValidateStatusListener(object : ValidateTradePwdDialog.ValidateStatusListener {
            override fun validateSuccess() {
                // The return is handled only after the password is validated; the dialog closes
                // once the request has been made.
                presenter.dealReturnGood(if (isAgree) "0" else "1", orderId)
                dialog.dismiss()
            }

            override fun validateFailed() {
                // On a failed check the dialog stays open and the keyboard comes back so the
                // password can be entered again.
                dialog.showKeyBoard()
            }

        })
        dialog.showDialog(childFragmentManager, "validate_trade")
    }

    private fun showOfflineDialog(orderId: String) {
        // The negative button only dismisses the dialog. The positive button asks the presenter to
        // take the order offline with flag "1", and AlertDialog closes itself after either button.
        AlertDialog.Builder(activity).create().apply {
            setTitle(R.string.dialog_title_offline)
            setMessage(resources.getString(R.string.dialog_message_offline))
            setButton(DialogInterface.BUTTON_NEGATIVE, resources.getString(R.string.dialog_negative_cancel)) { di, _ ->
                di.dismiss()
            }
            setButton(DialogInterface.BUTTON_POSITIVE, resources.getString(R.string.dialog_positive_offline)) { _, _ ->
                presenter.offlineOrder(orderId, "1")
            }
        }.show()
    }


    /**
     * Always asks for page 1 with an empty third argument, whatever was loaded before.
     */
    override fun initData() {
        presenter.initData(currentStatus!!, 1, "")
    }

    /**
     * After an action succeeds, page 1 is reloaded so the handled order appears in its new state.
     */
    override fun dealSuccess() {
        presenter.initData(currentStatus!!, 1, "")
    }

    private fun showReturnDialog(orderId: String, isAgree: Boolean, title: String, message: String, positive: String, negative: String) {
        // For example, a refusal passes false, so "1" is sent when the positive button is pressed.
        val agreeString = if (isAgree) "0" else "1"
        AlertDialog.Builder(activity).create().apply {
            setTitle(title)
            setMessage(message)
            setButton(DialogInterface.BUTTON_NEGATIVE, negative) { di, _ ->
                di.dismiss()
            }
            setButton(DialogInterface.BUTTON_POSITIVE, positive) { _, _ ->
                presenter.dealReturnGood(agreeString, orderId)
            }
        }.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateList(eventMessage: EventMessage) {
        // All three conditions must hold, so only the undelivered tab reloads; other tabs ignore
        // the event.
        if (eventMessage.type == EventMessage.UPDATE_ORDER_LIST
                && eventMessage.whichPage == EventMessage.PAGE_ORDER_TYPE_UNDELIVERED
                && currentStatus == OrderTypeUtil.TYPE_UNDELIVERED) {
            presenter.initData(currentStatus!!, 1, "")
        }
    }

    companion object {

        /**
         * Puts the status in the arguments rather than a constructor parameter, so it survives
         * when the system recreates the fragment.
         */
        fun newInstance(type: String): FragmentOrder {
            return FragmentOrder().apply {
                arguments = Bundle().apply {
                    putString(ORDER_TYPE, type)
                }
            }
        }
    }
}
