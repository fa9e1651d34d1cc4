/*
 * Shows the about screen and acts as the view for the app-update flow handled by AboutPresent. A
 * tap on the check-update row goes to the presenter, and the result comes back through
 * setUpgradable and showUpgradeDialog. Confirming the upgrade calls update. The download side
 * works through four calls: showDownloadDialog builds a progress dialog with a cancel button,
 * changeProgress moves its bar, dismissDownloadDialog closes it, and installApk launches the
 * package installer for a downloaded file. showDownloadDialog must run before changeProgress or
 * dismissDownloadDialog, because both read lateinit fields that only it assigns.
 */
package com.lanvedex.seller.setting.about

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.FileProvider
import android.view.View

import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.data.entitiy.AppVersion
import com.lanvedex.seller.utils.LBRouter
import com.lanvedex.seller.widget.TextProgressBar

import kotlinx.android.synthetic.main.activity_about.*
import kotlinx.android.synthetic.main.layout_title_bar.*

import java.io.File

class AboutActivity : BaseActivity(), AboutContract.View {

    override lateinit var presenter: AboutContract.Present
    /**
     * Assigned only in showDownloadDialog; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var downloadDialog: AlertDialog
    private lateinit var downloadProgress: TextProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        presenter = AboutPresent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        initViewAndEvent()
    }

    private fun initViewAndEvent() {
        iv_back.run {
            visibility = View.VISIBLE
            setOnClickListener { finish() }
        }
        layout_check_update.setOnClickListener { presenter.checkUpdate() }
        tv_title.setText(R.string.title_about)
        layout_help.setOnClickListener { LBRouter.navigateToHelp(this) }
    }

    override fun setUpgradable(isUpgradable: Boolean) {
        // INVISIBLE rather than GONE keeps the status label's space in the layout.
        tv_status_update.visibility = if (isUpgradable) View.VISIBLE else View.INVISIBLE
    }

    override fun changeProgress(progress: Int) {
        downloadProgress.progress = progress
    }

    override fun showDownloadDialog(max: Int) {
        downloadDialog = AlertDialog.Builder(this)
                .setTitle(R.string.downloading_apk)
                .setView(TextProgressBar(this).also {
                    // Keeps a reference to the bar so changeProgress can update it after the
                    // dialog is shown.
                    downloadProgress = it
                    it.max = max
                })
                .setPositiveButton(android.R.string.cancel) { di, _ ->
                    di.dismiss()
                    // The positive button carries the cancel label; it closes the dialog and asks
                    // the presenter to stop the download.
                    presenter.cancelDownload()
                }
                .create()
        downloadDialog.show()
    }

    override fun dismissDownloadDialog() {
        downloadDialog.dismiss()
    }

    override fun showUpgradeDialog(appVersion: AppVersion) {
        AlertDialog.Builder(this)
                .setTitle(getString(R.string.upgrade_version))
                .setMessage(appVersion.description)
                .setPositiveButton(R.string.upgrade_now) { di, _ ->
                    di.dismiss()
                    presenter.update()
                }
                .setNegativeButton(R.string.not_upgrade) { di, _ ->
                    di.dismiss()
                }.show()
    }

    override fun installApk(apk: String) {
        val file = File(apk)
        // The authority must match the app's declared FileProvider, or getUriForFile throws
        // IllegalArgumentException.
        val uri = FileProvider.getUriForFile(this, "com.lanvedex.seller.fileprovider", file)
        val intent = Intent(Intent.ACTION_VIEW)
        // NEW_TASK starts the installer in its own task, and READ_URI_PERMISSION lets it read the
        // content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        startActivity(intent)
    }
}
