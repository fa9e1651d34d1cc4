/*
 * Contract between the store-info edit screen and its presenter: the view gets a success callback,
 * and the presenter takes region codes and the submitted fields.
 */
package com.lanvedex.seller.store.edit

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface EditStoreContract {
    interface View : BaseView<Present> {
        fun modifySuccess()
    }

    interface Present : BasePresenter {
        fun selectProvinceCode(provinceId: String)
        fun selectCityCode(cityId: String)
        fun selectDistrict(areaId: String)
        fun uploadStoreInfo(name: String, zone: String, address: String)
    }
}
