/*
 * Lets the signed-in user set a new login password by requesting a verification code and entering
 * the new password twice. initView reads the user's mobile number once and wires every control.
 * Field values go unchecked to the presenter, which validates them. The presenter calls back
 * sendVerificationSuccess to start the code countdown and modifyLoginPwdSuccess to close the
 * screen.
 */
package com.lanvedex.seller.setting.safe.modifylogin

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.InputType
import android.view.View
import com.jakewharton.rxbinding2.widget.RxTextView
import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.ext.hideKeyboard
import kotlinx.android.synthetic.main.activity_login_pwd.*
import kotlinx.android.synthetic.main.layout_title_bar.*

class LoginPwdActivity : BaseActivity(), LoginPwdContract.View {

    override lateinit var presenter: LoginPwdContract.Present

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before super.onCreate, so the lateinit presenter is already set when the base
        // class's onCreate runs. The presenter's init also assigns itself here.
        presenter = LoginPwdPresent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_pwd)
        initView()
    }

    @SuppressLint("CheckResult")
    private fun initView() {
        tv_title.setText(R.string.login_password)

        // Read once when the view is built. Both the send-code click and the save click use this
        // captured value.
        val userMobile = AccountManager.getUser().mobile

        iv_password_confirm_visible.setOnClickListener {
            // The selected state stands for "password shown". Each tap flips it, and the branch
            // below picks the matching input type.
            it.isSelected = !it.isSelected
            if (it.isSelected) {
                // 显示密码
                cet_pwd_validate.inputType = InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            } else {
                // 密码不可见
                cet_pwd_validate.inputType = InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            // After the input type is swapped, this puts the cursor back at the end of the text.
            cet_pwd_validate.setSelection(cet_pwd_validate.text.length)
        }

        // 验证码输满 6 位后收起键盘
        RxTextView.textChanges(et_verification_code).subscribe {
            // Fires only at exactly six characters. Typing the sixth digit hides the keyboard, but
            // a seventh character does not hide it again.
            if (it.length == 6) this.hideKeyboard()
        }

        iv_password_visible.setOnClickListener {
            it.isSelected = !it.isSelected
            if (it.isSelected) {
                // 显示密码
                cet_pwd.inputType = InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            } else {
                // 密码不可见
                cet_pwd.inputType = InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            cet_pwd.setSelection(cet_pwd.text.length)
        }

        // 获取验证码
        tv_verification.setOnClickListener { presenter.sendVerification(userMobile) }

        // 保存
        btn_save.setOnClickListener {
            // Raw text is passed on as typed. Empty fields and mismatched passwords are rejected
            // in the presenter.
            hideKeyboard()
            val verificationCode = et_verification_code.text.toString()
            val pwd = cet_pwd.text.toString()
            val validatePwd = cet_pwd_validate.text.toString()
            presenter.saveNewPwd(userMobile, verificationCode, pwd, validatePwd)
        }

        iv_back.visibility = View.VISIBLE
        iv_back.setOnClickListener { finish() }
    }

    override fun sendVerificationSuccess() {
        // Reached only after the presenter's send-code request completes, not when the button is
        // tapped.
        tv_verification.startCountDown()
    }

    override fun modifyLoginPwdSuccess() {
        finish()
    }

}
