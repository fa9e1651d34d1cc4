/*
 * Builds the reset-password screen by reading the phone, two password and code fields and handing
 * them to a ResetPwdPresent, which acts as the presenter for this screen. The host must implement
 * ILoginRouter: onAttach casts the context to it, and showLoginView uses it after a successful
 * reset. Calls run in this order: onAttach, then onCreateView inflates the layout, then
 * onActivityCreated builds the presenter and wires the listeners. Eye icons switch the password
 * fields between masked and visible text, using their selected state as the flag.
 */
package com.lanvedex.seller.login.reset

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jakewharton.rxbinding2.widget.RxTextView
import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseFragment
import com.lanvedex.seller.ext.hideKeyboard
import com.lanvedex.seller.login.ILoginRouter
import kotlinx.android.synthetic.main.fragment_reset_pwd.*

class ResetPwdFragment : BaseFragment(), ResetPwdContract.View {

    // Assigned in onActivityCreated, and also by ResetPwdPresent's init block; reading it before
    // then throws because it is lateinit.
    override lateinit var presenter: ResetPwdContract.Present

    // Non-null only between onAttach and onDetach.
    private var loginRouter: ILoginRouter? = null

    companion object {
        fun newInstance() = ResetPwdFragment()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Created here, after onCreateView, so the presenter and initView run once the layout's
        // views exist.
        presenter = ResetPwdPresent(this)
        initView()
    }

    @SuppressLint("CheckResult")
    private fun initView() {
        tv_verification.setOnClickListener {
            // The phone number is sent untrimmed, and the countdown starts whether or not the
            // presenter accepts the number.
            presenter.getVerificationCode(et_phone_number.text.toString())
            tv_verification.startCountDown()
        }
        btn_reset.setOnClickListener {
            // Trimming stops stray leading or trailing spaces from failing the presenter's checks.
            val number = et_phone_number.text.toString().trim()
            val password = et_password.text.toString().trim()
            val passwordConfirm = et_pwd_verification.text.toString().trim()
            val verificationCode = et_verification_code.text.toString().trim()
            presenter.resetPwd(number, password, passwordConfirm, verificationCode)
        }

        // Both fields start masked, which matches the icons' default unselected state.
        et_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        et_pwd_verification.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

        iv_password_cofirm_visible.setOnClickListener {
            iv_password_cofirm_visible.isSelected = !iv_password_cofirm_visible.isSelected
            if(iv_password_cofirm_visible.isSelected){
                et_pwd_verification.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            }else {
                et_pwd_verification.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            // Moves the cursor back to the end of the text after the input type changes.
            et_pwd_verification.setSelection(et_pwd_verification.text.length)
        }
        iv_password_visible.setOnClickListener {
            iv_password_visible.isSelected = !iv_password_visible.isSelected
           if(iv_password_visible.isSelected){
               et_password.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
           }else {
               et_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
           }
            et_password.setSelection(et_password.text.length)
        }

        // Hides the keyboard once the field reaches exactly six characters; typing a seventh does
        // not fire again, but deleting back to six does.
        RxTextView.textChanges(et_verification_code).subscribe{
            if(it.length == 6) {
                hideKeyboard()
            }
        }
        // Toggles the password field between visible and masked text, in the same way as the
        // confirm-field listener.
        iv_password_visible.setOnClickListener {
            iv_password_visible.isSelected = !iv_password_visible.isSelected
            if(iv_password_visible.isSelected){
                et_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            }else {
                et_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            et_password.setSelection(et_password.text.length)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_reset_pwd, container, false)

    override fun showLoginView() {
        // Hands the typed new password to the router; this needs the fragment to be attached.
        loginRouter!!.showLoginView(et_password.text.toString())
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Throws if the host does not implement ILoginRouter or if the context is null.
        loginRouter = context as ILoginRouter
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment stops holding the activity after it detaches.
        loginRouter = null
    }
}
