package com.lanvedex.seller.auditing

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import com.lanvedex.network.entity.BankEntity
import com.lanvedex.network.entity.Store
import com.lanvedex.seller.R
import com.lanvedex.seller.StandIn
import com.lanvedex.seller.auditing.information.account.AccountActivity
import com.lanvedex.seller.auditing.information.account.bank.BankListActivity
import com.lanvedex.seller.auditing.information.complete.CompleteInfoActivity
import com.lanvedex.seller.auditing.information.qualifications.QualificationInfoActivity
import com.lanvedex.seller.auditing.information.signatory.SignatoryActivity
import com.lanvedex.seller.auditing.information.store.StoreInfoActivity
import com.lanvedex.seller.await
import com.lanvedex.seller.data.datasource.AccountInfoDataSource
import com.lanvedex.seller.data.datasource.CapitalDataSource
import com.lanvedex.seller.data.datasource.StoreDataSource
import com.lanvedex.seller.data.datasource.UserDataSource
import com.lanvedex.seller.enter
import com.lanvedex.seller.idleUntil
import com.lanvedex.seller.open
import com.lanvedex.seller.opened
import com.lanvedex.seller.returnResult
import com.lanvedex.seller.rows
import com.lanvedex.seller.signIn
import com.lanvedex.seller.tap
import com.lanvedex.seller.tapDialogButton
import com.lanvedex.seller.text
import com.lanvedex.seller.toast
import com.lanvedex.seller.widget.ExpandView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Seller information and audit: CompleteInfo with its four section editors, and the audit screens. */
@RunWith(RobolectricTestRunner::class)
class AuditingTest {
    private val server = StandIn.server
    private val picture get() = server.url + "files/seed/store-front.png"

    @Before
    fun startingData() = server.reset()

    /** Taps [id], which opens a screen for its result, and hands [result] back as that screen would. */
    private fun Activity.returnFrom(id: Int, result: Intent?, code: Int = Activity.RESULT_OK) {
        tap(id)
        shadowOf(this).receiveResult(shadowOf(this).nextStartedActivityForResult.intent, code, result)
    }

    /** Taps the editor's submit button through its checks: each step mends one field, then the next check's toast shows. */
    private fun Activity.checksInOrder(button: Int, vararg steps: Pair<() -> Unit, Int>) = steps.forEach { (mend, message) ->
        mend()
        tap(button)
        assertEquals(getString(message), toast())
    }

    private fun saveStore() = StoreDataSource.updateStoreInfo(Store(storeName = "深圳五金店", ownerName = "王五",
        contactPhone = "13800000002", businessProvince = "440000", address = "宝安路 1 号", exteriorView = picture,
        cashierDesk = picture)).await()

    private fun statusOf(page: Activity, id: Int) = page.text(id) to page.findViewById<View>(id).isSelected

    @Test
    fun a1_statusesFromTheServerRowsOpenTheEditorsAndASavedEditorShowsWaitReview() {
        signIn("13800000002")
        saveStore()
        val complete = open(CompleteInfoActivity::class.java)
        idleUntil { statusOf(complete, R.id.tv_status_store) == complete.getString(R.string.status_complete_unaudited) to false }
        assertEquals(complete.getString(R.string.status_complete_imperfect) to false, statusOf(complete, R.id.tv_status_account))

        listOf(R.id.rlayout_store to StoreInfoActivity::class.java to 4101, R.id.rlayout_bank_account to AccountActivity::class.java to 4104,
            R.id.rlayout_qualification to QualificationInfoActivity::class.java to 4102,
            R.id.rlayout_signatory to SignatoryActivity::class.java to 4105).forEach { (row, requestCode) ->
            complete.tap(row.first)
            val started = shadowOf(complete).nextStartedActivityForResult
            assertEquals(row.second.name to requestCode, started.intent.component!!.className to started.requestCode)
        }
        shadowOf(complete).receiveResult(Intent(complete, AccountActivity::class.java), Activity.RESULT_OK, null)
        assertEquals(complete.getString(R.string.status_complete_wait_review) to true, statusOf(complete, R.id.tv_status_account))
        shadowOf(complete).receiveResult(Intent(complete, SignatoryActivity::class.java), Activity.RESULT_CANCELED, null)
        assertEquals(complete.getString(R.string.status_complete_imperfect) to false, statusOf(complete, R.id.tv_status_signatory))
    }

    @Test
    fun a1_a7_submitNeedsAllFourSectionsThenOpensUnderReview() {
        signIn("13800000002")
        val complete = open(CompleteInfoActivity::class.java)
        complete.tap(R.id.btn_auditing)
        idleUntil { toast() == "请先完善店铺信息" }

        saveStore()
        AccountInfoDataSource.completeQualification(businessLicense = picture, businessLicenseName = "深圳王五五金店",
            registrationNumber = "91440300MA5XXXX02", idCardPositive = picture, idCardReverse = picture).await()
        AccountInfoDataSource.uploadAccount("1", "3", "440000", "440300", "440306", "中国工商银行", "6222021001112229999", "王五").await()
        AccountInfoDataSource.uploadSignatory("1", "王五", "440306199001010022", "中国工商银行", "6222021001112229999", "13800000002").await()
        complete.tap(R.id.btn_auditing)
        val review = opened(complete, UnderReviewActivity::class.java)
        assertEquals(complete.getString(R.string.success_notify_verify), toast())
        assertTrue(complete.isFinishing)
        assertEquals("1", UserDataSource.getUserInfo().await().isCompleteData)
        assertEquals(review.getString(R.string.title_under_review), review.text(R.id.tv_title))
        review.tap(R.id.iv_back)
        assertTrue(review.isFinishing)
    }

    @Test
    fun a8_auditFailedLeadsToCompleteInfoShowingTheRefusedSections() {
        signIn("13800000004")
        val failed = open(AuditingFailedActivity::class.java)
        assertEquals(failed.getString(R.string.title_auditing_failed), failed.text(R.id.tv_title))
        failed.tap(R.id.btn_complete_again)
        assertTrue(failed.isFinishing)
        val complete = opened(failed, CompleteInfoActivity::class.java)
        val passed = complete.getString(R.string.status_complete_audited) to true
        val refused = complete.getString(R.string.status_complete_audite_failed) to true
        idleUntil { statusOf(complete, R.id.tv_status_store) == passed }
        assertEquals(listOf(passed, refused, passed, refused), listOf(R.id.tv_status_store, R.id.tv_status_qualification,
            R.id.tv_status_account, R.id.tv_status_signatory).map { statusOf(complete, it) })
    }

    @Test
    fun a2_storeInfoChecksInOrderPicksTheAreaAndPhotosThenSaves() {
        signIn("13800000002")
        val store = open(StoreInfoActivity::class.java)
        store.checksInOrder(R.id.btn_finish,
            {} to R.string.tip_input_store_name,
            { store.enter(R.id.cet_store_name, "深圳五金店") } to R.string.tip_input_contact,
            { store.enter(R.id.cet_store_contact, "王五") } to R.string.tip_input_contact_number,
            { store.enter(R.id.cet_store_contact_number, "138") } to R.string.tip_input_correct_phone_number,
            { store.enter(R.id.cet_store_contact_number, "13800000002") } to R.string.tip_input_area,
            { store.tap(R.id.cet_store_zone); tapDialogButton() } to R.string.tip_input_address,
            { store.enter(R.id.cet_store_address, "宝安路 1 号") } to R.string.tip_upload_store_picture,
            { store.returnFrom(R.id.rl_store_photo, Intent().putExtra("extra_result_upload", picture)) } to R.string.tip_upload_cashier)
        assertTrue(store.text(R.id.cet_store_zone).split("-").size == 3)
        assertEquals(store.getString(R.string.uploaded), store.text(R.id.status_store_photo))

        store.returnFrom(R.id.rl_store_cashier, Intent().putExtra("extra_result_upload", picture))
        store.tap(R.id.btn_finish)
        idleUntil { store.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(store).resultCode)
        assertEquals(store.getString(R.string.tip_update_success), toast())
        assertEquals("0", AccountInfoDataSource.getCompleteInfo().await().isCompleteStore)
    }

    @Test
    fun a3_a4_accountTakesTheBankPickedFromTheListAndSavesAfterItsChecks() {
        signIn("13800000002")
        val account = open(AccountActivity::class.java)
        account.checksInOrder(R.id.btn_finish, {} to R.string.tip_choose_bank_name)

        account.tap(R.id.layout_choose_bank)
        val banks = opened(account, BankListActivity::class.java)
        val list = banks.findViewById<RecyclerView>(R.id.rv_bank)
        idleUntil { list.adapter!!.itemCount > 2 }
        list.rows()[1].performClick()
        assertTrue(banks.isFinishing)
        returnResult(account, banks)
        assertEquals("中国建设银行", account.text(R.id.tv_bank_name))

        account.tap(R.id.cb_public)
        account.tap(R.id.cb_gathering_bank)
        account.checksInOrder(R.id.btn_finish,
            {} to R.string.tip_choose_bank_address,
            { account.tap(R.id.tv_bank_address); tapDialogButton() } to R.string.tip_input_account_name,
            { account.enter(R.id.cet_account_name, "王五") } to R.string.tip_input_account_number)
        account.enter(R.id.cet_account_bank_number, "6227001234567890")
        account.tap(R.id.btn_finish)
        idleUntil { account.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(account).resultCode)
        val saved = CapitalDataSource.getCapitalAccount().await()
        assertEquals(listOf("0", "3", "中国建设银行", "王五", "6227001234567890"),
            listOf(saved.accountType, saved.receivablesType, saved.accountBank, saved.payeeName, saved.payeeAccount))
    }

    @Test
    fun a3_aCancelledBankPickShowsThePlaceholderAgain() {
        signIn("13800000002")
        val account = open(AccountActivity::class.java)
        account.returnFrom(R.id.layout_choose_bank, null, Activity.RESULT_CANCELED)
        assertEquals(account.getString(R.string.hint_choose_bank), account.text(R.id.tv_bank_name))
        account.checksInOrder(R.id.btn_finish, {} to R.string.tip_choose_bank_name)
    }

    @Test
    fun a5_signatoryChecksInOrderAndSendsTheIdCardNumber() {
        signIn("13800000002")
        val signatory = open(SignatoryActivity::class.java)
        signatory.checksInOrder(R.id.btn_finish,
            {} to R.string.tips_empty_signatory_number,
            { signatory.enter(R.id.cet_signatory_name, "王五") } to R.string.tips_empty_idcard,
            { signatory.enter(R.id.cet_signatory_idcard, "440306199001010022") } to R.string.tips_empty_bank,
            { signatory.returnFrom(R.id.layout_choose_bank, Intent().putExtra("extra_bank",
                BankEntity("1", "中国工商银行", "ICBC"))) } to R.string.tips_empty_bank_number,
            { signatory.enter(R.id.cet_signatory_bank_number, "6222021001112229999") } to R.string.tips_empty_signatory_phone)
        signatory.tap(R.id.cd_signatory_company)
        signatory.enter(R.id.cet_signatory_phone, "13800000002")
        signatory.tap(R.id.btn_finish)
        idleUntil { signatory.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(signatory).resultCode)
        val saved = StoreDataSource.getStoreInfoData().await().sellerShopSetCertBo!!
        assertEquals(listOf("0", "王五", "440306199001010022", "中国工商银行", "6222021001112229999", "13800000002"),
            listOf(saved.contractorType, saved.contractorName, saved.idCard, saved.accountBank, saved.cardNum, saved.mobile))
    }

    @Test
    fun a6_qualificationSectionsExpandAndItsChecksRunInOrderBeforeSaving() {
        signIn("13800000002")
        val qualification = open(QualificationInfoActivity::class.java)
        val idCardName = qualification.findViewById<View>(R.id.cet_representative_name)
        assertFalse(idCardName.isShown)
        qualification.findViewById<ExpandView>(R.id.expand_view_idcard).getChildAt(0).performClick()
        assertTrue(idCardName.isShown)
        fun upload(id: Int) = qualification.returnFrom(id, Intent().putExtra("extra_result_upload", picture))
        qualification.checksInOrder(R.id.btn_finish,
            {} to R.string.empty_tips_business_license_name,
            { qualification.enter(R.id.cet_business_licence_name, "深圳王五五金店") } to R.string.empty_tips_business_license_number,
            { qualification.enter(R.id.cet_business_licence_number, "91440300MA5XXXX02") } to R.string.empty_tips_business_license_legal_represetative,
            { qualification.enter(R.id.cet_business_licence_owner, "王五") } to R.string.empty_tips_business_license_location,
            { qualification.enter(R.id.cet_business_licence_place, "宝安路 1 号") } to R.string.empty_tips_business_license_dateline,
            { qualification.tap(R.id.cet_business_licence_dateline); tapDialogButton() } to R.string.empty_tips_business_license_pic,
            { upload(R.id.rl_business_licence_pic) } to R.string.empty_tips_legal_name,
            { qualification.enter(R.id.cet_representative_name, "王五") } to R.string.empty_tips_legal_number,
            { qualification.enter(R.id.cet_representative_ic, "440306199001010022") } to R.string.empty_tips_legal_idcard_positive,
            { qualification.returnFrom(R.id.rl_representative_photo, Intent().putExtra("extra_top_image_url", picture)
                .putExtra("extra_bottom_image_url", picture)) } to R.string.empty_tips_license_name,
            { qualification.enter(R.id.cet_licence_name, "危险化学品经营许可证") } to R.string.empty_tips_license_legal_name,
            { qualification.enter(R.id.cet_licence_representative, "王五") } to R.string.empty_tips_license_permit_number,
            { qualification.enter(R.id.cet_licence_number, "粤深危化经字[2020]0001") } to R.string.empty_tips_license_address,
            { qualification.enter(R.id.cet_licence_place, "宝安路 1 号") } to R.string.empty_tips_license_validaty,
            { qualification.tap(R.id.cet_licence_dateline); tapDialogButton() } to R.string.empty_tips_license_map)
        upload(R.id.rl_licence_pic)
        qualification.tap(R.id.btn_finish)
        idleUntil { qualification.isFinishing }
        assertEquals(qualification.getString(R.string.success_upload_qualification), toast())
        val saved = StoreDataSource.getStoreInfoData().await()
        assertEquals("440306199001010022", saved.sellerShopSetAuthBo!!.idNumber)
        assertEquals(qualification.text(R.id.cet_licence_dateline), saved.sellerShopSetLicenceBo!!.licenseValidity)
        assertFalse(saved.sellerShopSetLicenceBo!!.licenseValidity.isEmpty())
    }
}
