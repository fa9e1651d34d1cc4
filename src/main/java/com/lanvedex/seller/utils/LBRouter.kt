/*
 * Builds and starts the explicit Intents that move between Android screens, one public function
 * per destination. Each function attaches its arguments as extras under key constants declared
 * alongside. It then starts the screen either plainly, for a result, or by finishing the caller.
 * These keys and request codes are the contract between both ends: a screen started for a result
 * reports to the caller's onActivityResult with the code chosen here, and the target reads its
 * arguments under the same key. Many simple jumps go through the shared readyGo, readyGoForResult
 * and readyGoThenKill helpers. The object keeps no mutable state, so its calls need no particular
 * order.
 */
package com.lanvedex.seller.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.app.FragmentActivity

import com.netease.nim.uikit.api.NimUIKit
import com.lanvedex.network.entity.StoreBasicInfoEntity
import com.lanvedex.network.entity.StoreBusinessLicenseEntity
import com.lanvedex.network.entity.StoreCertificationEntity
import com.lanvedex.network.entity.StoreContractorEntity
import com.lanvedex.network.entity.StoreLicenseEntity
import com.lanvedex.network.entity.capital.UserCapitalEntity
import com.lanvedex.seller.aftersale.AfterSaleActivity
import com.lanvedex.seller.aftersale.detail.AfterSaleDetailActivity
import com.lanvedex.seller.aftersale.search.AfterSaleSearchActivity
import com.lanvedex.seller.auditing.AuditingFailedActivity
import com.lanvedex.seller.auditing.UnderReviewActivity
import com.lanvedex.seller.auditing.information.account.AccountActivity
import com.lanvedex.seller.auditing.information.account.bank.BankListActivity
import com.lanvedex.seller.auditing.information.complete.CompleteInfoActivity
import com.lanvedex.seller.auditing.information.qualifications.QualificationInfoActivity
import com.lanvedex.seller.auditing.information.signatory.SignatoryActivity
import com.lanvedex.seller.auditing.information.store.StoreInfoActivity
import com.lanvedex.seller.capital.CapitalInfoActivity
import com.lanvedex.seller.capital.gathering.CapitalSettingActivity
import com.lanvedex.seller.capital.waitin.WaitInAccountActivity
import com.lanvedex.seller.capital.withdraw.WithdrawActivity
import com.lanvedex.seller.capital.withdraw.WithdrawSuccessActivity
import com.lanvedex.seller.evaluate.detail.EvaluateDetailActivity
import com.lanvedex.seller.evaluate.type.good.EvaluateActivity
import com.lanvedex.seller.login.LoginActivity
import com.lanvedex.seller.logistics.LogisticsInfoType
import com.lanvedex.seller.logistics.address.CompleteAddressActivity
import com.lanvedex.seller.logistics.appoint.AppointActivity
import com.lanvedex.seller.logistics.companylist.LogisticsCompanyListActivity
import com.lanvedex.seller.logistics.independentdelivery.IndependentDeliveryActivity
import com.lanvedex.seller.logistics.shippinginformation.ShippingInformationActivity
import com.lanvedex.seller.main.MainActivity
import com.lanvedex.seller.order.OrderActivity
import com.lanvedex.seller.order.detail.OrderDetailActivity
import com.lanvedex.seller.order.goodlist.OrderGoodListActivity
import com.lanvedex.seller.order.search.OrderSearchActivity
import com.lanvedex.seller.setting.SettingActivity
import com.lanvedex.seller.setting.about.AboutActivity
import com.lanvedex.seller.setting.common.CommonActivity
import com.lanvedex.seller.setting.feedback.FeedbackActivity
import com.lanvedex.seller.setting.help.HelpCenterActivity
import com.lanvedex.seller.setting.notice.NoticeSettingActivity
import com.lanvedex.seller.setting.safe.bindphone.PhoneNumberActivity
import com.lanvedex.seller.setting.safe.modifylogin.LoginPwdActivity
import com.lanvedex.seller.setting.safe.modifytrade.ModifyTradeActivity
import com.lanvedex.seller.setting.safe.safequestion.SafeQuestionActivity
import com.lanvedex.seller.setting.store.StoreBaseInfoActivity
import com.lanvedex.seller.setting.store.StoreSettingActivity
import com.lanvedex.seller.shop.ShopActivity
import com.lanvedex.seller.store.businessinfo.StoreBusinessInfoActivity
import com.lanvedex.seller.store.certification.CertificationInfoActivity
import com.lanvedex.seller.store.contractor.ContractorActivity
import com.lanvedex.seller.store.edit.EditStoreInfoActivity
import com.lanvedex.seller.store.licence.StoreLicenseActivity
import com.lanvedex.seller.uploadimage.ImageContract
import com.lanvedex.seller.uploadimage.UploadImageType
import com.lanvedex.seller.uploadimage.multi.UploadMultiImageActivity
import com.lanvedex.seller.uploadimage.single.UploadImageActivity

/**
 * Being a Kotlin object, every function is called as LBRouter.name(...) on one shared instance,
 * and the public constants are visible both to callers matching request codes and to targets
 * reading extras.
 */
object LBRouter {

    /**
     * CLEAR_TASK with NEW_TASK makes Android finish every activity in the current task and leaves
     * LoginActivity as its only entry, so Back from it leaves the app; CLEAR_TASK has no effect
     * unless NEW_TASK is also set.
     */
    fun readyGoSplashClearTask(activity: Activity) {
        val intent = Intent(activity, LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }

    /**
     * The !! makes a null activity throw a NullPointerException here, and a non-null one resolves
     * to the FragmentActivity overload of readyGo.
     */
    fun readyGoOrderSearch(activity: FragmentActivity?) {
        readyGo(activity!!, OrderSearchActivity::class.java)
    }

    /**
     * Goes through readyGoThenKill, so the calling screen is finished once MainActivity is started
     * and Back from the main screen does not return to it.
     */
    fun readyGoMainActivity(activity: FragmentActivity) {
        readyGoThenKill(activity, MainActivity::class.java)
    }

    /**
     * Plain start with no extras and no result; when the argument's static type is
     * FragmentActivity, Kotlin picks the overload below instead, which does the same thing.
     */
    fun readyGo(activity: Activity, clazz: Class<*>) {
        val intent = Intent(activity, clazz)
        activity.startActivity(intent)

    }

    /**
     * Whatever the target passes to setResult arrives in the caller's onActivityResult with this
     * requestCode, so callers compare against the constants in this object.
     */
    private fun readyGoForResult(activity: Activity, clazz: Class<*>, requestCode: Int) {
        val intent = Intent(activity, clazz)
        activity.startActivityForResult(intent, requestCode)

    }

    fun readyGo(activity: FragmentActivity, clazz: Class<*>) {
        val intent = Intent(activity, clazz)
        activity.startActivity(intent)
    }

    /**
     * Starts the target, then finishes the caller so it leaves the back stack; the
     * FragmentActivity overload below behaves the same way.
     */
    private fun readyGoThenKill(activity: Activity, clazz: Class<*>) {
        val intent = Intent(activity, clazz)
        activity.startActivity(intent)
        activity.finish()
    }

    private fun readyGoThenKill(activity: FragmentActivity, clazz: Class<*>) {
        val intent = Intent(activity, clazz)
        activity.startActivity(intent)
        activity.finish()
    }

    //启动修改密码页
    fun readyGoModifyLoginPwd(activity: Activity) {

        readyGo(activity, LoginPwdActivity::class.java)
    }

    fun readGoShop(activity: FragmentActivity) {
        readyGo(activity, ShopActivity::class.java)

    }

    /**
     * Key under which navigateToChangePhoneNumber passes the current number; PhoneNumberActivity
     * has to read it with this same string.
     */
    const val EXTRA_PHONE_NUMBER = "extra_phone_number"

    /**
     * Accepts any Context rather than an Activity and adds no intent flags before starting the
     * screen.
     */
    fun navigateToChangePhoneNumber(context: Context, phoneNumber: String) {
        val intent = Intent(context, PhoneNumberActivity::class.java).apply {
            putExtra(EXTRA_PHONE_NUMBER, phoneNumber)
        }
        context.startActivity(intent)
    }

    fun navigateToSafeQuestion(activity: Activity) {
        readyGo(activity, SafeQuestionActivity::class.java)
    }

    fun navigateToModifyTrade(activity: Activity) {
        readyGo(activity, ModifyTradeActivity::class.java)
    }


    /**
     * The upload type doubles as the request code, so onActivityResult sees requestCode equal to
     * type and can tell which image the result belongs to; imagePath defaults to null, which
     * putExtra stores as a null String value.
     */
    fun navigateToUploadImage(activity: Activity, type: Int, isStore: Boolean, imagePath: String? = null) {
        val intent = Intent(activity, UploadImageActivity::class.java)
                .apply {
                    putExtra(ImageContract.EXTRA_UPLOAD_TYPE, type)
                    putExtra(ImageContract.EXTRA_IS_STORE, isStore)
                    putExtra(ImageContract.EXTRA_IMAGE_PATH, imagePath)
                }

        activity.startActivityForResult(intent, type)
    }

    /**
     * Top and bottom paths travel as two separate extras, each null unless the caller supplies it.
     */
    fun navigateToMultiUploadImage(activity: Activity, isStore: Boolean, topPath: String? = null, bottomPath: String? = null) {
        val intent = Intent(activity, UploadMultiImageActivity::class.java).apply {
            putExtra(ImageContract.EXTRA_IS_STORE, isStore)
            putExtra(ImageContract.EXTRA_TOP_PATH, topPath)
            putExtra(ImageContract.EXTRA_BOTTOM_PATH, bottomPath)
        }
        // The request code depends on isStore: 4099 for a store image and TYPE_ID_CARD otherwise. The
        // caller's onActivityResult must check the same number that was chosen here.
        val requestCode = if (isStore) REQUEST_CODE_UPLOAD_IMAGE_STORE else UploadImageType.TYPE_ID_CARD
        activity.startActivityForResult(intent, requestCode)


    }

    /**
     * The named request codes in this object are distinct numbers from 4099 to 4121, so one caller
     * can await several of these screens and still tell the results apart; all of them fit in the
     * lower 16 bits that the support FragmentActivity accepts for request codes.
     */
    private const val REQUEST_CODE_UPLOAD_IMAGE_STORE: Int = 4099
    private const val REQUEST_CODE_UPLOAD_IMAGE_ID_CARD: Int = 4100
    const val REQUEST_CODE_COMPLETE_STORE: Int = 4101
    const val REQUEST_CODE_COMPLETE_QUALIFICATION: Int = 4102

    const val REQUEST_CODE_BANK = 4103
    const val EXTRA_BANK = "extra_bank"

    const val REQUEST_CODE_COMPLETE_ACCOUNT: Int = 4104
    const val REQUEST_CODE_COMPLETE_SIGNATORY: Int = 4105


    /**
     * Starts StoreInfoActivity for a result with REQUEST_CODE_COMPLETE_STORE through the private
     * three-argument readyGo overload.
     */
    fun readGoStoreInfo(activity: FragmentActivity) {
        readyGo(activity, StoreInfoActivity::class.java, REQUEST_CODE_COMPLETE_STORE)

    }


    /**
     * The Class parameter is typed Class<StoreInfoActivity>, so this overload can launch only that
     * one screen; other result-awaiting launches use readyGoForResult.
     */
    private fun readyGo(activity: FragmentActivity, clazz: Class<StoreInfoActivity>, requestCode: Int) {
        val intent = Intent(activity, clazz)

        activity.startActivityForResult(intent, requestCode)
    }

    fun readyGoQualificationInfoActivity(activity: Activity) {
        readyGoForResult(activity, QualificationInfoActivity::class.java, REQUEST_CODE_COMPLETE_QUALIFICATION)
    }

    fun navigateToOrder(fragmentActivity: FragmentActivity) {

        readyGo(fragmentActivity, OrderActivity::class.java)
    }

    /**
     * Builds its own intent instead of calling readyGoForResult, with the same effect:
     * AccountActivity starts and its result comes back under REQUEST_CODE_COMPLETE_ACCOUNT.
     */
    fun readyGoAccount(activity: Activity) {
        val intent = Intent(activity, AccountActivity::class.java)

        activity.startActivityForResult(intent, REQUEST_CODE_COMPLETE_ACCOUNT)
    }

    fun readyGoSignatory(activity: Activity) {
        readyGoForResult(activity, SignatoryActivity::class.java, REQUEST_CODE_COMPLETE_SIGNATORY)

    }

    fun readyGoComplete(activity: Activity) {
        readyGo(activity, CompleteInfoActivity::class.java)
    }

    /**
     * Key for an order id; navigateToOrderDetail and navigateToGoodList both write it, so their
     * two targets read the id under one string.
     */
    const val EXTRA_ORDER_DETAIL_ID = "order_detail_id"

    /**
     * With a null activity the apply block is skipped and nothing happens; inside apply, this
     * refers to the activity, which serves as the intent's context.
     */
    fun navigateToOrderDetail(activity: FragmentActivity?, id: String) {
        activity?.apply {
            val intent = Intent(this, OrderDetailActivity::class.java)
            intent.putExtra(EXTRA_ORDER_DETAIL_ID, id)
            startActivity(intent)
        }

    }

    fun navigateToBankList(activity: Activity) {
        val intent = Intent(activity, BankListActivity::class.java)
        activity.startActivityForResult(intent, REQUEST_CODE_BANK)
    }

    /**
     * As in readyGoOrderSearch, the !! throws on a null activity, and navigateToSetting below does
     * the same.
     */
    fun navigateToStoreSetting(fragmentActivity: FragmentActivity?) {
        readyGo(fragmentActivity!!, StoreSettingActivity::class.java)
    }

    fun navigateToSetting(fragmentActivity: FragmentActivity?) {
        readyGo(fragmentActivity!!, SettingActivity::class.java)
    }

    fun navigateToCapital(activity: FragmentActivity) {
        readyGo(activity, CapitalInfoActivity::class.java)
    }

    /**
     * Store-detail request codes are 4112 basic, 4113 license, 4114 business license, 4115
     * certification, 4116 contractor and 4117 edit.
     */
    const val REQUESE_CODE_STORE_BUSINESS_LICENSE = 4114

    /**
     * The entity may be null; putExtra compiles only because StoreBasicInfoEntity is Parcelable or
     * Serializable, and the target reads it back under BUNDLE_STORE_BASIC with the matching
     * getter.
     */
    fun navigateToStoreBasic(activity: Activity, storeBasicInfoEntity: StoreBasicInfoEntity?) {
        val intent = Intent(activity, StoreBaseInfoActivity::class.java).apply {
            putExtra(BUNDLE_STORE_BASIC, storeBasicInfoEntity)
        }

        activity.startActivityForResult(intent, REQUEST_CODE_STORE_BASIC)
    }

    fun navigateToStoreLicense(activity: Activity, storeLicenseEntity: StoreLicenseEntity?) {
        val intent = Intent(activity, StoreLicenseActivity::class.java).apply {
            putExtra(BUNDLE_CODE_STORE_LICENSE, storeLicenseEntity)
        }

        activity.startActivityForResult(intent, REQUEST_CODE_STORE_LICENSE)
    }

    fun navigateToStoreBusiessLicense(activity: Activity, storeBusinessLicenseEntity: StoreBusinessLicenseEntity?) {
        val intent = Intent(activity, StoreBusinessInfoActivity::class.java).apply {
            putExtra(BUNDLE_CODE_STORE_BUSINESS_LICENSE, storeBusinessLicenseEntity)
        }

        activity.startActivityForResult(intent, REQUESE_CODE_STORE_BUSINESS_LICENSE)
    }

    fun navigateToCertification(activity: Activity, certificationEntity: StoreCertificationEntity?) {
        val intent = Intent(activity, CertificationInfoActivity::class.java).apply {
            putExtra(BUNDLE_CODE_STORE_CERTIFICATION, certificationEntity)
        }

        activity.startActivityForResult(intent, REQUEST_CODE_STORE_CERTIFICATION)
    }

    fun navigateToContractor(activity: Activity, storeContractorEntity: StoreContractorEntity?) {
        val intent = Intent(activity, ContractorActivity::class.java).apply {
            putExtra(BUNDLE_CODE_STORE_CONTRACTOR, storeContractorEntity)
        }

        activity.startActivityForResult(intent, REQUEST_CODE_STORE_CONTRACTOR)
    }

    /**
     * All five entity keys hold the same string, so a read under any one of them returns whatever
     * was put under any other; each launch here puts only one entity into its intent.
     */
    const val BUNDLE_STORE_BASIC = "store_basic_info"
    const val BUNDLE_CODE_STORE_LICENSE = "store_basic_info"
    const val BUNDLE_CODE_STORE_CERTIFICATION = "store_basic_info"
    const val BUNDLE_CODE_STORE_CONTRACTOR = "store_basic_info"
    const val BUNDLE_CODE_STORE_BUSINESS_LICENSE = "store_basic_info"

    const val REQUEST_CODE_STORE_CONTRACTOR = 4116
    const val REQUEST_CODE_STORE_CERTIFICATION = 4115
    const val REQUEST_CODE_STORE_LICENSE = 4113
    const val REQUEST_CODE_STORE_BASIC = 4112


    /**
     * Typed to StoreBaseInfoActivity, so only that screen can open the editor, and its
     * onActivityResult is the one that receives REQUEST_CODE_EDIT_STORE.
     */
    fun navigateToEditStore(activity: StoreBaseInfoActivity) {

        activity.startActivityForResult(Intent(activity,
                EditStoreInfoActivity::class.java), REQUEST_CODE_EDIT_STORE)
    }

    const val REQUEST_CODE_EDIT_STORE = 4117

    fun navigateToReceipt(activity: Activity) {
        readyGo(activity, CapitalSettingActivity::class.java)
    }

    fun navigateToEvaluate(activity: Activity) {
        readyGo(activity, EvaluateActivity::class.java)
    }

    fun navigateToAbout(activity: Activity) {
        readyGo(activity, AboutActivity::class.java)
    }

    fun navigateToFeedback(activity: Activity) {
        readyGo(activity, FeedbackActivity::class.java)
    }

    fun navigateToHelp(activity: Activity) {
        readyGo(activity, HelpCenterActivity::class.java)
    }

    /**
     * Parameter is typed SettingActivity, so only the settings screen can make this call.
     */
    fun navigateToNotice(activity: SettingActivity) {
        readyGo(activity, NoticeSettingActivity::class.java)
    }

    fun navigateToCommon(activity: Activity) {
        readyGo(activity, CommonActivity::class.java)
    }

    //提现成功页面
    fun navigateToWithdrawSuccess(activity: Activity) {
        readyGo(activity, WithdrawSuccessActivity::class.java)

    }

    const val REQUEST_CODE_WITHDRAW = 4118

    /**
     * navigateToWithdraw puts the capital entity under this key and waits for
     * REQUEST_CODE_WITHDRAW; the entity must be Parcelable or Serializable for putExtra to accept
     * it.
     */
    const val BUNDLE_CODE_WITHDRAW = "withdraw"

    fun navigateToWithdraw(activity: Activity, data: UserCapitalEntity) {
        val intent = Intent(activity, WithdrawActivity::class.java).apply {

            putExtra(BUNDLE_CODE_WITHDRAW, data)
        }
        activity.startActivityForResult(intent, REQUEST_CODE_WITHDRAW)


    }

    fun navigateToAfterSale(activity: Activity) {
        readyGo(activity, AfterSaleActivity::class.java)

    }

    /**
     * EXTRA_AFTER_DETAIL carries the caller's requestCode string as a plain extra; it is not
     * passed to startActivityForResult, and the detail screen is started without awaiting a
     * result.
     */
    const val EXTRA_AFTER_DETAIL_ID = "detail_id"
    const val EXTRA_AFTER_DETAIL = "detail_type"

    /**
     * The intent is assembled before the null check, and only a non-null activity starts it.
     */
    fun navigateToAfterDetail(activity: FragmentActivity?, requestCode: String, id: String) {
        val intent = Intent(activity, AfterSaleDetailActivity::class.java)
        intent.putExtra(EXTRA_AFTER_DETAIL_ID, id)
        intent.putExtra(EXTRA_AFTER_DETAIL, requestCode)
        if (activity != null) {
            activity.startActivity(intent)
        }

    }

    /**
     * Typed to AfterSaleActivity, so only the after-sale list opens its search screen.
     */
    fun navigateToAfterSearch(afterSaleActivity: AfterSaleActivity) {
        readyGo(afterSaleActivity, AfterSaleSearchActivity::class.java)
    }

    /**
     * Reuses EXTRA_ORDER_DETAIL_ID for the order id, so OrderGoodListActivity reads the same key
     * as the order detail screen.
     */
    fun navigateToGoodList(activity: Activity, orderId: String) {
        val intent = Intent(activity, OrderGoodListActivity::class.java).apply {
            putExtra(EXTRA_ORDER_DETAIL_ID, orderId)
        }
        activity.startActivity(intent)
    }

    const val EXTRA_EVALUATE_GOOD_ID = "evaluate_good_id"

    fun navigateToEvaluateDetail(evaluateActivity: Activity, id: String) {
        val intent = Intent(evaluateActivity, EvaluateDetailActivity::class.java)
        intent.putExtra(EXTRA_EVALUATE_GOOD_ID, id)
        evaluateActivity.startActivity(intent)
    }

    /**
     * REQUEST_CODE_LOGISTICS is awaited by navigateToLogisticsList; the separate receiver (4120)
     * and consignor (4121) codes let one caller open the address screen for either role and tell
     * which address came back.
     */
    const val REQUEST_CODE_LOGISTICS = 4119
    const val RESULT_LOGISTICS = "result_data_logistics"

    const val REQUEST_CODE_LOGISTICS_RECEIVER = 4120
    const val REQUEST_CODE_LOGISTICS_CONSIGNOR = 4121

    const val BUNDLE_CODE_LOGISTICS_TYPE_CONSIGNOR = "CONSIGNOR"
    const val BUNDLE_CODE_LOGISTICS_TYPE_RECEIVER = "receiver"
    const val EXTRA_LOGISTICS_INFO_TYPE = "address_type"
    const val RESULT_LOGISTICS_ADDRESS_INFO = "result_data_logistics_address"

    fun navigateToLogisticsList(activity: Activity) {

        val intent = Intent(activity, LogisticsCompanyListActivity::class.java)
        activity.startActivityForResult(intent, REQUEST_CODE_LOGISTICS)

    }

    /**
     * 编辑收件人或发件人地址
     */
    fun navigateToCompleteInfo(activity: Activity, type: Int) {
        // The type is also stored as an Int under EXTRA_LOGISTICS_INFO_TYPE, so the address screen
        // can tell which address it is editing.
        val intent = Intent(activity, CompleteAddressActivity::class.java).apply {
            putExtra(EXTRA_LOGISTICS_INFO_TYPE, type)
        }
        // A type matching neither LogisticsInfoType.RECEIVER nor CONSIGNOR falls through the when,
        // and no screen is started.
        when (type) {
            LogisticsInfoType.RECEIVER -> {
                //收件人

                activity.startActivityForResult(intent, REQUEST_CODE_LOGISTICS_RECEIVER)
            }
            LogisticsInfoType.CONSIGNOR -> {
                //2发件人
                activity.startActivityForResult(intent, REQUEST_CODE_LOGISTICS_CONSIGNOR)

            }
        }

    }

    /**
     * EXTRA_ORDER_ID is shared by the appoint, independent-delivery and shipping-information
     * launches, so all three targets read the order id under one key.
     */
    const val EXTRA_ORDER_ID = "order_id"
    const val EXTRA_ORDER_NUMBER = "order_number"

    fun navigateToAppointLogistics(activity: Activity, orderNumber: String, orderId: String) {
        val intent = Intent(activity, AppointActivity::class.java).apply {
            putExtra(EXTRA_ORDER_ID, orderId)
            putExtra(EXTRA_ORDER_NUMBER, orderNumber)
        }
        activity.startActivity(intent)
    }

    /**
     * Hands off to NimUIKit.startP2PSession to open a one-to-one chat with the given account id;
     * no intent or extra from this object is used.
     */
    fun navigateToMessage(activity: Activity, yunxinId: String) {
        NimUIKit.startP2PSession(activity, yunxinId)
    }

    const val EXTRA_STORE_ID = "store_id"
    const val EXTRA_ORDER_SN = "order_sn"
    /**
     * Puts three String extras, the store id, order id and orderSn, each under its own key.
     */
    fun navigateToIndependentDelivery(activity: Activity, orderId: String, storeId: String, orderSn: String) {
        val intent = Intent(activity, IndependentDeliveryActivity::class.java).apply {
            putExtra(EXTRA_STORE_ID, storeId)
            putExtra(EXTRA_ORDER_ID, orderId)
            putExtra(EXTRA_ORDER_SN, orderSn)
        }
        activity.startActivity(intent)
    }

    fun navigateToInputLogistics(activity: Activity, id: String) {
        val intent = Intent(activity, ShippingInformationActivity::class.java).apply {
            putExtra(EXTRA_ORDER_ID, id)
        }
        activity.startActivity(intent)
    }

    const val EXTRA_WAIT_IN_AMOUNT = "wait_in_amount"

    /**
     * The amount travels as a Double, so WaitInAccountActivity has to read it with getDoubleExtra
     * and a default.
     */
    fun navigateToWaitInAccount(activity: Activity, waitInMoney: Double) {
        val intent = Intent(activity, WaitInAccountActivity::class.java).apply {
            putExtra(EXTRA_WAIT_IN_AMOUNT, waitInMoney)
        }
        activity.startActivity(intent)
    }

    /**
     * Delegates to AuditingFailedActivity.launch, which builds the intent itself; no key or
     * request code from this object is involved.
     */
    fun navigateToAuditinFailed(activity: Activity) {
        AuditingFailedActivity.launch(activity)
    }

    fun navigateToUnderReview(activity: Activity) {
        val intent = Intent(activity, UnderReviewActivity::class.java)
        activity.startActivity(intent)
    }
}
