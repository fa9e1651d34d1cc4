/*
 * Defines the presenter and view interfaces for the common-settings screen: the presenter takes
 * cache-clearing and auto-download actions, and the view shows cleanup progress, cache size and
 * switch state.
 */
package com.lanvedex.seller.setting.common

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface CommonContract {
    interface Present : BasePresenter {
        fun cleanData()
        fun onAutoDownloadStatusChanged(isAutoDownload: Boolean)
    }

    interface View : BaseView<Present> {
        fun onCleanProgressChanged(progress: Int)
        fun showCleanProgress(max: Int, content: String)
        fun dismissCacheProgress(formatSize: String)
        fun setCacheSize(size: String)
        fun setAutoDownloadStatus(isAutoDownload: Boolean)
    }
}
