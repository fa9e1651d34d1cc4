/*
 * Shows the notification and voice settings screen, with a back button that closes it. Tapping
 * either row flips its switch. The switch states are only changed in the views and are neither
 * saved nor read here, so each launch starts from the layout's values.
 */
package com.lanvedex.seller.setting.notice

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.lanvedex.seller.R
import kotlinx.android.synthetic.main.activity_notice_setting.*
import kotlinx.android.synthetic.main.layout_title_bar.*

class NoticeSettingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice_setting)
        initViewAndEvent()
    }

    private fun initViewAndEvent() {
        tv_title.setText(R.string.title_setting_notice)
        iv_back.visibility = View.VISIBLE
        iv_back.setOnClickListener {
            finish()
        }
        // The whole row is the tap target, not just the switch.
        layout_notification.setOnClickListener {
            switch_notification.isChecked = !switch_notification.isChecked
        }
        layout_voice.setOnClickListener {
            switch_voice.isChecked = !switch_voice.isChecked
        }
    }
}
