package com.lanvedex.seller.setting.common

import com.lanvedex.network.utils.LLog
import com.lanvedex.base.ViewUtils
import com.lanvedex.seller.R
import com.lanvedex.seller.utils.AppUtils
import com.lanvedex.seller.utils.DataCleanManager
import com.lanvedex.seller.utils.Settings

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Holds the cache-cleaning job and the cached size; cacheData is set in onViewCreate, first on the
 * calling thread and then again when the background size pass answers on the main thread, and read
 * by cleanData.
 */
class CommonPresent(val view: CommonContract.View) : CommonContract.Present {

    internal var cleanDisposed: Disposable? = null

    override fun cleanData() {

        // A clean job that is still running is not started again
        if (cleanDisposed!=null){
            if (!cleanDisposed!!.isDisposed)return
        }

        // With nothing to delete only a toast is shown, and no progress view is opened.
        if (cacheData.count==0){
            ViewUtils.showToast(R.string.need_not_clean)
            return
        }
        originCount = cacheData.count
        view.showCleanProgress(cacheData.count, "0%")

        // Progress updates that come faster than the view takes them are dropped and only logged,
        // so the view can skip counts; completion resets the size to zero and closes the progress,
        // and an error closes it with the size measured again.
        cleanDisposed = DataCleanManager.cleanCache(cacheData)
                .onBackpressureDrop { _ -> LLog.d("abc", "backpresure") }
                .subscribe(
                        { view.onCleanProgressChanged(it.count) },
                        { cacheData = DataCleanManager.getApplicationSize(AppUtils.context)
                            view.dismissCacheProgress(cacheData.formatSize) },
                        { cacheData= DataCleanManager.Data(0,0)
                            cacheData.formatSize = DataCleanManager.getFormatSize(0)
                            view.dismissCacheProgress(cacheData.formatSize) })
    }

    override fun onAutoDownloadStatusChanged(isAutoDownload: Boolean) {
        Settings.isAutoDownloadClient =isAutoDownload
    }

    private var originCount = 0

    private lateinit var cacheData: DataCleanManager.Data

    override fun onViewCreate() {
        view.setAutoDownloadStatus(Settings.isAutoDownloadClient)

        // Shows a size at once, computed on the calling thread; the io pass below replaces it.
        cacheData = DataCleanManager.getApplicationSize(AppUtils.context)
        view.setCacheSize(cacheData.formatSize)

        Single.create<DataCleanManager.Data> {

            it.onSuccess(DataCleanManager.getApplicationSize(AppUtils.context))
        }
           .subscribeOn(Schedulers.io())
           .observeOn(AndroidSchedulers.mainThread())
           .subscribe { data -> cacheData = data; view.setCacheSize(data.formatSize) }

    }


}
