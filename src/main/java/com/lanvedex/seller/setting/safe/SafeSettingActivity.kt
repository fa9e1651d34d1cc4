/*
 * Shows the account-security screen built from AccountManager.user: a masked phone number,
 * safety-question status, a trade-password label, and rows that open other screens through
 * LBRouter. The view setup runs in onResume rather than onCreate, so the texts and flags are read
 * again each time the screen returns, for example after the user sets a question elsewhere. Each
 * pass also sets new click listeners, which replace the old ones.
 */
package com.lanvedex.seller.setting.safe

import android.os.Bundle
import android.view.View

import com.lanvedex.base.ViewUtils
import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.utils.LBRouter
import kotlinx.android.synthetic.main.activity_safe_setting.*
import kotlinx.android.synthetic.main.layout_title_bar.*

class SafeSettingActivity : BaseActivity(), SafeSettingContract.View {
    // Assigned in onCreate before super.onCreate, so it is set before the base class's onCreate
    // runs.
    override lateinit var presenter: SafeSettingContract.Present

    override fun onCreate(savedInstanceState: Bundle?) {
        presenter = SafeSettingPresent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safe_setting)
    }

    override fun onResume() {
        super.onResume()
        initViewAndEvent()
    }

    private fun initViewAndEvent() {
        tv_title.setText(R.string.title_account_safe)
        iv_back.visibility = View.VISIBLE
        iv_back.setOnClickListener {
            finish()
        }
        // Mask the middle digits of the bound phone number
        phone_bind_status.text = StringBuilder().apply {
            append(AccountManager.user.mobile)
            // Replaces indices 3 to 6, so "01234567890" becomes "012****7890".
            replace(3, 7, "****")
        }.toString()
        // Inside apply, this is the layout, which is why the activity must be named as
        // this@SafeSettingActivity below.
        layout_safe_question.apply {
            if (AccountManager.user.isSetQuestion) {
                safe_question_status.setText(R.string.setted)
            } else {
                safe_question_status.setText(R.string.status_setting_now)
            }
            setOnClickListener {
                // The flag is read again on each click, not only when the listener is set.
                if (AccountManager.user.isSetQuestion) {
                    ViewUtils.showToast(R.string.tip_has_setted_safe_question)
                } else {
                    LBRouter.navigateToSafeQuestion(this@SafeSettingActivity)
                }
            }
        }
        layout_phone_bind.setOnClickListener {
            LBRouter.navigateToChangePhoneNumber(this, AccountManager.user.mobile)
        }
        layout_modify_login_pwd.setOnClickListener {
            LBRouter.readyGoModifyLoginPwd(this)
        }
        layout_modify_trade_pwd.setOnClickListener {
            LBRouter.navigateToModifyTrade(this)
        }
        // Only the label depends on the flag; the row opens the same screen either way.
        if (AccountManager.user.isSetSelfPwd) {
            tv_trade_password.setText(R.string.title_modify_trade)
        } else {
            tv_trade_password.setText(R.string.title_set_trade)
        }
    }
}
