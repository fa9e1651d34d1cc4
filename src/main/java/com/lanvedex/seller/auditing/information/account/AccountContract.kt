/*
 * Pairs the account screen with its presenter. The presenter takes the picker's province, city and
 * district beans and the form values, and calls back the view's uploadSuccess once the upload
 * succeeds.
 */
package com.lanvedex.seller.auditing.information.account

import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface AccountContract {
    interface View : BaseView<Present> {

        fun uploadSuccess()
    }

    interface Present : BasePresenter {

        /**
         * The parameter is nullable because the picker can report a missing level.
         */
        fun selectProvinceCode(province: ProvinceBean?)

        fun selectCityCode(city: CityBean?)

        fun selectDistrict(area: DistrictBean?)


        fun uploadAccount(accountType: String,
                          accountName: String,
                          accountBankNumber: String,
                          accountBank: String,
                          receivablesType: String)
    }

}
