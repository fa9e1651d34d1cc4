/*
 * Shows the seller's capital account and puts editing it behind the trade password. onCreate
 * builds a ReceiptSettingPresent, which loads the account and passes it back through updateInfo.
 * The edit icon sends users without a self-set trade password to the modify-trade screen and
 * otherwise opens ValidateTradePwdDialog. A successful check routes to the account screen through
 * LBRouter, and the presenter's validateDefault callback reopens the dialog with the keyboard up.
 */
package com.lanvedex.seller.capital.gathering

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.data.entitiy.capital.CapitalAccount
import com.lanvedex.seller.ext.hideKeyboard
import com.lanvedex.seller.ext.showKeyBoard
import com.lanvedex.seller.utils.LBRouter
import com.lanvedex.seller.utils.RegexUtil
import com.lanvedex.seller.widget.dialog.ValidateTradePwdDialog

class CapitalSettingActivity : BaseActivity(), ReceiptSettingContract.View {


    override lateinit var presenter: ReceiptSettingContract.Present
    override fun onCreate(savedInstanceState: Bundle?) {
        // Built before super.onCreate, so the lateinit presenter is already set when the base
        // class's onCreate runs; reading it unset would throw
        // UninitializedPropertyAccessException.
        presenter = ReceiptSettingPresent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_receipt_setting)
        initViewAndEvent()
    }

    private fun initViewAndEvent() {
        findViewById<TextView>(R.id.tv_title).setText(R.string.title_capital_setting)
        findViewById<ImageView>(R.id.iv_back).apply {
            visibility = View.VISIBLE
            setOnClickListener { finish() }
        }
        findViewById<ImageView>(R.id.iv_edit).setOnClickListener {
            // The cached user flag picks the path: false goes straight to the modify-trade screen,
            // and true asks for the current password first.
            if (!AccountManager.getUser().isSetSelfPwd) {
                LBRouter.navigateToModifyTrade(this)
            } else {
                showValidateTradePwdDialog()
            }
        }

    }

    override fun updateInfo(t: CapitalAccount) {
        Glide.with(this).load(t.bankLogo).into(findViewById<ImageView>(R.id.ic_bank))
        // The !! calls throw if payeeName or payeeAccount is null, so the loaded account must
        // carry both.
        findViewById<TextView>(R.id.tv_name).text = RegexUtil.nameNoHide(t.payeeName!!)
        findViewById<TextView>(R.id.tv_bank_name).text = t.accountBank
        // Only the last four characters of the account are shown
        val lastFour = t.payeeAccount!!.substring(t.payeeAccount!!.length - 4, t.payeeAccount!!.length)
        // For example, payeeAccount "6222021234" is shown as "**** **** **** 1234".
        findViewById<TextView>(R.id.tv_capital_account).text = "**** **** **** $lastFour"
        // Replaces the plain bank name set above with a suffixed one for types "0" and "1"; any
        // other value keeps the plain name.
        when (t.accountType) {
            "0" -> findViewById<TextView>(R.id.tv_bank_name).text = "${t.accountBank}(对公)"
            "1" -> findViewById<TextView>(R.id.tv_bank_name).text = "${t.accountBank}(对私)"
        }
        // tv_flag is made visible only for status "0" or "1"; any other value leaves its text and
        // visibility as the layout sets them.
        when (t.checkStatus) {
            "0" -> {
                findViewById<TextView>(R.id.tv_flag).setText(R.string.flag_capital_fail)
                findViewById<TextView>(R.id.tv_flag).visibility = View.VISIBLE
            }

            "1" -> {
                findViewById<TextView>(R.id.tv_flag).setText(R.string.flag_capital_success)
                findViewById<TextView>(R.id.tv_flag).visibility = View.VISIBLE
            }
        }
    }

    private fun showValidateTradePwdDialog() {
        val dialog = ValidateTradePwdDialog()
        dialog.setClickListener(object : ValidateTradePwdDialog.ClickListener {
            override fun onClickClose() {
                dialog.dismiss()
            }

            override fun onClickForgetPwd() {
                dialog.dismiss()
                LBRouter.navigateToModifyTrade(this@CapitalSettingActivity)
            }
        })
        // A failed check keeps the dialog open and raises the keyboard again; success routes to
        // the account screen without finishing this activity.
        dialog.setValidateStatusListener(object : ValidateTradePwdDialog.ValidateStatusListener {
            override fun validateFailed() {
                showKeyBoard(dialog)
            }

            override fun validateSuccess() {
                LBRouter.readyGoAccount(this@CapitalSettingActivity)

            }

        })
        dialog.showDialog(this.supportFragmentManager, "validate_trade")

    }

    /**
     * Presenter callback; unlike the dialog's own success path, this one also hides the keyboard
     * and finishes the activity.
     */
    override fun validateSuccess() {
        hideKeyboard(this)
        LBRouter.readyGoAccount(this)
        finish()
    }

    override fun validateDefault() {
        showValidateTradePwdDialog()
        showKeyBoard(this)
    }

}
