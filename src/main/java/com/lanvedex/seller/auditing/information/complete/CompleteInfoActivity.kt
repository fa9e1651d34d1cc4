/*
 * Shows the completion status of four seller sections (store, bank account, qualification and
 * signatory). The user can open each section or submit everything for audit. At start it calls
 * presenter.initData, and the contract reports back through updateStatus, requestDataFail and
 * notifySuccess. Each status string maps to a label and a selected state. When a section screen
 * returns RESULT_OK, its label switches to wait-for-review locally, without asking the presenter.
 * Back navigation goes through finishView.
 */
package com.lanvedex.seller.auditing.information.complete

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import com.lanvedex.base.ViewUtils
import com.lanvedex.network.entity.CompleteInfoEntity
import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.login.LoginActivity
import com.lanvedex.seller.utils.LBRouter

class CompleteInfoActivity : BaseActivity(), CompleteInfoContract.View {


    override lateinit var presenter: CompleteInfoContract.Present

    private var hasCompletedStore = false
    private var hasCompletedAccount = false
    private var hasCompletedQualification = false
    private var hasCompletedSignatory = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is created before super.onCreate, so the lateinit property is set before
        // base-class code runs and before initViewAndEvent calls initData.
        presenter = CompleteInfoPresent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complete_info)
        initViewAndEvent()
    }

    override fun requestDataFail() {

    }

    override fun notifySuccess() {
        ViewUtils.showToast(R.string.success_notify_verify)
        // The under-review screen is started before this one finishes, so the user lands there
        // after a successful submit.
        LBRouter.navigateToUnderReview(this)
        finish()
    }

    /**
     * Each entity flag drives its own label: isCompleteStore for the store, isCompleteBilm for the
     * account, isCompleteQual for qualification and isCompleteCert for the signatory.
     */
    override fun updateStatus(completeInfoEntity: CompleteInfoEntity) {

        val statusStore = completeInfoEntity.isCompleteStore
        val tvStoreStatus = findViewById<android.widget.TextView>(R.id.tv_status_store)
        changeViewStatus(statusStore, tvStoreStatus)

        val statusAccount = completeInfoEntity.isCompleteBilm
        val tvAccountStatus = findViewById<android.widget.TextView>(R.id.tv_status_account)
        changeViewStatus(statusAccount, tvAccountStatus)

        val statusQualification = completeInfoEntity.isCompleteQual
        val tvQualificationStatus = findViewById<android.widget.TextView>(R.id.tv_status_qualification)
        changeViewStatus(statusQualification, tvQualificationStatus)

        val statusSignatory = completeInfoEntity.isCompleteCert
        val tvSignatoryStatus = findViewById<android.widget.TextView>(R.id.tv_status_signatory)
        changeViewStatus(statusSignatory, tvSignatoryStatus)
    }

    /**
     * Maps a status code to label text and a selected state. For example, "1" gives the audited
     * text with isSelected true, and "-1" gives the imperfect text with isSelected false. A value
     * that matches none of the constants leaves the view unchanged, because the when has no else
     * branch.
     */
    private fun changeViewStatus(status: String, view: android.widget.TextView) {
        when (status) {
            STATUS_UNAUDITED -> {
                view.setText(R.string.status_complete_unaudited)
                view.isSelected = false
            }

            STATUS_AUDITED -> {
                view.setText(R.string.status_complete_audited)
                view.isSelected = true
            }

            STATUS_AUDITED_FAILURE -> {
                view.setText(R.string.status_complete_audite_failed)
                view.isSelected = true
            }

            STATUS_IMPERFECT -> {
                view.setText(R.string.status_complete_imperfect)
                view.isSelected = false
            }

            // Status "3" reuses the unaudited text and the unselected state.
            STATUS_WAIT_AUDITED -> {
                view.setText(R.string.status_complete_unaudited)
                view.isSelected = false
            }
        }
    }

    private fun initViewAndEvent() {
        findViewById<android.widget.TextView>(R.id.tv_title).setText(R.string.title_complete_info)
        findViewById<android.widget.ImageView>(R.id.iv_back).apply {
            visibility = View.VISIBLE
            setOnClickListener { finishView() }
        }
        // Requests the section statuses once the layout is set, because updateStatus finds its
        // labels with findViewById.
        presenter.initData()

        findViewById<android.widget.RelativeLayout>(R.id.rlayout_store).setOnClickListener {
            // Each row opens its section screen through LBRouter with this activity as context.
            // onActivityResult matches the LBRouter request codes for these sections.
            LBRouter.readGoStoreInfo(this)
        }

        findViewById<android.widget.RelativeLayout>(R.id.rlayout_bank_account).setOnClickListener {
            LBRouter.readyGoAccount(this)
        }

        findViewById<android.widget.RelativeLayout>(R.id.rlayout_signatory).setOnClickListener {
            LBRouter.readyGoSignatory(this)
        }

        findViewById<android.widget.RelativeLayout>(R.id.rlayout_qualification).setOnClickListener {
            LBRouter.readyGoQualificationInfoActivity(this)
        }

        findViewById<android.widget.Button>(R.id.btn_auditing).setOnClickListener {
            presenter.commitAudited()
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only ACTION_DOWN of the back key is consumed here, so back goes through finishView
        // instead of the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_DOWN) {
            finishView()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun finishView() {
        // When AccountManager.isLogin() is true, the login screen is started before this one
        // closes. Otherwise this screen only closes.
        if (AccountManager.isLogin()) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        } else {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed returns leave every label as it was.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            // No data is read from the returned Intent. A successful return marks the section as
            // waiting for review and selected, until a later updateStatus call overwrites it.
            LBRouter.REQUEST_CODE_COMPLETE_QUALIFICATION -> {
                //资质
                findViewById<android.widget.TextView>(R.id.tv_status_qualification).apply {
                    setText(R.string.status_complete_wait_review)
                    isSelected = true
                }

            }

            LBRouter.REQUEST_CODE_COMPLETE_STORE -> {
                //店铺
                findViewById<android.widget.TextView>(R.id.tv_status_store).apply {
                    setText(R.string.status_complete_wait_review)
                    isSelected = true
                }
            }

            LBRouter.REQUEST_CODE_COMPLETE_ACCOUNT -> {
                //银行
                findViewById<android.widget.TextView>(R.id.tv_status_account).apply {
                    setText(R.string.status_complete_wait_review)
                    isSelected = true
                }
            }

            LBRouter.REQUEST_CODE_COMPLETE_SIGNATORY -> {
                //签约人
                findViewById<android.widget.TextView>(R.id.tv_status_signatory).apply {
                    setText(R.string.status_complete_wait_review)
                    isSelected = true
                }
            }
        }

    }

    /**
     * Status codes arrive as strings, so changeViewStatus compares them as strings, not as
     * numbers.
     */
    companion object {
        const val STATUS_AUDITED = "1"
        const val STATUS_AUDITED_FAILURE = "2"
        const val STATUS_IMPERFECT = "-1"
        const val STATUS_UNAUDITED = "0"
        const val STATUS_WAIT_AUDITED = "3"
    }
}
