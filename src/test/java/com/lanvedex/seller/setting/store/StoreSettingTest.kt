/*
 * Robolectric tests of the store settings screen, run against the StandIn server, which is reset
 * before each test. loaded signs a seller in, opens the screen from Mine and waits until the
 * contractor status shows the expected text, so later checks do not race the status load. t1
 * checks the status texts and which activity each row starts, for a seller with everything done
 * and for one with nothing done. The t2 tests upload a store logo from the camera, with the app
 * killed meanwhile, and from the album, where the server refuses it. t3 edits the base info and
 * reads it back after the editor returns and again after reloading.
 */
package com.lanvedex.seller.setting.store

import com.lanvedex.seller.R
import com.lanvedex.seller.StandIn
import com.lanvedex.seller.auditing.information.complete.CompleteInfoActivity
import com.lanvedex.seller.auditing.information.signatory.SignatoryActivity
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.await
import com.lanvedex.seller.data.datasource.StoreDataSource
import com.lanvedex.seller.enter
import com.lanvedex.seller.fromMine
import com.lanvedex.seller.idleUntil
import com.lanvedex.seller.opened
import com.lanvedex.seller.pickFromAlbum
import com.lanvedex.seller.returnResult
import com.lanvedex.seller.setting.safe.SafeSettingActivity
import com.lanvedex.seller.signIn
import com.lanvedex.seller.started
import com.lanvedex.seller.takePhoto
import com.lanvedex.seller.tap
import com.lanvedex.seller.tapDialogButton
import com.lanvedex.seller.tapInDialog
import com.lanvedex.seller.text
import com.lanvedex.seller.toast
import com.lanvedex.seller.store.businessinfo.StoreBusinessInfoActivity
import com.lanvedex.seller.store.certification.CertificationInfoActivity
import com.lanvedex.seller.store.contractor.ContractorActivity
import com.lanvedex.seller.store.edit.EditStoreInfoActivity
import com.lanvedex.seller.store.licence.StoreLicenseActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoreSettingTest {
    /**
     * One server object shared by every test, so the data and call list one test leaves behind
     * would reach the next without the reset below.
     */
    private val server = StandIn.server

    /**
     * JUnit runs this before every test; t2's exact list of upload calls holds only if calls from
     * earlier tests are gone.
     */
    @Before
    fun startingData() = server.reset()

    /** The store settings of [mobile]'s seller from Mine, once the statuses have come ([contract] is the status expected last). */
    private fun loaded(mobile: String, contract: Int = R.string.status_contracted): StoreSettingActivity {
        signIn(mobile)
        val screen = fromMine(R.id.tv_store_setting, StoreSettingActivity::class.java)
        // The contractor status is waited on because it is the last to arrive; a seller who is not
        // contracted must pass status_not_contracted, or the text waited for never appears.
        idleUntil { screen.text(R.id.tv_status_contractor_authenticate) == screen.getString(contract) }
        return screen
    }

    @Test
    fun t1_statusesFromTheServerAndEachRowOpensItsScreen() {
        val screen = loaded("13800000001")
        listOf(R.id.tv_status_store, R.id.tv_status_licence, R.id.tv_status_business_licence, R.id.tv_status_shopkeeper_authenticate)
                .forEach { assertEquals(screen.getString(R.string.status_completed), screen.text(it)) }
        assertEquals(screen.getString(R.string.status_contracted), screen.text(R.id.tv_status_contractor_authenticate))
        // mapOf keeps insertion order, so the rows are tapped in the listed order, and each tap is
        // checked against the class name screen.started() reports.
        mapOf(R.id.layout_store_info to StoreBaseInfoActivity::class.java, R.id.layout_license_info to StoreLicenseActivity::class.java,
                R.id.layout_business_license_info to StoreBusinessInfoActivity::class.java,
                R.id.layout_shopkeeper_authenticate to CertificationInfoActivity::class.java,
                R.id.layout_contractor_authenticate to ContractorActivity::class.java, R.id.layout_account_safe to SafeSettingActivity::class.java)
                .forEach { (row, next) -> screen.tap(row); assertEquals(next.name, screen.started()) }

        // A second seller signs in within the same test; the wait must use not_contracted, the
        // contractor text this seller shows.
        val fresh = loaded("13800000002", R.string.status_not_contracted)
        assertEquals(fresh.getString(R.string.status_uncompleted), fresh.text(R.id.tv_status_store))
        assertEquals(fresh.getString(R.string.status_not_contracted), fresh.text(R.id.tv_status_contractor_authenticate))
        // With these statuses the same rows lead elsewhere: store info opens CompleteInfoActivity
        // instead of StoreBaseInfoActivity, and contractor opens SignatoryActivity instead of
        // ContractorActivity.
        fresh.tap(R.id.layout_store_info)
        assertEquals(CompleteInfoActivity::class.java.name, fresh.started())
        fresh.tap(R.id.layout_contractor_authenticate)
        assertEquals(SignatoryActivity::class.java.name, fresh.started())
    }

    @Test
    fun t2_aPhotoIsUploadedAndBecomesTheStoreLogo() {
        val screen = loaded("13800000001")
        // With killed set, the screen comes back as a new activity, so the dialog text below is
        // read from again rather than screen.
        val again = takePhoto(screen, screen.findViewById(R.id.layout_avatar), killed = true)    // the app was killed behind the camera
        tapInDialog(again.getString(R.string.dialog_positive_title))
        // The logo is stored under upload folder 101, the folder UploadImageTest expects for
        // TYPE_SHOP_LOGO.
        idleUntil { AccountManager.user.storeLogo.contains("/files/upload/101/") }
        // The in-memory user's logo must match the store info read back through StoreDataSource,
        // so the change reached the server and is not only held locally.
        assertEquals(AccountManager.user.storeLogo, StoreDataSource.getStoreInfoData().await().storeLogo)
        // The suffix filter drops the sign-in and status calls, leaving exactly one upload
        // followed by one logo update, in that order.
        assertEquals(listOf("POST /headImgUpload", "POST /api/shop/update-shop-set-logo"),
                server.calls.filter { it.endsWith("Upload") || it.endsWith("logo") })
    }

    @Test
    fun t2_aGalleryLogoTheServerRefusesIsToldAndNotKept() {
        // The second seller is not contracted, so the wait uses that status text.
        val screen = loaded("13800000002", R.string.status_not_contracted)
        pickFromAlbum(screen, screen.findViewById(R.id.layout_avatar))
        tapInDialog(screen.getString(R.string.dialog_positive_title))
        idleUntil { toast() == "请先完善店铺信息" }
        // After the refusal, the user's logo is still empty rather than the refused picture.
        assertEquals("", AccountManager.user.storeLogo)
    }

    @Test
    fun t3_baseInfoIsEditedAndShownAgain() {
        val setting = loaded("13800000001")
        setting.tap(R.id.layout_store_info)
        val base = opened(setting, StoreBaseInfoActivity::class.java)
        assertEquals("广州五金旗舰店", base.text(R.id.tv_store_name))
        // The area is shown as province, city and district joined by hyphens.
        assertEquals("广东省-广州市-天河区", base.text(R.id.tv_store_area))

        // tv_right is the button that opens the editor from the base info screen.
        base.tap(R.id.tv_right)
        val edit = opened(base, EditStoreInfoActivity::class.java)
        edit.enter(R.id.cet_store_name, "广州五金二店")
        edit.tap(R.id.cet_store_zone)
        // Accepting the zone picker gives an area different from the store's old one, so the check
        // below proves the field was updated from the picker.
        tapDialogButton()
        assertEquals("四川省-成都市-成华区", edit.text(R.id.cet_store_zone))
        edit.enter(R.id.cet_store_address, "建设路 8 号")
        edit.tap(R.id.btn_submit)
        // The editor finishes once the save has gone through; the result is handed back only after
        // that.
        idleUntil { edit.isFinishing }

        // The editor's result goes back to base, which must show the new values without being
        // reopened.
        returnResult(base, edit)
        val shown = listOf(R.id.tv_store_name, R.id.tv_store_area, R.id.tv_store_detail_address)
        assertEquals(listOf("广州五金二店", "四川省-成都市-成华区", "建设路 8 号"), shown.map { base.text(it) })
        // The settings are loaded again and the screen reopened, so the values must come from the
        // server and not from the result just passed back.
        val again = loaded("13800000001")
        again.tap(R.id.layout_store_info)
        val reopened = opened(again, StoreBaseInfoActivity::class.java)
        assertEquals(listOf("广州五金二店", "四川省-成都市-成华区", "建设路 8 号"), shown.map { reopened.text(it) })
    }
}
