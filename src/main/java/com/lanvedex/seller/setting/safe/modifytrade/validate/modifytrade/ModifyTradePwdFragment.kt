/*
 * Shows a trade password entry, passes the entered password to its presenter, and, depending on
 * the result, either moves on to the new-password page or clears the input for another try. The
 * hosting context must implement ITradeRouter. It is cast in onAttach and cleared in onDetach, and
 * all page changes go through it. The presenter is created in onViewCreated, so validation
 * requests are made only after the view exists.
 */
package com.lanvedex.seller.setting.safe.modifytrade.validate.modifytrade

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanvedex.base.ViewUtils
import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseFragment
import com.lanvedex.seller.ext.hideKeyboard
import com.lanvedex.seller.ext.showKeyBoard
import com.lanvedex.seller.setting.safe.modifytrade.ITradeRouter
import com.lanvedex.seller.widget.edittext.PayEditText
import kotlinx.android.synthetic.main.fragment_modify_trade_pwd.*

class ModifyTradePwdFragment: BaseFragment(),
    ModifyTradeContracter.View {

    companion object {

        fun instance(): ModifyTradePwdFragment =
            ModifyTradePwdFragment()
    }

    override lateinit var presenter: ModifyTradeContracter.Present

    private var tradeRouter : ITradeRouter ?= null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(
            R.layout.fragment_modify_trade_pwd, container, false)

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast throws if the host is null or does not implement ITradeRouter, so this fragment
        // can only be attached to such a host.
        this.tradeRouter = context as ITradeRouter
    }

    override fun onDetach() {
        super.onDetach()
        this.tradeRouter = null
    }

    // Reopens the keyboard and empties the entry so the user can type the password again.
    override fun validateFailed() {
        showKeyBoard(this)
        pet_trade_pwd.clearPsw()
        ViewUtils.showToast(R.string.toast_validate_failed)
    }

    override fun validateSuccess() {
        // The safe call skips navigation if the fragment has already been detached.
        tradeRouter?.showNewTradePwdPage()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = ModifyTradePresent(this)
        initViewAndEvent()
    }

    private fun initViewAndEvent() {
        // Validation starts on its own when PayEditText reports the input is finished. The confirm
        // button below is a second path to the same presenter call.
        pet_trade_pwd.setInputCallBack(object : PayEditText.InputCallBack {
            override fun onInputFinish(password: String) {
                presenter.validateTradePwd(password)
            }
        })
        pet_trade_pwd.setFinishInputListener(object :
            PayEditText.InputFinishListener {
            override fun finishInput() {
                hideKeyboard(this@ModifyTradePwdFragment)
            }
        })
        btn_confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Only an entry exactly 6 characters long is sent. For example, 5 characters shows
                // the hint toast and no request is made.
                if (pet_trade_pwd.psw.isEmpty() || pet_trade_pwd.psw.length != 6) {
                    ViewUtils.showToast(R.string.hint_input_legal_trade_pwd)
                } else {
                    presenter.validateTradePwd(pet_trade_pwd.psw)
                }
            }
        })

        tv_forget_trade_pwd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                hideKeyboard(this@ModifyTradePwdFragment)
                // A forgotten password leaves this check and hands off to the router's validation
                // page.
                tradeRouter?.showValidatePage()
            }
        })
    }

}
