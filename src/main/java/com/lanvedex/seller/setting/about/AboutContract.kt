/*
 * Defines the update contract between the about screen and its presenter. The presenter checks
 * for, downloads and cancels updates, while the view shows upgrade status, dialogs and download
 * progress, and installs the APK.
 */
package com.lanvedex.seller.setting.about

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView
import com.lanvedex.seller.data.entitiy.AppVersion

interface AboutContract {
    interface View : BaseView<Present> {
        fun setUpgradable(isUpgradable: Boolean)

        fun showUpgradeDialog(appVersion: AppVersion)

        fun showDownloadDialog(max: Int)

        fun dismissDownloadDialog()

        fun changeProgress(progress: Int)

        fun installApk(apk: String)
    }

    interface Present : BasePresenter {
        fun checkUpdate()

        fun update()

        fun cancelDownload()
    }
}
