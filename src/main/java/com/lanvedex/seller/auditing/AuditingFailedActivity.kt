/*
 * Screen for a seller whose information failed review. It sets the title, lets the back arrow
 * close it, and sends the user to fill in the details again. Other screens open it through launch.
 */
package com.lanvedex.seller.auditing

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.lanvedex.seller.R
import com.lanvedex.seller.utils.LBRouter
import kotlinx.android.synthetic.main.activity_auditing_failed.*
import kotlinx.android.synthetic.main.layout_title_bar.*

/**
 * Shown when the seller information failed the audit; the button leads back to completing it.
 */
class AuditingFailedActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auditing_failed)
        initViewAndEvent()
    }

    private fun initViewAndEvent() {
        tv_title.setText(R.string.title_auditing_failed)
        iv_back.setOnClickListener { finish() }
        // Finishes after starting the completion flow, so going back from there skips this screen.
        btn_complete_again.setOnClickListener {
            LBRouter.readyGoComplete(this)
            finish()
        }
    }

    companion object {
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, AuditingFailedActivity::class.java))
        }
    }
}
