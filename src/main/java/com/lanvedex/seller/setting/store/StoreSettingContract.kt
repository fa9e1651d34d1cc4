/*
 * Defines the presenter–view contract for store settings. The presenter takes a picked image as a
 * Uri or file path, uploads it and updates the store logo. The view shows images, store info,
 * contractor status and the outcome of the logo change.
 */
package com.lanvedex.seller.setting.store

import android.net.Uri

import com.lanvedex.network.entity.StoreInfoEntity
import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface StoreSettingContract {

    interface Present : BasePresenter {
        fun uploadTopImage()
        fun updateStoreLogo(imageUrl: String)
        fun addImage(uri: Uri)

        fun addImage(path: String)
    }

    interface View : BaseView<Present> {

        fun setImage(uri: Uri)
        fun setImage(path: String)

        fun showConfirmDialog()

        fun updateAvatar(storeLogo: String)

        fun requestDataFail()

        fun setData(storeInfo: StoreInfoEntity)

        fun setContractor(contracted: Boolean)

        fun back(imageUrl: String)

        fun setNewLogo()

        fun setLogoFailed()

    }
}
