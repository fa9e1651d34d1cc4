/*
 * Runs the About screen's upgrade flow: on view creation it fetches the latest AppVersion and
 * tells the view whether it is newer than the installed app. The fetched version is kept in a
 * field that checkUpdate and update read later, so checkUpdate only offers the upgrade dialog
 * after the fetch has succeeded. update downloads the APK into the cache directory, forwards
 * progress to the view and hands the file to the installer on completion, while cancelDownload
 * disposes that download subscription.
 */
package com.lanvedex.seller.setting.about

import com.lanvedex.base.ViewUtils
import com.lanvedex.seller.R
import com.lanvedex.seller.data.datasource.DownloadDataSource
import com.lanvedex.seller.data.datasource.VersionDataSource
import com.lanvedex.seller.data.entitiy.AppVersion
import com.lanvedex.seller.utils.AppUtils
import com.lanvedex.seller.utils.ToastUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.File

class AboutPresent(val view: AboutContract.View) : AboutContract.Present {
    /**
     * Set only when the version fetch succeeds; until then it is uninitialized.
     */
    private lateinit var appVersion: AppVersion
    private var compositeDisposable: CompositeDisposable = CompositeDisposable()
    private lateinit var downloadDisposable: Disposable

    override fun onViewCreate() {
        compositeDisposable.add(VersionDataSource.getVersion()
                .subscribe { version, error ->
                    if (version != null) {
                        appVersion = version
                        view.setUpgradable(isGreaterThanCurrent(appVersion))
                    }
                    error?.printStackTrace()
                })
    }

    override fun checkUpdate() {
        if (this::appVersion.isInitialized && isGreaterThanCurrent(appVersion)) {
            view.showUpgradeDialog(appVersion)
        } else {
            ViewUtils.showToast(R.string.no_upgrade)
        }
    }

    private fun isGreaterThanCurrent(appVersion: AppVersion): Boolean {
        val currentVersion = AppUtils.getVerName(AppUtils.context)
        // Take whichever of the two fields holds a dotted version string
        val newversion = appVersion.versionName.let {
            if (it.contains(".")) {
                return@let it
            }
            if (appVersion.versionCode.contains(".")) {
                return@let appVersion.versionCode
            }
            // Non-local return: if neither field contains a dot, the whole method returns false.
            return false
        }
        val current = currentVersion.split(".")
        val newVersions = newversion.split(".")

        // Compares the parts numerically over the shorter list; for current 1.4.2 and new 1.5,
        // index 1 gives 4 < 5, so true. If every shared part matches, the loop ends and false is
        // returned.
        for (i in 0 until if (current.size < newVersions.size) current.size else newVersions.size) {
            if (current[i].toInt() < newVersions[i].toInt()) {
                return true
            }
            if (current[i].toInt() > newVersions[i].toInt()) {
                return false
            }
        }
        return false
    }

    override fun update() {
        if (isApkExist(appVersion)) {
            ToastUtils.showToast(R.string.no_upgrade)
        } else {
            view.showDownloadDialog(100)
            // The file name is the last path segment of versionName plus .apk, so 1.5.0 gives
            // download/apk/1.5.0.apk under the cache directory.
            val path = AppUtils.context.cacheDir.absoluteFile.toString() + "/download/apk/" + File(appVersion.versionName).name + ".apk"
            downloadDisposable = DownloadDataSource.progressDownload(appVersion.apkUrl, path).subscribe(
                    {
                        view.changeProgress(it)
                    },
                    {
                        ToastUtils.showToast(R.string.fail_get_apk)
                        view.dismissDownloadDialog()
                        it.printStackTrace()
                    },
                    {
                        view.dismissDownloadDialog()
                        view.installApk(path)
                    })
        }
    }

    override fun cancelDownload() {
        if (!downloadDisposable.isDisposed) {
            downloadDisposable.dispose()
        }
    }

    private fun isApkExist(appVersion: AppVersion): Boolean {
        return false
    }
}
