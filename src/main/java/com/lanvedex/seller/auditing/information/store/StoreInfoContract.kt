/*
 * Defines how the store info screen and its presenter talk. The view exposes result, navigation
 * and display calls, while the presenter takes user actions, picked image URLs, region ids and the
 * final form.
 */
package com.lanvedex.seller.auditing.information.store

import android.support.annotation.StringRes

import com.lanvedex.network.entity.Store
import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface StoreInfoContract {

    interface View : BaseView<Present> {
        fun updateSuccess()
        /**
         * imagePath defaults to null, so callers can open the upload screen without a current
         * image.
         */
        fun showSelectPhoneView(isStore: Boolean, type: Int, imagePath: String? = null)
        /**
         * These three setters take string resource ids, not text, for the image status labels.
         */
        fun setLogoText(@StringRes logoText: Int)
        fun setCashierText(@StringRes cashierText: Int)
        fun setStorePhotoText(@StringRes text: Int)
        fun setStoreName(storeName: String)
        fun setContact(contact: String)
        fun setContactNumber(contactNumber: String)
        fun setAddress(address: String)
    }

    interface Present : BasePresenter {
        fun chooseStoreImage()
        fun chooseCashierImage()
        fun chooseLogoImage()
        fun selectStoreImage(imageUrl: String)
        fun selectCashierImage(imageUrl: String)
        fun selectLogoImage(imageUrl: String)
        /**
         * Region ids are passed as strings, exactly as the picker beans supply them.
         */
        fun selectProvinceCode(id: String)
        fun selectCityCode(id: String)
        fun selectDistrict(id: String)
        fun onAttachStore(store: Store)
        fun uploadStoreInfo(
            contactName: String,
            contactNumber: String,
            storeName: String,
            storeZone: String,
            addressDetail: String
        )
    }
}
