/*
 * Shows a user's capital summary and fund records in one list, driven by CapitalPresent, which
 * hands back a mixed list through notifyData. Each item's class picks its view holder. The summary
 * holder's withdraw action leads to a toast, a trade password check or a route to set that
 * password. A bus event of the capital update type makes the presenter reload, so the list
 * refreshes after changes made elsewhere.
 */
package com.lanvedex.seller.capital

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lanvedex.base.ViewUtils
import com.lanvedex.network.entity.capital.CapitalDetailEntity
import com.lanvedex.network.entity.capital.UserCapitalEntity
import com.lanvedex.recyclerview.AdapterConstraint
import com.lanvedex.recyclerview.CommonAdapter
import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.capital.holder.CapitalInfoViewHolder
import com.lanvedex.seller.capital.holder.OperationViewHolder
import com.lanvedex.seller.capital.holder.TitleViewHolder
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.data.entitiy.capital.TitleEntity
import com.lanvedex.seller.event.EventMessage
import com.lanvedex.seller.ext.hideKeyboard
import com.lanvedex.seller.ext.showKeyBoard
import com.lanvedex.seller.utils.LBRouter
import com.lanvedex.seller.widget.dialog.ValidateTradePwdDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CapitalInfoActivity : BaseActivity(), CapitalContract.View {

    /**
     * Set in onCreate and set again to the same object by CapitalPresent's init block; it must be
     * assigned before anything reads it.
     */
    override lateinit var presenter: CapitalContract.Present
    
    private val capitalAdapter = CommonAdapter<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the presenter already exists when BaseActivity's
        // onCreate runs.
        presenter = CapitalPresent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_capital)
        // Registered here and unregistered in onDestroy, so updateList gets events only between
        // those two calls.
        EventBus.getDefault().register(this)
        initViewAndEvent()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initViewAndEvent() {
        findViewById<TextView>(R.id.tv_title).setText(R.string.title_capital_info)
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.visibility = View.VISIBLE
        ivBack.setOnClickListener {
            finish()
        }

        val tvRight = findViewById<TextView>(R.id.tv_right)
        tvRight.setText(R.string.title_capital_setting)
        tvRight.visibility = View.VISIBLE
        tvRight.setOnClickListener {
            LBRouter.navigateToReceipt(this@CapitalInfoActivity)
        }

        // Maps each item class to its holder, which lets one list mix the summary, a section title
        // and fund records.
        capitalAdapter.adapterConstraint = AdapterConstraint.Builder()
                .putConstraint(CapitalDetailEntity::class.java, OperationViewHolder::class.java)
                .putConstraint(UserCapitalEntity::class.java, CapitalInfoViewHolder::class.java)
                .putConstraint(TitleEntity::class.java, TitleViewHolder::class.java)
                .build()
        // Runs on every bind, so the listener is replaced each time. The capital info holder is
        // mapped only to UserCapitalEntity, which makes the cast of data hold.
        capitalAdapter.setOnBindHolderListener { holder, data ->
            if (holder is CapitalInfoViewHolder) {
                holder.listener = object : CapitalInfoViewHolder.WithdrawListener {
                    // Opens the pending-income list with the summary's inTradeAmount, which must
                    // be non-null because the !! throws otherwise.
                    override fun goAccountWaitIn() {
                        //跳转到待入账列表
                        LBRouter.navigateToWaitInAccount(this@CapitalInfoActivity, (data as UserCapitalEntity).inTradeAmount!!)
                    }

                    override fun setOnWithdraw(data: UserCapitalEntity) {
                        // A zero or negative balance, e.g. 0, only shows a tip; a positive one,
                        // e.g. 10, goes on to the password step.
                        if (data.availableBalance <= 0) {
                            ViewUtils.showToast(R.string.tip_capital_withdraw)
                        } else {
                            // Withdrawal needs a trade password: with one set the user must verify
                            // it, otherwise they are sent to set one first.
                            if (AccountManager.getUser().isSetSelfPwd) {
                                showValidateTradePwdDialog(data)
                            } else {
                                LBRouter.navigateToModifyTrade(this@CapitalInfoActivity)
                            }
                        }
                    }

                }
            }
        }
        val rvCapital = findViewById<RecyclerView>(R.id.rv_capital)
        rvCapital.adapter = capitalAdapter
        rvCapital.layoutManager = LinearLayoutManager(this)
    }

    /**
     * Withdrawal goes ahead only after the dialog reports a successful check, and the same summary
     * is passed on to the withdraw screen.
     */
    private fun showValidateTradePwdDialog(data: UserCapitalEntity) {
        val dialog = ValidateTradePwdDialog()
        dialog.setClickListener(object : ValidateTradePwdDialog.ClickListener {
            override fun onClickClose() {
                // Hides the keyboard before dismissing so it does not stay up after the dialog is
                // gone.
                hideKeyboard(dialog)
                dialog.dismiss()
            }

            override fun onClickForgetPwd() {
                dialog.dismiss()
                LBRouter.navigateToModifyTrade(this@CapitalInfoActivity)
            }
        })
        dialog.setValidateStatusListener(object : ValidateTradePwdDialog.ValidateStatusListener {
            override fun validateFailed() {
                // On a wrong password the dialog stays open and the keyboard is raised again for
                // another try.
                showKeyBoard(dialog)
            }

            override fun validateSuccess() {
                dialog.dismiss()
                LBRouter.navigateToWithdraw(this@CapitalInfoActivity, data)
            }

        })
        // The tag names this dialog in the fragment manager.
        dialog.showDialog(supportFragmentManager, "validate_trade")
    }


    /**
     * Replaces the adapter data and redraws every row, since the presenter rebuilds the whole list
     * on each load.
     */
    override fun notifyData(list: ArrayList<Any>) {
        capitalAdapter.setData(list)
        capitalAdapter.notifyDataSetChanged()
    }

    /**
     * Runs on the main thread whatever thread posted the event; message types other than the
     * capital update are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateList(eventMessage: EventMessage) {
        if (eventMessage.type == EventMessage.UPDATE_CAPITAL_INFO) {
            presenter.initCapitalInfo()
        }
    }
}
