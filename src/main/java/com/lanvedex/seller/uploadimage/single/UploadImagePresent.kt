/*
 * Runs the single-image upload screen. The chosen upload type sets the screen's title and hint,
 * the selected local file is kept in imagePath, and the server's answer is kept in imageUrl.
 * Choosing an image replaces the preview, clears any earlier imageUrl and asks the view to
 * confirm. uploadTopImage then compresses the file off the main thread, sends it to a folder
 * picked by uploadType and passes progress to the view. A successful upload stores the returned
 * URL and hands it back through the view, and tryFinish checks the same two fields to decide
 * whether the screen may close.
 */
package com.lanvedex.seller.uploadimage.single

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
import com.lanvedex.seller.uploadimage.UploadImageType
import com.lanvedex.seller.utils.AppUtils
import com.lanvedex.seller.utils.PictureUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import top.zibin.luban.Luban

class UploadImagePresent(private val uploadImageView: UploadImageContract.View)
    : UploadImageContract.Present {
    /**
     * Set true when the upload subscribes and back to false when it completes or fails.
     */
    private var isUploading = false
    /**
     * Local path of the image waiting to be uploaded. An empty value means nothing is selected,
     * and both uploadTopImage and tryFinish check for that.
     */
    private var imagePath = ""
    /**
     * URL returned by the server or attached from outside. Each new selection empties it, so an
     * older URL is not handed back for a new picture.
     */
    private var imageUrl = ""

    init {
        // Registers with the view as soon as the presenter is built, so the view can call into it
        // right away.
        uploadImageView.presenter = this
    }

    /**
     * Only changes the wording of log messages.
     */
    override var isStore: Boolean = false
    /**
     * Picks both the strings in onViewStart and the folder code in uploadTopImage, so set it
     * before calling either of them.
     */
    override var uploadType: Int = 0

    /**
     * 根据上传类型设置标题和提示文字
     */
    override fun onViewStart() {
        // Any type not listed leaves the toolbar and hint unchanged.
        when (uploadType) {
            UploadImageType.TYPE_SHOP_FRONT -> {
                uploadImageView.setToolbarText(R.string.upload_store_picture)
                uploadImageView.setTipText(R.string.tip_store_door)
            }
            UploadImageType.TYPE_SHOP_CASHIER -> {
                uploadImageView.setToolbarText(R.string.upload_store_cashier)
                uploadImageView.setTipText(R.string.tip_store_cashier)
            }
            UploadImageType.TYPE_SHOP_LOGO -> {
                uploadImageView.setToolbarText(R.string.upload_store_logo)
                uploadImageView.setTipText(R.string.tip_store_logo)
            }
            UploadImageType.TYPE_BUSINESS_LICENSE -> {
                uploadImageView.setToolbarText(R.string.title_upload_business_licence)
                uploadImageView.setTipText(R.string.tip_upload_business_licence)
            }
            UploadImageType.TYPE_ID_CARD_FRONT -> {
                uploadImageView.setToolbarText(R.string.title_upload_idcard)
                uploadImageView.setTipText(R.string.tip_upload_idcard_front)
            }
            UploadImageType.TYPE_ID_CARD_BEHIND -> {
                uploadImageView.setToolbarText(R.string.title_upload_idcard)
                uploadImageView.setTipText(R.string.tip_upload_idcard_behind)
            }
            UploadImageType.TYPE_LICENSE -> {
                uploadImageView.setToolbarText(R.string.title_upload_license)
                uploadImageView.setTipText(R.string.tip_upload_license)
            }
            else -> {
            }
        }
    }

    override fun onImageSelected(uri: Uri, index: Int) {
        if (LLog.isDebug) {
            LLog.d("Select mobile $uri")
        }
        // The name argument is the URI path with each "/" replaced by "_", so "/images/a.png"
        // gives "_images_a.png". The conversion runs before the index is checked.
        val path = PictureUtils.convertToJpg(uri, AppUtils.context,
                uri.path.replace("/", "_"))

        // Only the top slot is handled, and other index values are ignored.
        if (index == ImageContract.INDEX_TOP) {
            imageUrl = ""
            uploadImageView.setImage(uri)
            imagePath = path
            uploadImageView.showConfirmDialog()
        }

    }

    /**
     * Takes the path as given, with no JPEG conversion.
     */
    override fun onImageSelected(path: String, index: Int) {
        if (index == ImageContract.INDEX_TOP) {
            imageUrl = ""
            uploadImageView.setImage(path)
            imagePath = path
            uploadImageView.showConfirmDialog()
        }
    }

    /**
     * Sets imageUrl but leaves imagePath alone. tryFinish can then return this URL directly, while
     * uploadTopImage still needs a selected path.
     */
    override fun onTopImageUrlAttach(url: String) {
        uploadImageView.setImage(url)
        imageUrl = url
    }

    /**
     * 上传顶部的图片
     */

    override fun uploadTopImage() {
        if (imagePath.isEmpty()) {
            ViewUtils.showToast(R.string.tip_select_image)
            return
        }
        // Store front, cashier and logo go to the store-info folder, and business licence and
        // license go to the shop-info folder. Every other type, including both ID card sides, goes
        // to the others folder.
        val type = when (uploadType) {
            UploadImageType.TYPE_SHOP_FRONT,
            UploadImageType.TYPE_SHOP_CASHIER,
            UploadImageType.TYPE_SHOP_LOGO -> {
                FileDataSource.FOLDER_CODE_STORE_INFO_IMG

            }
            UploadImageType.TYPE_BUSINESS_LICENSE -> {//营业执照
                FileDataSource.FOLDER_CODE_SHOP_INFO_IMG
            }
            UploadImageType.TYPE_LICENSE -> {
                FileDataSource.FOLDER_CODE_SHOP_INFO_IMG
            }
            else -> {
                FileDataSource.FOLDER_CODE_OTHERS
            }
        }
        // observeOn(io) moves compression and upload onto the I/O scheduler. onSubscribe still
        // runs on the calling thread before anything is emitted.
        Observable.just(imagePath)
                .observeOn(Schedulers.io())
                .map {
                    Luban.with(AppUtils.context).load(it).get()
                }
                .flatMap {
                    // Luban returns a list, and only its first compressed file is uploaded. An
                    // empty list is logged and leaves file as null.
                    val file = if (it.isEmpty()) {
                        LLog.e("图片压缩失败")
                        null
                    } else {
                        it[0]
                    }
                    FileDataSource.uploadFile(file!!, type, MediaType.parse("image/jpg"),
                            object : UploadProgressListener {
                                // Runs on whichever thread the upload writes on. Both byte counts
                                // are passed to the view as Int.
                                override fun onRequestProgress(bytesWritten: Long, contentLength: Long) {
                                    LLog.d("Upload ${if (isStore) "store" else "shop"} top " +
                                            "image, progress is  $bytesWritten $contentLength")
                                    uploadImageView.setProgress(bytesWritten.toInt(),
                                            contentLength.toInt())
                                }
                            })

                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<String> {
                    // Stores the URL before calling back, so a later tryFinish returns the same
                    // value.
                    override fun onNext(t: String) {
                        ViewUtils.showToast(R.string.upload_success)
                        imageUrl = t
                        uploadImageView.back(imageUrl)
                        uploadImageView.setTopClickable(true)
                        uploadImageView.setProgressVisible(View.INVISIBLE)
                    }

                    override fun onComplete() {
                        LLog.d("Upload ${if (isStore) "store" else "shop"} top image success")
                        isUploading = false
                    }

                    // Locks the top image and shows the progress bar before any work starts, so a
                    // second upload cannot be started from the screen.
                    override fun onSubscribe(d: Disposable) {
                        isUploading = true
                        uploadImageView.setTopClickable(false)
                        uploadImageView.setProgressVisible(View.VISIBLE)
                    }

                    // Unlocks the image and hides the progress bar so the user can try again.
                    // imageUrl stays unchanged.
                    override fun onError(e: Throwable) {
                        LLog.e("Upload ${if (isStore) "store" else "shop"} top " +
                                "image " +
                                "failed", e)
                        isUploading = false
                        ViewUtils.showToast(R.string.upload_fail)
                        uploadImageView.setTopClickable(true)
                        uploadImageView.setProgressVisible(View.INVISIBLE)
                    }
                })
    }

    /**
     * With a URL, it returns it. With no selection, it asks the user to upload. With a selected
     * path but no URL yet, it says the upload is still in progress.
     */
    override fun tryFinish() {
        if (imageUrl.isNotEmpty()) {
            uploadImageView.back(imageUrl)
        } else if (imagePath.isEmpty()) {
            ViewUtils.showToast(R.string.tip_upload_image)
        } else if (imageUrl.isEmpty()) {
            ViewUtils.showToast(R.string.tip_uploading_image)
        }
    }

}
