package com.lanvedex.seller

import android.content.Intent
import android.content.pm.PackageManager
import android.view.ViewGroup
import android.widget.EditText
import com.lanvedex.network.entity.StoreBasicInfoEntity
import com.lanvedex.network.entity.StoreBusinessLicenseEntity
import com.lanvedex.network.entity.StoreCertificationEntity
import com.lanvedex.network.entity.StoreContractorEntity
import com.lanvedex.network.entity.StoreLicenseEntity
import com.lanvedex.network.entity.capital.UserCapitalEntity
import com.lanvedex.seller.data.datasource.TokenDataSource
import com.lanvedex.seller.data.entitiy.image.Image
import com.lanvedex.seller.image.ui.ImageDetailFragment
import com.lanvedex.seller.login.LoginActivity
import com.lanvedex.seller.main.MainActivity
import com.lanvedex.seller.utils.LBRouter
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Before
    fun startingData() {
        StandIn.server.reset()
        Phone.grantAll()
    }

    @Test
    fun splashThenPasswordLoginThenMain() {
        // a fresh start: no session left by earlier tests in this process, no stored refresh token
        TokenDataSource.logout()
        Phone.launch()
        val login = Phone.next() as LoginActivity
        login.findViewById<EditText>(R.id.et_account_phone).setText("13800000001")
        login.findViewById<EditText>(R.id.et_password).setText("seller123")
        login.findViewById<android.view.View>(R.id.btn_login).performClick()
        assertTrue(Phone.next() is MainActivity)
    }

    /** The extras each screen's LBRouter call (or launch function) passes. */
    private fun Intent.withExtras(screen: String) {
        when (screen) {
            "setting.safe.bindphone.PhoneNumberActivity" -> { putExtra(LBRouter.EXTRA_PHONE_NUMBER, "13800000001") }
            "uploadimage.single.UploadImageActivity" -> { putExtra("extra_upload_type", 1); putExtra("extra_is_store", true) }
            "uploadimage.multi.UploadMultiImageActivity" -> { putExtra("extra_is_store", true) }
            "order.detail.OrderDetailActivity" -> { putExtra(LBRouter.EXTRA_ORDER_DETAIL_ID, "o004") }
            "order.goodlist.OrderGoodListActivity" -> { putExtra(LBRouter.EXTRA_ORDER_DETAIL_ID, "o001") }
            "capital.withdraw.WithdrawActivity" -> { putExtra(LBRouter.BUNDLE_CODE_WITHDRAW, UserCapitalEntity(100.0, "f1001")) }
            "capital.waitin.WaitInAccountActivity" -> { putExtra(LBRouter.EXTRA_WAIT_IN_AMOUNT, 10.0) }
            "aftersale.detail.AfterSaleDetailActivity" -> { putExtra(LBRouter.EXTRA_AFTER_DETAIL_ID, "as001"); putExtra(LBRouter.EXTRA_AFTER_DETAIL, "1") }
            "evaluate.detail.EvaluateDetailActivity" -> { putExtra(LBRouter.EXTRA_EVALUATE_GOOD_ID, "c001") }
            "logistics.address.CompleteAddressActivity" -> { putExtra(LBRouter.EXTRA_LOGISTICS_INFO_TYPE, 1) }
            "logistics.appoint.AppointActivity" -> { putExtra(LBRouter.EXTRA_ORDER_ID, "o004"); putExtra(LBRouter.EXTRA_ORDER_NUMBER, "LB2024600104") }
            "logistics.shippinginformation.ShippingInformationActivity" -> { putExtra(LBRouter.EXTRA_ORDER_ID, "o004") }
            "logistics.independentdelivery.IndependentDeliveryActivity" -> {
                putExtra(LBRouter.EXTRA_ORDER_ID, "o004"); putExtra(LBRouter.EXTRA_STORE_ID, "s1001"); putExtra(LBRouter.EXTRA_ORDER_SN, "LB2024600104")
            }
            "setting.store.StoreBaseInfoActivity" -> putExtra(LBRouter.BUNDLE_STORE_BASIC, StoreBasicInfoEntity())
            "store.licence.StoreLicenseActivity" -> putExtra(LBRouter.BUNDLE_CODE_STORE_LICENSE, StoreLicenseEntity())
            "store.businessinfo.StoreBusinessInfoActivity" -> putExtra(LBRouter.BUNDLE_CODE_STORE_BUSINESS_LICENSE, StoreBusinessLicenseEntity())
            "store.certification.CertificationInfoActivity" -> putExtra(LBRouter.BUNDLE_CODE_STORE_CERTIFICATION, StoreCertificationEntity())
            "store.contractor.ContractorActivity" -> putExtra(LBRouter.BUNDLE_CODE_STORE_CONTRACTOR, StoreContractorEntity())
            "image.ui.ImageDetailActivity" -> {
                putParcelableArrayListExtra(ImageDetailFragment.PARAM_IMAGE_LIST, arrayListOf(Image(StandIn.server.url + "files/seed/drill.png")))
            }
        }
    }

    @Test
    fun everyManifestActivityOpensWithItsLayout() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        val activities = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities
        for (info in activities) {
            val intent = Intent().setClassName(app, info.name)
            intent.withExtras(info.name.removePrefix("com.lanvedex.seller."))
            val activity = Phone.start(intent)
            Phone.pass(100)
            val content = activity.findViewById<ViewGroup>(android.R.id.content)
            assertTrue(info.name, content.childCount > 0)
        }
    }
}
