/*
 * Presenter that collects region codes from the picker, checks the submitted fields and sends the
 * update through StoreDataSource. The selection methods only record the latest codes, so
 * uploadStoreInfo sends whatever was picked last, or empty strings if nothing was picked. On a
 * reply, the shared observer updates AccountManager and calls modifySuccess on the view;
 * onViewDestroy disposes that observer.
 */
package com.lanvedex.seller.store.edit

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent

import com.lanvedex.base.ViewUtils
import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.seller.R
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.data.datasource.StoreDataSource

class EditStorePresent(private val view: EditStoreContract.View) : EditStoreContract.Present {
    private var storeName: String = ""
    private var storeDetailAddress: String = ""
    override fun selectDistrict(areaId: String) {
        this.areaId = areaId
    }

    private var provinceId: String = ""
    private var cityId: String = ""
    private var areaId: String = ""
    init {
        // Registers itself on the view at construction, so the activity's presenter field is set
        // as soon as this object exists.
        view.presenter = this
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

    override fun selectCityCode(cityId: String) {
        this.cityId = cityId
    }

    override fun selectProvinceCode(provinceId: String) {
        this.provinceId = provinceId
    }


    override fun uploadStoreInfo(name: String, zone: String, address: String) {
        // Checks run in the order name, zone, address; the first empty one shows its toast and
        // stops the upload. Text made only of spaces is not empty and passes.
        if (name.isEmpty()) {
            ViewUtils.showToast(R.string.empty_store_name)
            return
        }
        if (zone.isEmpty()) {
            ViewUtils.showToast(R.string.empty_store_zone)
            return
        }
        if (address.isEmpty()) {
            ViewUtils.showToast(R.string.empty_store_add)
            return
        }
        // Kept so the observer can write them into AccountManager once the reply arrives.
        storeDetailAddress = address
        storeName = name
        StoreDataSource
                .modifyBasicInfo(name, provinceId, cityId, areaId, address)
                .subscribe(modifyObserver)
    }

    private val modifyObserver = object : PerceptibleAutoDisposeObserver<String>() {
        override fun onNext(t: String) {
            super.onNext(t)
            AccountManager.store.storeName=storeName
            AccountManager.store.sellerShopSetBasicBo?.address = storeDetailAddress
            view.modifySuccess()
        }
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        // The one observer is shared by every submit and is disposed here when the view is
        // destroyed.
        modifyObserver.dispose()
    }
}
