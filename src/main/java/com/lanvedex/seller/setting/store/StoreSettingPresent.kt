/*
 * Presenter for the store settings screen. It keeps a chosen image's local path, uploads it on
 * request, and loads store info each time the view starts. Picking an image shows it and asks the
 * view for confirmation; uploadTopImage then sends imagePath and returns the uploaded string to
 * the view. Store info results fill the view and AccountManager.store.
 */
package com.lanvedex.seller.setting.store

import android.net.Uri

import com.lanvedex.base.ViewUtils
import com.lanvedex.network.entity.StoreInfoEntity
import com.lanvedex.network.exception.ApiException
import com.lanvedex.network.interceptor.UploadProgressListener
import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.seller.R
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.data.datasource.FileDataSource
import com.lanvedex.seller.data.datasource.StoreDataSource
import com.lanvedex.seller.event.EventMessage
import com.lanvedex.seller.utils.AppUtils
import com.lanvedex.seller.utils.PictureUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import okhttp3.MediaType

import org.greenrobot.eventbus.EventBus

class StoreSettingPresent(val storeView: StoreSettingContract.View) : StoreSettingContract.Present {
    /**
     * Set true on subscribe and false on completion or error of the upload.
     */
    private var isUploading = false
    /**
     * An empty value means nothing has been picked yet, which uploadTopImage rejects with a toast.
     */
    private var imagePath = ""
    private var imageUrl = ""

    override fun addImage(uri: Uri) {
        // The file name comes from the Uri path with every "/" turned into "_", so "/a/b.png"
        // becomes "_a_b.png".
        val path = PictureUtils.convertToJpg(uri, AppUtils.context, uri.path.replace("/", "_"))
        storeView.setImage(uri)
        imagePath = path
        //弹出确认弹窗
        storeView.showConfirmDialog()
    }

    override fun addImage(path: String) {
        imageUrl = ""
        storeView.setImage(path)
        imagePath = path
        //弹出确认弹窗
        storeView.showConfirmDialog()
    }

    override fun uploadTopImage() {
        if (imagePath.isEmpty()) {
            ViewUtils.showToast(R.string.tip_select_image)
            return
        }
        // Progress callbacks are ignored. The file is sent as image/jpg to the store-info folder.
        FileDataSource.uploadFile(imagePath, FileDataSource.FOLDER_CODE_STORE_INFO_IMG, MediaType.parse("image/jpg"), object : UploadProgressListener {
            override fun onRequestProgress(bytesWritten: Long, contentLength: Long) {

            }
        }).subscribe(object : Observer<String> {
            override fun onComplete() {
                isUploading = false
            }

            override fun onSubscribe(d: Disposable) {
                isUploading = true
            }

            // The emitted string is kept as imageUrl and passed back to the view.
            override fun onNext(t: String) {
                ViewUtils.showToast(R.string.upload_success)
                imageUrl = t
                storeView.back(t)
            }

            override fun onError(e: Throwable) {
                isUploading = false
                ViewUtils.showToast(R.string.upload_fail)
            }
        })

    }

    override fun updateStoreLogo(imageUrl: String) {
        StoreDataSource.uploadLogo(imageUrl).subscribe(storeLogoObserver)
    }

    private val storeObserver: PerceptibleAutoDisposeObserver<StoreInfoEntity> =
            object : PerceptibleAutoDisposeObserver<StoreInfoEntity>() {
                override fun onNext(t: StoreInfoEntity) {
                    super.onNext(t)
                    storeView.setData(t)
                    AccountManager.store = t
                    storeView.updateAvatar(t.storeLogo)
                    // A null cert object or any value other than "1" counts as not complete.
                    if (t.sellerShopSetCertBo?.isComplete == "1") {
                        storeView.setContractor(true)
                    } else {
                        storeView.setContractor(false)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    storeView.requestDataFail()
                }
            }

    private val storeLogoObserver = object : PerceptibleAutoDisposeObserver<String>() {
        override fun onNext(t: String) {
            super.onNext(t)
            storeView.setNewLogo()
            // On success, subscribers on the default EventBus are told through UPDATE_STORE_LOGO.
            EventBus.getDefault().post(EventMessage(EventMessage.UPDATE_STORE_LOGO))
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            (e as? ApiException)?.let {
                ViewUtils.showToast(it.getErrorCode().getMessage())
                storeView.setLogoFailed()
            }
        }
    }

    init {
        // Registers itself with the view as soon as it is constructed.
        storeView.presenter = this
    }

    override fun onViewStart() {
        super.onViewStart()
        // Store info is requested again on every view start, reusing the same observer.
        StoreDataSource.getStoreInfoData().subscribe(storeObserver)
    }
}
