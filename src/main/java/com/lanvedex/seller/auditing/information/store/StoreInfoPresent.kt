/*
 * Validates and submits a seller's store profile as the presenter for a store-information screen.
 * The view passes in typed text and image choices. The presenter keeps them in one mutable Store
 * and fills the form from it when the view is created. On submit it checks each required field,
 * then sends the Store through StoreDataSource.updateStoreInfo. A single shared observer receives
 * the result, shows progress on the view, toasts the outcome and is disposed when the view is
 * destroyed. onAttachStore should run before onViewCreate, or the form shows a default Store.
 */
package com.lanvedex.seller.auditing.information.store

import android.text.TextUtils

import com.lanvedex.network.utils.LLog
import com.lanvedex.base.ViewUtils
import com.lanvedex.network.entity.Store
import com.lanvedex.network.observer.ProgressPerceptibleAutoDisposeObserver
import com.lanvedex.seller.R
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.data.datasource.StoreDataSource
import com.lanvedex.seller.uploadimage.UploadImageType
import com.lanvedex.seller.utils.LoginMessageChecker

class StoreInfoPresent(val storeInfoView: StoreInfoContract.View) : StoreInfoContract.Present {
    /**
     * Working copy that the select* methods edit and that upload sends whole; onAttachStore
     * replaces it rather than merging into it.
     */
    private var store = Store()
    /**
     * One observer serves every upload; while it is subscribed and not disposed, a second
     * concurrent upload is blocked.
     */
    private val uploadObserver: ProgressPerceptibleAutoDisposeObserver<String> =
        object : ProgressPerceptibleAutoDisposeObserver<String>(storeInfoView) {
            override fun onComplete() {
                super.onComplete()
                if (LLog.isDebug) {
                    LLog.i("Upload store information success")
                }
                // Updates the cached account's store flag after a successful save, before the view
                // is notified.
                AccountManager.getUser().isStore = "0"
                ViewUtils.showToast(R.string.tip_update_success)
                storeInfoView.updateSuccess()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (LLog.isDebug) {
                    LLog.e("Upload store information failed ${e.message}", e)
                }
                ViewUtils.showToast(R.string.tip_update_fail)
            }
        }

    init {
        // Hands itself to the view; a view that is a BaseView then returns this presenter as its
        // lifecycle observer, which is how onViewCreate and onViewDestroy get called.
        storeInfoView.presenter = this
    }

    override fun onAttachStore(store: Store) {
        this.store = store
    }

    override fun selectProvinceCode(id: String) {
        store.businessProvince = id
    }

    override fun selectCityCode(id: String) {
        store.businessCity = id
    }

    override fun selectDistrict(id: String) {
        store.businessArea = id
    }

    override fun uploadStoreInfo(contactName: String, contactNumber: String, storeName: String, storeZone: String, addressDetail: String) {
        // Ignores a submit while an earlier upload is still in flight.
        if (uploadObserver.isSubscribe && !uploadObserver.isDisposed) {
            LLog.d("Upload store information is processing")
            return
        }
        // Checks run in form order and stop at the first failure with a single toast; the logo,
        // city and district are not required.
        if (TextUtils.isEmpty(storeName)) {
            ViewUtils.showToast(R.string.tip_input_store_name)
            return
        }
        if (TextUtils.isEmpty(contactName)) {
            ViewUtils.showToast(R.string.tip_input_contact)
            return
        }
        if (TextUtils.isEmpty(contactNumber)) {
            ViewUtils.showToast(R.string.tip_input_contact_number)
            return
        }
        if (!LoginMessageChecker.isPhoneNumber(contactNumber)) {
            ViewUtils.showToast(R.string.tip_input_correct_phone_number)
            return
        }


        // Province is set only through selectProvinceCode, so this asks whether an area was
        // picked.
        if (store.businessProvince == "") {
            ViewUtils.showToast(R.string.tip_input_area)
            return
        }
        if (TextUtils.isEmpty(addressDetail)) {
            ViewUtils.showToast(R.string.tip_input_address)
            return
        }
        if (TextUtils.isEmpty(store.exteriorView)) {
            ViewUtils.showToast(R.string.tip_upload_store_picture)
            return
        }
        if (TextUtils.isEmpty(store.cashierDesk)) {
            ViewUtils.showToast(R.string.tip_upload_cashier)
            return
        }

        // Text fields are copied in only after every check passes, so a rejected submit leaves the
        // Store's text unchanged.
        store.storeName = storeName
        store.ownerName = contactName
        store.contactPhone = contactNumber
        store.address = addressDetail
        StoreDataSource.updateStoreInfo(store)
            .subscribe(uploadObserver)
    }

    override fun onViewCreate() {
        storeInfoView.setStoreName(store.storeName)
        storeInfoView.setContact(store.ownerName)
        storeInfoView.setContactNumber(store.contactPhone)
        storeInfoView.setAddress(store.address)
        initStatusText()
    }

    private fun initStatusText() {
        // Each image label shows uploaded when the Store already holds a URL for that image.
        storeInfoView.setStorePhotoText(if (!TextUtils.isEmpty(store.exteriorView)) R.string.uploaded else R.string.upload_now)
        storeInfoView.setLogoText(if (!TextUtils.isEmpty(store.storeLogo)) R.string.uploaded else R.string.upload_now)
        storeInfoView.setCashierText(if (!TextUtils.isEmpty(store.cashierDesk)) R.string.uploaded else R.string.upload_now)
    }

    override fun onViewDestroy() {
        uploadObserver.dispose()
    }

    override fun selectStoreImage(imageUrl: String) {
        store.exteriorView = imageUrl
        storeInfoView.setStorePhotoText(R.string.uploaded)
    }

    override fun selectLogoImage(imageUrl: String) {
        store.storeLogo = imageUrl
        storeInfoView.setLogoText(R.string.uploaded)
    }

    override fun selectCashierImage(imageUrl: String) {
        store.cashierDesk = imageUrl
        storeInfoView.setCashierText(R.string.uploaded)
    }

    override fun chooseStoreImage() {
        // An empty URL is passed as null, so the picker gets no current image for that slot.
        val storeUrl = if (!TextUtils.isEmpty(store.exteriorView)) store.exteriorView else null
        storeInfoView.showSelectPhoneView(true, UploadImageType.TYPE_SHOP_FRONT, storeUrl)
    }

    override fun chooseCashierImage() {
        val cashierUrl = if (!TextUtils.isEmpty(store.cashierDesk)) store.cashierDesk else null
        storeInfoView.showSelectPhoneView(true, UploadImageType.TYPE_SHOP_CASHIER, cashierUrl)
    }

    override fun chooseLogoImage() {
        val logoUrl = if (!TextUtils.isEmpty(store.storeLogo)) store.storeLogo else null
        storeInfoView.showSelectPhoneView(true, UploadImageType.TYPE_SHOP_LOGO, logoUrl)
    }
}
