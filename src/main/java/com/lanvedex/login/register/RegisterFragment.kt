/*
 * Drives the registration form by wiring its fields and buttons, forwarding code requests and
 * registration to a RegisterPresent presenter and reacting to its callbacks. The register button
 * is enabled only while all four fields are non-empty, tracked through combined RxBinding text
 * streams. Both password fields toggle between masked and visible text, and the keyboard closes
 * once six code characters are typed. Error callbacks only move focus to the named field.
 */
package com.lanvedex.login.register

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jakewharton.rxbinding2.widget.RxTextView
import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseFragment
import com.lanvedex.seller.ext.hideKeyboard
import com.lanvedex.seller.login.register.RegisterPresent
import com.lanvedex.seller.utils.LBRouter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function4
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_register.*

/**
 * A simple [Fragment] subclass.
 */
class RegisterFragment : BaseFragment(), RegisterContract.View {

    // Assigned at the end of onViewCreated; the click listeners read it only when they fire.
    override lateinit var presenter: RegisterContract.Present

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_register, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewAndEvent()
        // Created after the listeners are wired, which works because they dereference presenter
        // only on click, after onViewCreated has returned.
        presenter = RegisterPresent(this)
    }


    @SuppressLint("CheckResult")
    private fun initViewAndEvent() {
        setBtnStatus()
        tv_verification.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Requests a code for the trimmed phone number and starts the button's countdown
                // right away, whatever the request's outcome.
                presenter.getVerificationCode(et_phone_number.text.toString().trim())     //获取验证码
                tv_verification.startCountDown() //倒计时按钮
            }

        })

        btn_register.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The user type is the fixed string "1"; all inputs are trimmed, and checking them
                // is left to the presenter.
                presenter.register("1", et_phone_number.text.toString().trim(), et_password.text.toString().trim(), et_pwd_verification.text.toString().trim(), et_verification_code.text.toString().trim())     //注册
            }

        })

        // The variation is combined with TYPE_CLASS_TEXT because a variation on its own carries no
        // input class.
        et_password.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        et_pwd_verification.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        iv_confirm_password_visible.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The selected state is the visibility flag: selected shows plain text, unselected
                // masks it.
                iv_confirm_password_visible.isSelected = !iv_confirm_password_visible.isSelected
                if (iv_confirm_password_visible.isSelected) {
                    et_pwd_verification.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                } else {
                    et_pwd_verification.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                }
                // Puts the cursor back at the end of the text after the input type change.
                et_pwd_verification.setSelection(et_pwd_verification.text.length)
            }
        })
        // Closes the keyboard when the code reaches exactly six characters.
        RxTextView.textChanges(et_verification_code).subscribe { code -> if (code.length == 6) hideKeyboard() }
        iv_password_visible.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                iv_password_visible.isSelected = !iv_password_visible.isSelected
                if (iv_password_visible.isSelected) {
                    et_password.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                } else {
                    et_password.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                }
                et_password.setSelection(et_password.text.length)
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun setBtnStatus() {
        // combineLatest emits once every field has emitted; textChanges emits the current text on
        // subscribe, so the button state is set immediately. Example: phone and both passwords
        // filled but an empty code gives false and disables the button.
        Observable.combineLatest(
                RxTextView.textChanges(et_phone_number),
                RxTextView.textChanges(et_password),
                RxTextView.textChanges(et_pwd_verification),
                RxTextView.textChanges(et_verification_code),
                Function4() { number: CharSequence, pwd: CharSequence, pwdVerification: CharSequence, verificationCode: CharSequence ->
                    number.isNotEmpty() && pwd.isNotEmpty() && pwdVerification.isNotEmpty() && verificationCode.isNotEmpty()
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Boolean> {
            override fun accept(t: Boolean) {
                btn_register.isEnabled = t
            }
        })
    }

    override fun backToMain() {
        // Navigates only while attached to an activity; otherwise does nothing.
        activity?.let { LBRouter.readyGoComplete(it) }
    }

    // The error flag is ignored; each error callback only focuses its field.
    override fun setPhoneNumberError(error: Boolean) {
        et_phone_number.requestFocus()
    }

    override fun setPasswordError(error: Boolean) {
        et_password.requestFocus()
    }

    override fun setRepasswordError(error: Boolean) {
        et_pwd_verification.requestFocus()
    }

    override fun setVerificationCodeError(error: Boolean) {
        et_verification_code.requestFocus()
    }

    companion object {
        fun newInstance(): RegisterFragment = RegisterFragment()
    }
}
