/*
 * Holds the qualification form data (business licence, legal representative and permit) for the
 * view, validates it and uploads it. The view fills the three bean properties and calls the click
 * handlers, which open the image picker with any picture already stored. uploadInformation runs
 * checkEmpty first and stops at the first blank field. It sends all sixteen values to
 * AccountInfoDataSource.completeQualification. One shared observer reports the result, and on
 * success it calls view.uploadSuccess.
 */
package com.lanvedex.seller.auditing.information.qualifications

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent
import android.text.TextUtils

import com.lanvedex.base.ViewUtils
import com.lanvedex.network.entity.BusinessLicenceBean
import com.lanvedex.network.entity.LegalRepresentativeBean
import com.lanvedex.network.entity.LicenceBean
import com.lanvedex.network.exception.ApiException
import com.lanvedex.network.observer.ProgressPerceptibleAutoDisposeObserver
import com.lanvedex.seller.R
import com.lanvedex.seller.data.datasource.AccountInfoDataSource
import com.lanvedex.seller.uploadimage.UploadImageType

class QualificationPresent(val view: QualificationInfoContract.View) : QualificationInfoContract.Present {
    /**
     * Created once and subscribed on every upload. The base-class onNext and onError run first,
     * then the toasts and view callback specific to this screen.
     */
    private val uploadObserver = object : ProgressPerceptibleAutoDisposeObserver<String>(view) {
        override fun onNext(t: String) {
            super.onNext(t)
            ViewUtils.showToast(R.string.success_upload_qualification)
            this@QualificationPresent.view.uploadSuccess()
        }

        override fun onError(e: Throwable) {
            // Only an ApiException gets its error-code message shown; any other Throwable is left
            // to the base observer's handling.
            super.onError(e)
            if (e is ApiException) {
                ViewUtils.showToast(e.errorCode.message)
            }
        }
    }

    /**营业执照信息 */
    override var businessLicenceBean = BusinessLicenceBean()

    /**法人信息 */
    override var legalRepresentativeBean = LegalRepresentativeBean()

    /**许可证信息 */
    override var licenceBean = LicenceBean()

    /**
     * Registers itself on the view during construction, so view.presenter is set as soon as this
     * object exists.
     */
    init {
        view.presenter = this
    }

    override fun attachLifecycle(lifecycle: Lifecycle) {
        super.attachLifecycle(lifecycle)
    }

    override fun detachLifecycle(lifecycle: Lifecycle) {
        super.detachLifecycle(lifecycle)
    }

    /**
     * The lifecycle annotations let a Lifecycle that has this presenter as an observer call these
     * methods on each event; each body only delegates to the supertype's implementation.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onViewCreate() {
        super.onViewCreate()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onViewDestroy() {
        super.onViewDestroy()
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

    /**
     * Forwards the picked permit validity text unchanged to the view; the view decides how to
     * render a null.
     */
    override fun onLicenceChanged(licenceTime: String?) {
        view.showLicenceTime(licenceTime)
    }

    override fun onBusinessLicenceChanged(businessLicenceTime: String?) {
        view.showBusinessLicenceTime(businessLicenceTime)
    }

    override fun clickBusinessLicencePic() {
        // An empty stored picture path is passed as null, so the picker gets either a real
        // existing value or nothing.
        view.showSelectPhoneView(false, UploadImageType.TYPE_BUSINESS_LICENSE, if (TextUtils.isEmpty(businessLicenceBean.businessLicensePic)) null else businessLicenceBean.businessLicensePic)
    }

    override fun clickIdCardPic() {
        view.showSelectPhoneView(false, if (legalRepresentativeBean.idCardPositive.isEmpty()) null else legalRepresentativeBean.idCardPositive, if (legalRepresentativeBean.idCardReverse.isEmpty()) null else legalRepresentativeBean.idCardReverse)
    }

    override fun clickLicencePic() {
        view.showSelectPhoneView(false, UploadImageType.TYPE_LICENSE, if (TextUtils.isEmpty(licenceBean.licenseMap)) null else licenceBean.licenseMap)
    }

    override fun uploadInformation() {
        // checkEmpty shows its own toast, so returning here needs no further feedback.
        if (checkEmpty()) {
            return
        }
        // Argument order follows the data source's parameter list rather than the order checkEmpty
        // uses. For example, the business-licence picture is sent first but checked sixth.
        AccountInfoDataSource.completeQualification(
                businessLicenceBean.businessLicensePic
                , businessLicenceBean.businessLicenseName
                , businessLicenceBean.registrationNumber
                , businessLicenceBean.legalRepresentative
                , businessLicenceBean.businessLocation
                , businessLicenceBean.businessLicenseValidity
                , legalRepresentativeBean.idCardPositive
                , legalRepresentativeBean.idCardReverse
                , legalRepresentativeBean.name
                , legalRepresentativeBean.idNumber
                , licenceBean.licenseMap
                , licenceBean.licenseName
                , licenceBean.permitNumber
                , licenceBean.licenseAddress
                , licenceBean.licenseValidity
                , licenceBean.legalName)
                .subscribe(uploadObserver)
    }

    /**
     * 检查是否为空
     */
    private fun checkEmpty(): Boolean = when {
        // Branches are tried top to bottom and only the first blank field produces a toast. If
        // both the business licence name and the permit picture are empty, only the business
        // licence name message appears; the user sees the next missing field after fixing that
        // one.
        businessLicenceBean.businessLicenseName.isEmpty() -> {
            ViewUtils.showToast(R.string.empty_tips_business_license_name)
            true
        }
        businessLicenceBean.registrationNumber.isEmpty() -> {
            ViewUtils.showToast(R.string.empty_tips_business_license_number)
            true
        }
        businessLicenceBean.legalRepresentative.isEmpty() -> {
            ViewUtils.showToast(R.string.empty_tips_business_license_legal_represetative)
            true
        }
        businessLicenceBean.businessLocation.isEmpty() -> {
            ViewUtils.showToast(R.string.empty_tips_business_license_location)
            true
        }
        businessLicenceBean.businessLicenseValidity.isEmpty() -> {
            ViewUtils.showToast(R.string.empty_tips_business_license_dateline)
            true
        }
        businessLicenceBean.businessLicensePic.isEmpty() -> {
            ViewUtils.showToast(R.string.empty_tips_business_license_pic)
            true
        }
        legalRepresentativeBean.name.isEmpty() -> {
            ViewUtils.showToast(R.string.empty_tips_legal_name)
            true
        }
        legalRepresentativeBean.idNumber.isEmpty() -> {
            ViewUtils.showToast(R.string.empty_tips_legal_number)
            true
        }
        legalRepresentativeBean.idCardPositive.isEmpty() -> {
            ViewUtils.showToast(R.string.empty_tips_legal_idcard_positive)
            true
        }
        legalRepresentativeBean.idCardReverse.isEmpty() -> {
            ViewUtils.showToast(R.string.empty_tips_legal_idcard_reverse)
            true
        }
        licenceBean.licenseName.isEmpty() -> {
            ViewUtils.showToast(R.string.empty_tips_license_name)
            true
        }
        licenceBean.legalName.isEmpty() -> {
            ViewUtils.showToast(R.string.empty_tips_license_legal_name)
            true
        }
        licenceBean.permitNumber.isEmpty() -> {
            ViewUtils.showToast(R.string.empty_tips_license_permit_number)
            true
        }
        licenceBean.licenseAddress.isEmpty() -> {
            ViewUtils.showToast(R.string.empty_tips_license_address)
            true
        }
        licenceBean.licenseValidity.isEmpty() -> {
            ViewUtils.showToast(R.string.empty_tips_license_validaty)
            true
        }
        licenceBean.licenseMap.isEmpty() -> {
            ViewUtils.showToast(R.string.empty_tips_license_map)
            true
        }
        else -> false
    }
}
