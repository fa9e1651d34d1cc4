/*
 * Shows the account's mobile number in masked form, lets the user request an SMS code, and hands
 * the entered code to the presenter for checking. When the check passes, the host moves to the new
 * trade password page. The host activity serves as the router; it is taken on attach and dropped
 * on destroy. A code is checked in three ways: automatically at six characters, on the keyboard's
 * done action, or from the next button.
 */
package com.lanvedex.seller.setting.safe.modifytrade.validate.validatemobile

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseFragment
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.ext.hideKeyboard
import com.lanvedex.seller.setting.safe.modifytrade.ITradeRouter
import com.lanvedex.seller.utils.RegexUtil
import com.lanvedex.seller.widget.edittext.CountDownTextView

class ValidateMobileFragment : BaseFragment(), ValidateMobileContract.View {

    companion object {
        fun instance() = ValidateMobileFragment()
    }

    override lateinit var presenter: ValidateMobileContract.Present
    private var tradeRouter: ITradeRouter? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host must implement ITradeRouter, or this cast throws.
        tradeRouter = context as ITradeRouter
    }


    override fun onDestroy() {
        super.onDestroy()
        // After this, validateSuccess does nothing, because it reaches the router through a safe
        // call.
        tradeRouter = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_validate_mobile, container, false)

    @SuppressLint("CheckResult")
    override fun sendVerificationSuccess() {
    }

    override fun validateSuccess() {
        tradeRouter?.showNewTradePwdPage()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter's init also stores itself as this view's presenter, so both assignments
        // point to the same object.
        presenter = ValidateMobilePresent(this)

        initViewAndEvent()
    }

    @SuppressLint("CheckResult")
    private fun initViewAndEvent() {
        val mobile = AccountManager.user.mobile
        val hiddenMobile = RegexUtil.phoneNoHide(mobile)
        view!!.findViewById<TextView>(R.id.tv_hint).text =
            resources.getString(R.string.text_validate_mobile, hiddenMobile)
        // The countdown starts on each click before the presenter checks the number, so it still
        // runs when the presenter rejects the number with a toast.
        view!!.findViewById<CountDownTextView>(R.id.countDownTextView).setOnClickListener {
            view!!.findViewById<CountDownTextView>(R.id.countDownTextView).startCountDown()
            presenter.sendVerification(mobile)
        }

        // 输入满 6 位验证码时自动校验
        RxTextView.textChanges(view!!.findViewById<EditText>(R.id.edt_validate_code))
            .subscribe {
                // This fires each time the length becomes exactly 6, so deleting from 7 characters
                // back to 6 triggers another check.
                if (it!!.length == 6) {
                    hideKeyboard()
                    presenter.validateCode(it)
                }
            }


        view!!.findViewById<EditText>(R.id.edt_validate_code).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val code = view!!.findViewById<EditText>(R.id.edt_validate_code).text.toString()
                presenter.validateCode(code)
            }
            // Returning true for every action, not only done, marks each editor action as handled.
            true
        }

        // Unlike the text watcher, the button sends whatever has been typed, at any length.
        view!!.findViewById<Button>(R.id.btn_next).setOnClickListener {
            hideKeyboard()
            val code = view!!.findViewById<EditText>(R.id.edt_validate_code).text.toString()
            presenter.validateCode(code)
        }


    }

}
