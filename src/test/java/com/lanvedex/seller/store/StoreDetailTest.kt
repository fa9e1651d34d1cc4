/*
 * Robolectric tests of the store detail screens and the store edit form, against the StandIn
 * server, which is reset before each test. t4 opens each settings row after the statuses load and
 * checks the server's data on the detail screen it starts. t3 submits the edit form three times,
 * filling one more field each time, and expects a different message each time and no update
 * request at all. The last test feeds the certification and contractor screens through LBRouter
 * with entities built in the test, without the server.
 */
package com.lanvedex.seller.store

import android.app.Activity
import com.lanvedex.network.entity.StoreCertificationEntity
import com.lanvedex.network.entity.StoreContractorEntity
import com.lanvedex.seller.R
import com.lanvedex.seller.StandIn
import com.lanvedex.seller.enter
import com.lanvedex.seller.idleUntil
import com.lanvedex.seller.open
import com.lanvedex.seller.opened
import com.lanvedex.seller.setting.store.StoreBaseInfoActivity
import com.lanvedex.seller.setting.store.StoreSettingActivity
import com.lanvedex.seller.signIn
import com.lanvedex.seller.store.businessinfo.StoreBusinessInfoActivity
import com.lanvedex.seller.store.certification.CertificationInfoActivity
import com.lanvedex.seller.store.contractor.ContractorActivity
import com.lanvedex.seller.store.edit.EditStoreInfoActivity
import com.lanvedex.seller.store.licence.StoreLicenseActivity
import com.lanvedex.seller.tap
import com.lanvedex.seller.tapDialogButton
import com.lanvedex.seller.text
import com.lanvedex.seller.toast
import com.lanvedex.seller.utils.LBRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The store detail screens, opened from the store settings rows with the server's data, and the edit-store checks. */
@RunWith(RobolectricTestRunner::class)
class StoreDetailTest {

    /**
     * t3 asserts that no update call was made, which holds only if earlier tests' calls are
     * cleared.
     */
    @Before
    fun startingData() = StandIn.server.reset()

    @Test
    fun t4_eachStoreSettingRowOpensItsDetailScreen() {
        signIn()
        val setting = open(StoreSettingActivity::class.java)
        // Rows are tapped only after the contractor status view turns selected.
        idleUntil { setting.findViewById<android.view.View>(R.id.tv_status_contractor_authenticate).isSelected }
        // A local helper that taps a settings row and returns the screen it opened, typed as
        // expected.
        fun <T : Activity> row(id: Int, screen: Class<T>): T {
            setting.tap(id)
            return opened(setting, screen)
        }

        val licence = row(R.id.layout_license_info, StoreLicenseActivity::class.java)
        assertEquals("许可证名称: 危险化学品经营许可证", licence.text(R.id.tv_license_name))
        val business = row(R.id.layout_business_license_info, StoreBusinessInfoActivity::class.java)
        assertEquals("营业执照名称: 广州市志强五金经营部", business.text(R.id.tv_name))
        val certification = row(R.id.layout_shopkeeper_authenticate, CertificationInfoActivity::class.java)
        // The status reads as uploaded for this seller's certification; with only one ID card side
        // set, the last test below expects the not-uploaded title instead.
        assertEquals(listOf("刘志强", "440106198503150011", certification.getString(R.string.title_uploaded)),
            listOf(R.id.tv_name, R.id.tv_number, R.id.tv_status_contractor_authenticate).map { certification.text(it) })
        val contractor = row(R.id.layout_contractor_authenticate, ContractorActivity::class.java)
        assertEquals(listOf("刘志强", "6222021001112223344", "中国工商银行"),
            listOf(R.id.tv_contractor_name, R.id.tv_contractor_bank_number, R.id.tv_contractor_bank_info).map { contractor.text(it) })
    }

    @Test
    fun t3_editStoreChecksNameZoneAndAddressInOrderBeforeAnyCall() {
        signIn()
        val setting = open(StoreSettingActivity::class.java)
        // Store info opens the base info screen only once the store status is completed, as t1 in
        // StoreSettingTest shows.
        idleUntil { setting.text(R.id.tv_status_store) == setting.getString(R.string.status_completed) }
        setting.tap(R.id.layout_store_info)
        val base = opened(setting, StoreBaseInfoActivity::class.java)
        base.tap(R.id.tv_right)
        val edit = opened(base, EditStoreInfoActivity::class.java)
        // Each pair holds a step that fills the field just reported, then the message the next
        // submit must give: empty name first, then zone, then address. So the checks run in that
        // order, and each stops the submit.
        listOf({} to R.string.empty_store_name,
            { edit.enter(R.id.cet_store_name, "广州五金二店") } to R.string.empty_store_zone,
            { edit.tap(R.id.cet_store_zone); tapDialogButton() } to R.string.empty_store_add
        ).forEach { (mend, message) ->
            mend()
            edit.tap(R.id.btn_submit)
            assertEquals(edit.getString(message), toast())
        }
        // No basic-info update request went out, so the checks run before any request.
        assertFalse(StandIn.server.calls.any { it.endsWith("update-shop-set-basic") })
        // The editor stays open after each failed submit.
        assertFalse(edit.isFinishing)
    }

    @Test
    fun t4_certificationNeedsBothIdCardSidesAndTheContractorTypeIsLabelled() {
        val from = open(Activity::class.java)
        // Only the front side is set; the back is left at the entity's default.
        LBRouter.navigateToCertification(from, StoreCertificationEntity(idCardPositive = "front.png"))
        val oneSide = opened(from, CertificationInfoActivity::class.java)
        assertEquals(from.getString(R.string.title_not_upload), oneSide.text(R.id.tv_status_contractor_authenticate))

        // contractorType 0 must be labelled individual and 1 corporation; each navigate opens a
        // new ContractorActivity from the same caller.
        val labels = listOf("0", "1").map { type ->
            LBRouter.navigateToContractor(from, StoreContractorEntity(contractorType = type))
            opened(from, ContractorActivity::class.java).text(R.id.tv_contractor_type)
        }
        assertEquals(listOf(from.getString(R.string.type_contractor_individual), from.getString(R.string.type_contractor_corporation)), labels)
    }
}
