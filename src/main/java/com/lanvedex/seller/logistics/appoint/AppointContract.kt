/*
 * Declares the view and presenter pair for the appointment screen. The activity implements View
 * and passes the order, the chosen company and the edited addresses to Present. The presenter
 * reports back through View's show methods and appointSuccess.
 */
package com.lanvedex.seller.logistics.appoint

import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView
import com.lanvedex.seller.data.entitiy.logistics.LogisticsCompanyEntity
import com.lanvedex.seller.data.entitiy.logistics.LogisticsInfoEntity

interface AppointContract {
    interface View : BaseView<Present> {
        fun showLogisticsCompany(logisticsBean: LogisticsCompanyEntity)

        fun showConsignorInfo(logisticsConsignor: LogisticsInfoEntity)

        fun showReceiverInfo(logisticsReceiver: LogisticsInfoEntity)

        fun appointSuccess()
    }

    interface Present : BasePresenter {
        fun getOrderAddress(orderId: String?, orderNumber: String)

        fun setLogisticsCompany(logisticsBean: LogisticsCompanyEntity)

        var logisticsCompanyBean: LogisticsCompanyEntity

        fun setLogisticsData(logisticsData: LogisticsCompanyEntity?)

        /**
         * type takes the LogisticsInfoType value the activity passes, RECEIVER or CONSIGNOR.
         */
        fun setAddressInfo(addressInfo: LogisticsInfoEntity?, type: Int)

        fun submitAppoint()
    }
}
