/*
 * Presenter for a screen that collects two images, a top slot and a bottom slot, uploads each and
 * returns both resulting URLs to the view. An image arrives as a Uri, which is converted to JPG
 * and followed by a confirm dialog, or as a path, which is uploaded at once. An upload compresses
 * the file with Luban and sends it through FileDataSource on the io scheduler. Progress is pushed
 * to the view as it goes, and the result comes back on the main thread. Each slot keeps its own
 * local path and server URL, and tryFinish only leaves the screen once both URLs are set.
 */
package com.lanvedex.seller.uploadimage.multi

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent
import android.net.Uri
import android.view.View

import com.lanvedex.network.utils.LLog
import com.lanvedex.base.ViewUtils
import com.lanvedex.network.interceptor.UploadProgressListener
import com.lanvedex.seller.R
import com.lanvedex.seller.data.datasource.FileDataSource
import com.lanvedex.seller.uploadimage.ImageContract
import com.lanvedex.seller.utils.AppUtils
import com.lanvedex.seller.utils.PictureUtils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType

import top.zibin.luban.Luban

/**
 * Registers itself with the view at construction. All view updates go through uploadImageView.
 */
class MultiImagePresent(private val uploadImageView: MultiImageContract.View) : MultiImageContract.Present {
    /**
     * Chooses the upload folder code for both slots, so it must be set before an upload starts.
     */
    override var isStore = false
    /**
     * Local file path of the top image; empty until an image is selected. Upload methods refuse to
     * run while it is empty.
     */
    private var topPath: String = ""
    private var bottomPath: String = ""
    /**
     * Server URL of the top image; empty means not uploaded yet. Selecting a new image resets it
     * so an older URL is never returned with a newer picture.
     */
    private var topUrl: String = ""
    private var bottomUrl: String = ""
    private var isTopUploading = false
    private var isBottomUploading = false


    /**
     * The view holds this presenter so its UI events can call back into the methods below.
     */
    init {
        uploadImageView.presenter = this
    }

    /**
     * These lifecycle overrides only delegate to the interface defaults; the annotations take
     * effect once attachLifecycle has registered this object with a Lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onViewCreate() {
        super.onViewCreate()
    }

    override fun attachLifecycle(lifecycle: Lifecycle) {
        super.attachLifecycle(lifecycle)
    }

    override fun detachLifecycle(lifecycle: Lifecycle) {
        super.detachLifecycle(lifecycle)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onViewDestroy() {
        super.onViewDestroy()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onViewResume() {
        super.onViewResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onViewStop() {
        super.onViewStop()
    }

    /**
     * Not annotated, so it runs only when called directly. It fills the toolbar, slot titles and
     * tips with the ID card strings.
     */
    override fun onViewStart() {
        uploadImageView.setToolbarText(R.string.title_upload_idcard)
        uploadImageView.setTopText(R.string.title_upload_idcard_front)
        uploadImageView.setTopTipText(R.string.tip_upload_idcard_front)

        uploadImageView.setBottomText(R.string.title_upload_idcard_behind)
        uploadImageView.setBottomTipText(R.string.tip_upload_idcard_behind)

        uploadImageView.setTipText(R.string.tip_upload_idcard_front)
    }

    override fun onImageSelected(uri: Uri, index: Int) {
        if (LLog.isDebug) LLog.d("Select mobile $uri")
        // The JPG file name comes from the Uri path with each slash replaced, e.g.
        // "/external/images/12" becomes "_external_images_12".
        val path = PictureUtils.convertToJpg(uri, AppUtils.context, uri.path.replace("/", "_"))
        if (index == ImageContract.INDEX_TOP) {
            topUrl = ""
            uploadImageView.setTopImage(uri)
            topPath = path
            // The flag tells the dialog which slot it is for: true for top, false for bottom. This
            // overload stores the path but does not upload it.
            uploadImageView.showConfirmDialog(true)
        }
        if (index == ImageContract.INDEX_BOTTOM) {
            bottomUrl = ""
            uploadImageView.setBottomImage(uri)
            bottomPath = path
            uploadImageView.showConfirmDialog(false)
        }
    }

    /**
     * Unlike the Uri overload, this stores the path and starts the upload immediately, without a
     * confirm dialog.
     */
    override fun onImageSelected(path: String, index: Int) {
        if (index == ImageContract.INDEX_TOP) {
            topUrl = ""
            uploadImageView.setTopImage(path)
            topPath = path
            uploadTopImage()
        }
        if (index == ImageContract.INDEX_BOTTOM) {
            bottomUrl = ""
            uploadImageView.setBottomImage(path)
            bottomPath = path
            uploadBottomImage()
        }
    }

    /**
     * Marks the slot done with an existing URL and no local path, so tryFinish can return it
     * without a new upload.
     */
    override fun onTopImageUrlAttach(url: String) {
        uploadImageView.setTopImage(url)
        topUrl = url
    }

    override fun onBottomImageUrlAttach(url: String) {
        uploadImageView.setBottomImage(url)
        bottomUrl = url
    }


    /**
     * Guard: with no selected path, the user gets a prompt and nothing is uploaded.
     */
    override fun uploadTopImage() {
        if (topPath.isEmpty()) {
            ViewUtils.showToast(R.string.tip_select_image)
            return
        }
        val folderCode = if (isStore) FileDataSource.FOLDER_CODE_STORE_INFO_IMG else FileDataSource.FOLDER_CODE_SHOP_INFO_IMG
        // just() emits on the calling thread; the observeOn below moves both compression and
        // upload onto the io scheduler.
        Observable.just(topPath)
                .observeOn(Schedulers.io())
                .map { Luban.with(AppUtils.context).load(it).get() }
                .flatMap { t: List<File> ->
                    val file = if (t.isEmpty()) {
                        LLog.e("图片压缩失败")
                        null
                    } else {
                        t[0]
                    }
                    // An empty compression result leaves file null, and the non-null assertion
                    // then throws; RxJava sends that to onError. Otherwise the first compressed
                    // file is uploaded, and its URL becomes the emitted String.
                    FileDataSource.uploadFile(file!!, folderCode, MediaType.parse("image/jpg"),
                            object : UploadProgressListener {
                                override fun onRequestProgress(bytesWritten: Long, contentLength: Long) {
                                    LLog.d("Upload ${if (isStore) "store" else "shop"} top image, progress is  $bytesWritten $contentLength")
                                    // Passes bytes written and total length to the view's top
                                    // progress indicator.
                                    uploadImageView.setTopProgress(bytesWritten.toInt(), contentLength.toInt())
                                }
                            })
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<String> {
                    // For the top slot, the success toast and re-enabling happen in onNext;
                    // completion only clears the flag.
                    override fun onComplete() {
                        LLog.d("Upload ${if (isStore) "store" else "shop"} top image success")
                        isTopUploading = false

                    }

                    // Runs at subscription, before any work, and locks the slot and shows progress
                    // while the upload runs.
                    override fun onSubscribe(d: Disposable) {
                        isTopUploading = true
                        uploadImageView.setTopClickable(false)
                        uploadImageView.setTopProgressVisible(View.VISIBLE)
                    }

                    // Receives the server URL, which tryFinish later needs.
                    override fun onNext(t: String) {
                        ViewUtils.showToast(R.string.upload_success)
                        topUrl = t
                        uploadImageView.setTopClickable(true)
                        uploadImageView.setTopProgressVisible(View.INVISIBLE)
                    }

                    // Restores the slot so the user can retry; topUrl stays empty.
                    override fun onError(e: Throwable) {
                        LLog.e("Upload ${if (isStore) "store" else "shop"} top image failed", e)
                        isTopUploading = false
                        ViewUtils.showToast(R.string.upload_fail)
                        uploadImageView.setTopClickable(true)
                        uploadImageView.setTopProgressVisible(View.INVISIBLE)
                    }
                })
    }

    /**
     * Same pipeline as uploadTopImage, using the bottom path, bottom progress and bottomUrl.
     */
    override fun uploadBottomImage() {
        if (bottomPath.isEmpty()) {
            ViewUtils.showToast(R.string.tip_select_image)
            return
        }
        val folderCode = if (isStore) FileDataSource.FOLDER_CODE_STORE_INFO_IMG else FileDataSource.FOLDER_CODE_SHOP_INFO_IMG
        Observable.just(bottomPath)
                .observeOn(Schedulers.io())
                .map { Luban.with(AppUtils.context).load(it).get() }
                .flatMap { t: List<File> ->
                    val file = if (t.isEmpty()) {
                        LLog.e("图片压缩失败")
                        null
                    } else {
                        t[0]
                    }
                    FileDataSource.uploadFile(file!!, folderCode, MediaType.parse("image/jpg"),
                            object : UploadProgressListener {
                                override fun onRequestProgress(bytesWritten: Long, contentLength: Long) {
                                    LLog.d("Upload ${if (isStore) "store" else "shop"} top image, progress is  $bytesWritten $contentLength")
                                    uploadImageView.setBottomProgress(bytesWritten.toInt(), contentLength.toInt())
                                }
                            })
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<String> {
                    // For the bottom slot, the success toast and re-enabling happen here on
                    // completion, while onNext only stores the URL.
                    override fun onComplete() {
                        LLog.d("Upload ${if (isStore) "store" else "shop"} bottom image success")
                        isBottomUploading = false
                        ViewUtils.showToast(R.string.upload_success)
                        uploadImageView.setBottomClickable(true)
                        uploadImageView.setBottomProgressVisible(View.INVISIBLE)
                    }

                    override fun onSubscribe(d: Disposable) {
                        isBottomUploading = true
                        uploadImageView.setBottomClickable(false)
                        uploadImageView.setBottomProgressVisible(View.VISIBLE)
                    }

                    override fun onNext(t: String) {
                        bottomUrl = t
                    }

                    override fun onError(e: Throwable) {
                        LLog.e("Upload ${if (isStore) "store" else "shop"} bottom image failed", e)
                        isBottomUploading = false
                        ViewUtils.showToast(R.string.upload_fail)
                        uploadImageView.setBottomClickable(true)
                        uploadImageView.setBottomProgressVisible(View.INVISIBLE)
                    }
                })
    }

    /**
     * Both URLs set: both go back to the view. If both paths are set but a URL is missing, an
     * upload is still pending and the user is told so. Otherwise the user is asked to upload. For
     * example, a top URL from onTopImageUrlAttach plus a selected bottom image that is not yet
     * uploaded leaves topPath empty, so the upload prompt is shown.
     */
    override fun tryFinish() {
        if (topUrl.length > 0 && bottomUrl.length > 0) {
            uploadImageView.back(topUrl, bottomUrl)
        } else {
            if (!(topPath.isEmpty() || bottomPath.isEmpty())) {
                if (topUrl.isEmpty() || bottomUrl.isEmpty()) {
                    ViewUtils.showToast(R.string.tip_uploading_image)
                }
            } else {
                ViewUtils.showToast(R.string.tip_upload_image)
            }
        }
    }

}
