/*
 * Sets the contract between the qualification form screen and its presenter. The View shows picked
 * validity dates, opens single-image or two-image upload screens and reports a finished upload.
 * The Present holds the three beans the view fills, and it handles picture taps, date changes and
 * the upload itself.
 */
package com.lanvedex.seller.auditing.information.qualifications

import com.lanvedex.network.entity.BusinessLicenceBean
import com.lanvedex.network.entity.LegalRepresentativeBean
import com.lanvedex.network.entity.LicenceBean
import com.lanvedex.seller.base.BasePresenter
import com.lanvedex.seller.base.BaseView

interface QualificationInfoContract {

    interface View : BaseView<Present> {

        fun showLicenceTime(licenceTime: String?)

        fun showBusinessLicenceTime(businessLicenceTime: String?)

        fun showSelectPhoneView(isStore: Boolean, type: Int, imageUrl: String?)

        /**
         * With both defaults, a call that passes only isStore resolves to this two-path overload,
         * since the other needs a type.
         */
        fun showSelectPhoneView(isStore: Boolean, topPath: String? = null, bottomPath: String? = null )

        fun uploadSuccess()

    }

    interface Present : BasePresenter {

        fun clickLicencePic()

        fun clickBusinessLicencePic()

        fun clickIdCardPic()

        //法人身份证

        var legalRepresentativeBean: LegalRepresentativeBean

        //营业执照

        var businessLicenceBean: BusinessLicenceBean

        //营业许可证

        var licenceBean: LicenceBean


        fun uploadInformation()

        /**
         * Takes the formatted licence validity date from the licence date picker.
         */
        fun onLicenceChanged(licenceTime: String?)

        /**
         * Takes the formatted business licence validity date. The view shows it through
         * showBusinessLicenceTime.
         */
        fun onBusinessLicenceChanged(businessLicenceTime: String?)

    }

}
