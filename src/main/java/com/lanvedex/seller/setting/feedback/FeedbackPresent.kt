/*
 * Keeps the feedback form state: picked image paths and the chosen bug type. Every add or delete
 * rebuilds the display list and hands it to the view. Submit checks the inputs, compresses and
 * uploads any images, joins the returned URLs, then posts the feedback. One shared observer
 * reports the result and is disposed when the view is destroyed.
 */
package com.lanvedex.seller.setting.feedback

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent
import android.net.Uri
import com.lanvedex.base.ViewUtils
import com.lanvedex.network.exception.ApiException
import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.seller.R
import com.lanvedex.seller.data.entitiy.feedback.AddImageItem
import com.lanvedex.seller.data.entitiy.feedback.ImageShowItem
import com.lanvedex.seller.data.datasource.FileDataSource
import com.lanvedex.seller.utils.AppUtils
import com.lanvedex.seller.utils.PictureUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import top.zibin.luban.Luban
import com.lanvedex.seller.data.datasource.FeedBackDataSource

class FeedbackPresent(val view: FeedbackContract.View): FeedbackContract.Present {

    /**
     * Rebuilt from scratch in initAddImage, and the same list instance is passed to the view each
     * time.
     */
    private val data = ArrayList<Any>()

    private val images = ArrayList<String>()

    /**
     * Stays empty until setBugType is called, and submit refuses to send while it is empty.
     */
    private var bugType = ""

    init {
        view.presenter = this
    }

    private val feedbackObserver = object : PerceptibleAutoDisposeObserver<String>() {

        override fun onNext(t: String) {
            super.onNext(t)
            view.submitSuccess()
        }

        // Only an ApiException shows a toast with its error code message; other errors reach just
        // the base observer.
        override fun onError(e: Throwable) {
            super.onError(e)
            if(e is ApiException) {
                ViewUtils.showToast(e.errorCode.message)
            }
        }
    }

    override fun setBugType(bugType: String) {
        this.bugType = bugType
    }

    /**
     * position must be a valid index into images. It matches the display position because image
     * entries always come before the add entry.
     */
    override fun deleteCurrentImage(position: Int) {
        images.removeAt(position)
        initAddImage()
    }

    override fun notifyImageList(list: ArrayList<String>) {
        view.notifyShowImage(list)
    }


    override fun addImage(uri: Uri) {
        // Converts the picked content to JPEG under a name made from the URI path with slashes
        // turned into underscores, and keeps the returned path.
        val path = PictureUtils.convertToJpg(uri, AppUtils.context, uri.path.replace("/", "_"))
        images.add(path)
        initAddImage()
    }

    override fun addImage(path: String) {
        images.add(path)
        initAddImage()
    }

    override fun initAddImage() {
        data.clear()
        // Example: zero images give only the add entry, two give two images then the add entry,
        // and four give four images with no add entry.
        if(images.size == 0) {
            data.add(AddImageItem())
        }
        // the "add" entry follows the images only while one to three are shown
        if(images.size in 1..3) {
            images.forEach {
                data.add(ImageShowItem(imageUrl = it))
            }
            data.add(AddImageItem())
        } else {
            images.forEach {
                data.add(ImageShowItem(imageUrl = it))
            }
        }
        view.showImage(data)
    }

    override fun submit(bugDetail: String) {
        // The bug type is checked before the detail text, so each failed attempt shows one toast.
        if(bugType.isEmpty()) {
            ViewUtils.showToast(R.string.tips_feedback_type)
            return
        }

        if(bugDetail.isEmpty()) {
            ViewUtils.showToast(R.string.tips_empty_feedback)
            return
        }

        if(images.isNotEmpty()) {
            Observable.just(images).observeOn(Schedulers.io())
                    .map {
                        // Compresses every picked image in one blocking call on the io scheduler
                        // before the upload.
                        Luban.with(AppUtils.context).load(it).get()
                    }
                    .flatMap {
                        FileDataSource.uploadFilesByFileList(it,FileDataSource.FOLDER_CODE_OTHERS, MediaType.parse("image/jpg"))
                    }
                    .observeOn(Schedulers.io())
                    .flatMap {
                        var imageURLs: StringBuilder = StringBuilder()
                        it.forEach { imageURL ->
                            imageURLs.append(imageURL).append(";")
                        }
                        // URLs are joined with semicolons and the trailing one is dropped, so [a,
                        // b] becomes "a;b".
                        FeedBackDataSource.feedback(bugType, bugDetail,imageURLs.dropLast(1).toString())
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(feedbackObserver)
        } else {
            // Without images, the feedback is sent with an empty image string.
            FeedBackDataSource.feedback(bugType, bugDetail, "")
                    .subscribe(feedbackObserver)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onViewCreate() {
        super.onViewCreate()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onViewResume() {
        super.onViewResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onViewStart() {
        super.onViewStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onViewStop() {
        super.onViewStop()
    }


    override fun onViewDestroy() {
        super.onViewDestroy()
        feedbackObserver.dispose()
    }
}
