/*
 * Screen for entering account-opening details, namely account type, name, ID card, bank, card
 * number and phone, which are passed to SignatoryPresent. Tapping the bank row opens a bank list,
 * and the chosen bank's name comes back through onActivityResult into a label. Tapping finish
 * hands the trimmed values to the presenter. When the presenter reports success, the screen closes
 * with RESULT_OK. Skip and back close it with no result set.
 */
package com.lanvedex.seller.auditing.information.signatory

import android.app.Activity
import android.arch.lifecycle.LifecycleObserver
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Button

import com.lanvedex.network.entity.BankEntity
import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.utils.LBRouter
import com.lanvedex.seller.widget.edittext.ClearEditText

class SignatoryActivity : BaseActivity(), SignatoryContract.View {
    override lateinit var presenter: SignatoryContract.Present

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is assigned before super.onCreate, so it is already set when
        // BaseActivity's onCreate runs.
        presenter = SignatoryPresent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signatory)
        initViewAndEvent()
    }

    private fun initViewAndEvent() {
        findViewById<TextView>(R.id.tv_title).setText(R.string.title_signatory)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
            findViewById<RadioGroup>(R.id.rg_signatory_type)
                    .setOnCheckedChangeListener { _, checkedId ->
                        when (checkedId) {
                            R.id.cb_signatory_single -> {
                                accountType = "1"
                            }
                            R.id.cd_signatory_company -> {
                                accountType = "0"

                            }
                        }
                    }
        }
        // Maps the radio choice to the account type code: single gives "1" and company gives "0".
        // If the user never changes the selection, the default of "1" is kept.
        findViewById<RadioGroup>(R.id.rg_signatory_type)
                .setOnCheckedChangeListener { _, checkedId ->
                    when (checkedId) {
                        R.id.cb_signatory_single -> {
                            accountType = "1"
                        }
                        R.id.cd_signatory_company -> {
                            accountType = "0"

                        }
                    }
                }
        findViewById<RelativeLayout>(R.id.layout_choose_bank).setOnClickListener {
            LBRouter.navigateToBankList(this)
        }

        findViewById<Button>(R.id.btn_finish).setOnClickListener {
            // The bank argument is the label's displayed text, not an id. If the bank list
            // returned no entity, it is the choose-bank hint text set in onActivityResult.
            presenter.signatory(accountType,
                    findViewById<ClearEditText>(R.id.cet_signatory_name).text.toString().trim(),
                    findViewById<ClearEditText>(R.id.cet_signatory_idcard).text.toString().trim(),
                    findViewById<TextView>(R.id.tv_signatory_choose_bank).text.toString().trim(),
                    findViewById<ClearEditText>(R.id.cet_signatory_bank_number).text.toString().trim(),
                    findViewById<ClearEditText>(R.id.cet_signatory_phone).text.toString().trim())
        }
        findViewById<TextView>(R.id.tv_right).run {
            setText(R.string.text_skip)
            setOnClickListener { finish() }
        }
    }

    /**
     * Holds the current account type code sent by the finish button, starting at "1" (single).
     */
    private var accountType = "1"


    override fun getLifecycleObserver(): LifecycleObserver = super.getLifecycleObserver()

    /**
     * Called by the presenter after a successful submit, and RESULT_OK tells the caller that the
     * account was opened.
     */
    override fun uploadSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results and results without data go straight to the default handling, and the
        // label keeps its previous text.
        if (resultCode != Activity.RESULT_OK || data == null) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        when (requestCode) {
            // Reads a BankEntity from "extra_bank". A missing entity resets the label to the
            // choose-bank hint.
            LBRouter.REQUEST_CODE_BANK -> {
                val bank=data?.extras?.getParcelable<BankEntity>("extra_bank")
                if (bank==null){
                    findViewById<TextView>(R.id.tv_signatory_choose_bank).text=resources.getText(R.string.hint_choose_bank)
                }else{
                    findViewById<TextView>(R.id.tv_signatory_choose_bank).text=bank.bankName
                }

            }

        }
    }

}
