/*
 * Settings screen for the auto-update switch and cache clearing, forwarding user actions to
 * CommonPresent and showing the cleanup progress and cache size it reports back. A cleanup must
 * run showCleanProgress first, since onCleanProgressChanged and dismissCacheProgress use the bar
 * and dialog it creates.
 */
package com.lanvedex.seller.setting.common

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.widget.TextProgressBar
import kotlinx.android.synthetic.main.activity_common.*
import kotlinx.android.synthetic.main.layout_title_bar.*

class CommonActivity : BaseActivity(), CommonContract.View {
    override lateinit var presenter: CommonContract.Present
    private lateinit var progressBar: TextProgressBar
    private lateinit var cacheProgress: AlertDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the presenter is set before any base-class code in
        // that call runs.
        presenter = CommonPresent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common)
        initViewAndEvent()
    }

    private fun initViewAndEvent() {
        tv_title.setText(R.string.title_setting_common)
        iv_back.apply {
            visibility = View.VISIBLE
            setOnClickListener { finish() }
        }
        layout_wifi_auto_update.setOnClickListener {
            // Toggling the switch fires its checked-change listener, so row clicks and direct
            // switch taps reach the presenter the same way.
            switch_update.isChecked = !switch_update.isChecked
        }
        switch_update.setOnCheckedChangeListener { _, isChecked -> presenter.onAutoDownloadStatusChanged(isChecked) }
        layout_clear_cache.setOnClickListener {
            presenter.cleanData()
        }
    }

    override fun onCleanProgressChanged(progress: Int) {
        progressBar.progress = progress
    }

    override fun showCleanProgress(max: Int, content: String) {
        progressBar = TextProgressBar(this)
        progressBar.max = max
        cacheProgress = AlertDialog.Builder(this)
                .setView(progressBar)
                .setTitle(getString(R.string.cleaning))
                .show()
    }

    override fun dismissCacheProgress(formatSize: String) {
        setCacheSize(formatSize)
        cacheProgress.dismiss()
    }

    override fun setCacheSize(size: String) {

        tv_cache_size.text = size
    }

    override fun setAutoDownloadStatus(isAutoDownload: Boolean) {
        // Setting isChecked here also fires the listener, reporting the value back to the
        // presenter when the state changes.
        switch_update.isChecked = isAutoDownload
    }
}
