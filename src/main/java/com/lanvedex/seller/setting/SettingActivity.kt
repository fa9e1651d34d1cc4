/*
 * Shows the settings screen, sending each row to a navigation call and the sign-out button to the
 * presenter. The presenter is created before super.onCreate, so it is already set before any
 * base-class setup runs. After the presenter clears the session, it calls back logout(), which
 * opens the splash screen with its task cleared and finishes this screen.
 */
package com.lanvedex.seller.setting

import android.os.Bundle
import android.view.View

import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.utils.LBRouter

import kotlinx.android.synthetic.main.activity_setting.*
import kotlinx.android.synthetic.main.layout_title_bar.*

class SettingActivity : BaseActivity(), SettingContract.View {

    override lateinit var presenter: SettingContract.Present

    override fun onCreate(savedInstanceState: Bundle?) {
        presenter = SettingPresent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        initViewAndEvent()
    }

    private fun initViewAndEvent() {
        tv_title.setText(R.string.title_setting)
        iv_back.run {
            visibility = View.VISIBLE
            // Back simply finishes this activity, returning to the previous screen.
            setOnClickListener { finish() }
        }
        layout_setting_about.setOnClickListener { LBRouter.navigateToAbout(this) }
        layout_setting_feedback.setOnClickListener { LBRouter.navigateToFeedback(this) }
        layout_setting_message.setOnClickListener { LBRouter.navigateToNotice(this) }
        layout_setting_common.setOnClickListener { LBRouter.navigateToCommon(this) }
        btn_sign_out.setOnClickListener { presenter.logout() }
    }

    override fun logout() {
        LBRouter.readyGoSplashClearTask(this)
        finish()
    }
}
