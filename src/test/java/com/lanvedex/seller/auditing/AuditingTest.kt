/*
 * Drives the seller-information screens against StandIn.server. CompleteInfoActivity shows four
 * section statuses, and each of its rows starts an editor for a result. When the editor finishes,
 * returnResult hands its result back to CompleteInfo, which then shows that section as waiting for
 * review. Shared helpers work the widgets the editors reuse: single and two-side upload screens
 * fed from the album, the bank list, and the region and date pickers. checksInOrder taps submit
 * once per step, mends one field and expects the next check's toast, so the step order must follow
 * each editor's own check order. Saved values are then read back through the DataSources, and
 * server.calls counts requests to prove a single save per submit.
 */
package com.lanvedex.seller.auditing

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.NumberPicker
import com.lanvedex.network.entity.CompleteInfoEntity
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
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.data.datasource.AccountInfoDataSource
import com.lanvedex.seller.data.datasource.CapitalDataSource
import com.lanvedex.seller.data.datasource.StoreDataSource
import com.lanvedex.seller.data.datasource.UserDataSource
import com.lanvedex.seller.enter
import com.lanvedex.seller.idleUntil
import com.lanvedex.seller.open
import com.lanvedex.seller.opened
import com.lanvedex.seller.pickFromAlbum
import com.lanvedex.seller.returnResult
import com.lanvedex.seller.rows
import com.lanvedex.seller.signIn
import com.lanvedex.seller.started
import com.lanvedex.seller.tap
import com.lanvedex.seller.tapDialogButton
import com.lanvedex.seller.text
import com.lanvedex.seller.toast
import com.lanvedex.seller.uploadimage.multi.UploadMultiImageActivity
import com.lanvedex.seller.uploadimage.single.UploadImageActivity
import com.lanvedex.seller.utils.LBRouter
import com.lanvedex.seller.widget.ExpandView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Seller information and audit: CompleteInfo with its four section editors, opened from its rows, and the audit screens. */
@RunWith(RobolectricTestRunner::class)
class AuditingTest {
    /**
     * Reading StandIn.server starts the server once and points the app at it before any DataSource
     * is used.
     */
    private val server = StandIn.server
    /**
     * A picture path on the server's own file route. Sections saved through DataSources use it as
     * their image, so no upload screen is needed.
     */
    private val picture get() = server.url + "files/seed/store-front.png"

    /**
     * Only the server is reset here; each test signs in as the seller it needs.
     */
    @Before
    fun startingData() = server.reset()

    /** The new seller's CompleteInfo, once the statuses have come. */
    private fun completeInfo(): CompleteInfoActivity {
        // The seller whose sections the editor tests fill from scratch.
        signIn("13800000002")
        // A fresh entity is stored first as a marker. The wait uses identity (!==), so it ends
        // only when the screen has put the server's statuses into AccountManager, even if they
        // equal the empty ones.
        val loading = CompleteInfoEntity().also { AccountManager.userCompleteInfo = it }
        return open(CompleteInfoActivity::class.java).also { idleUntil { AccountManager.userCompleteInfo !== loading } }
    }

    /** Taps the row [row], which opens the section editor [editor] for its result. */
    private fun <T : Activity> CompleteInfoActivity.edit(row: Int, editor: Class<T>): T {
        // The row starts the editor for a result, and opened returns the editor started from this
        // screen as the given class.
        tap(row)
        return opened(this, editor)
    }

    /** Hands the editor's result back once it closes: its section's status then reads wait-review. */
    private fun CompleteInfoActivity.returnFrom(editor: Activity, status: Int) {
        // The editor finishes only after its save has answered on the main looper, so its result
        // exists only once isFinishing holds.
        idleUntil { editor.isFinishing }
        // Robolectric does not pass a finished activity's result to its caller by itself;
        // returnResult hands the editor's result to this screen.
        returnResult(this, editor)
        // The status is checked as text plus selection: after a saved section it reads wait-review
        // and is selected.
        assertEquals(getString(R.string.status_complete_wait_review) to true, statusOf(this, status))
    }

    /** Taps [row], picks a picture from the album in the upload screen it opens, uploads it; the URL handed back. */
    private fun Activity.uploadAt(row: Int): String {
        tap(row)
        val upload = opened(this, UploadImageActivity::class.java)
        // Picking from the album starts a request for a result on the upload screen, which is
        // answered with a picture.
        pickFromAlbum(upload, upload.findViewById(R.id.tv_upload))
        shadowOf(upload).nextStartedActivityForResult // the album's request, answered: off the queue, whose newest one returnResult answers
        // The upload screen closes only after its dialog is confirmed and the upload has answered,
        // hence the wait on isFinishing.
        tapDialogButton()
        idleUntil { upload.isFinishing }
        returnResult(this, upload)
        // The uploaded picture's URL comes back as extra_result_upload in the result intent, and
        // !! fails the test if it is missing.
        return shadowOf(upload).resultIntent.getStringExtra("extra_result_upload")!!
    }

    /** Opens the bank list from this editor and taps its [index]th bank, which the list hands back. */
    private fun Activity.pickBank(index: Int) {
        tap(R.id.layout_choose_bank)
        val banks = opened(this, BankListActivity::class.java)
        val list = banks.findViewById<RecyclerView>(R.id.rv_bank)
        // More than two rows means the banks have loaded; index 2 is the highest one picked (the
        // signatory test).
        idleUntil { list.adapter!!.itemCount > 2 }
        // rows() gives the laid-out row views, and clicking one picks that bank. The list then
        // hands the bank back through its result, which returnResult delivers.
        list.rows()[index].performClick()
        returnResult(this, banks)
    }

    /** Opens the region picker from [field] and confirms it on the [district]th district of the city it shows. */
    private fun Activity.pickRegion(field: Int, district: Int) {
        tap(field)
        // Only the district picker is set; province and city stay as the dialog shows them.
        // District 0 gives 四川省-成都市-锦江区, as a2 checks, and district 1 is what the account test
        // saves.
        ShadowDialog.getLatestDialog().findViewById<NumberPicker>(R.id.stub_city_picker_district).value = district
        tapDialogButton()
    }

    /** Taps the date field [id] and confirms the picker on that day (month from 0). */
    private fun Activity.pickDate(id: Int, year: Int, month: Int, day: Int) {
        tap(id)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).updateDate(year, month, day)
        tapDialogButton()
    }

    /** Taps the editor's submit button through its checks: each step mends one field, then the next check's toast shows. */
    private fun Activity.checksInOrder(button: Int, vararg steps: Pair<() -> Any?, Int>) = steps.forEach { (mend, message) ->
        mend()
        tap(button)
        assertEquals(getString(message), toast())
    }

    /**
     * Fills the store section through StoreDataSource directly, skipping the editor, so other
     * sections or the audit can be tested with the store already saved.
     */
    private fun saveStore() = StoreDataSource.updateStoreInfo(Store(storeName = "深圳五金店", ownerName = "王五",
        contactPhone = "13800000002", businessProvince = "440000", address = "宝安路 1 号", exteriorView = picture,
        cashierDesk = picture)).await()

    /**
     * Both parts are compared, because the text alone does not tell whether the status is also
     * shown as selected.
     */
    private fun statusOf(page: Activity, id: Int) = page.text(id) to page.findViewById<View>(id).isSelected

    /**
     * The sections in screen order (store, qualification, account, signatory), matched against the
     * expected lists below.
     */
    private val sections = listOf(R.id.tv_status_store, R.id.tv_status_qualification, R.id.tv_status_account, R.id.tv_status_signatory)

    @Test
    fun a1_statusTextsFollowTheServer() {
        signIn("13800000002")
        // With only the store saved, the store section reads unaudited and the other three read
        // imperfect, none selected.
        saveStore()
        val complete = open(CompleteInfoActivity::class.java)
        val unaudited = complete.getString(R.string.status_complete_unaudited) to false
        val imperfect = complete.getString(R.string.status_complete_imperfect) to false
        // The statuses arrive from the server after the screen opens, so the first one is waited
        // for before all four are compared.
        idleUntil { statusOf(complete, R.id.tv_status_store) == unaudited }
        assertEquals(listOf(unaudited, imperfect, imperfect, imperfect), sections.map { statusOf(complete, it) })

        // sections waiting for the audit ("3") read as unaudited too
        signIn("13800000003")
        // Signing in as another seller changes the user, and a new CompleteInfo opens for that
        // seller.
        val waiting = open(CompleteInfoActivity::class.java)
        idleUntil { statusOf(waiting, R.id.tv_status_signatory) == unaudited }
        assertEquals(listOf(unaudited, unaudited, unaudited, unaudited), sections.map { statusOf(waiting, it) })
    }

    @Test
    fun a1_a7_submitNeedsAllFourSectionsThenOpensUnderReview() {
        signIn("13800000002")
        val complete = open(CompleteInfoActivity::class.java)
        // With nothing saved, submit is refused with the store toast. The toast comes only after
        // the server's answer, so it is waited for.
        complete.tap(R.id.btn_auditing)
        idleUntil { toast() == "请先完善店铺信息" }

        saveStore()
        // The other three sections are saved through the DataSources, so the second submit meets
        // all four sections filled.
        AccountInfoDataSource.completeQualification(businessLicense = picture, businessLicenseName = "深圳王五五金店",
            registrationNumber = "91440300MA5XXXX02", idCardPositive = picture, idCardReverse = picture).await()
        AccountInfoDataSource.uploadAccount("1", "3", "440000", "440300", "440306", "中国工商银行", "6222021001112229999", "王五").await()
        AccountInfoDataSource.uploadSignatory("1", "王五", "440306199001010022", "中国工商银行", "6222021001112229999", "13800000002").await()
        complete.tap(R.id.btn_auditing)
        // A successful submit opens UnderReviewActivity and finishes CompleteInfo. The server's
        // user info then reads isCompleteData "1".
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
        // A plain Activity serves only as the screen navigateToAuditinFailed starts from.
        val from = open(Activity::class.java)
        LBRouter.navigateToAuditinFailed(from)
        val failed = opened(from, AuditingFailedActivity::class.java)
        assertEquals(failed.getString(R.string.title_auditing_failed), failed.text(R.id.tv_title))
        // Completing again closes the failed screen and opens CompleteInfo from it.
        failed.tap(R.id.btn_complete_again)
        assertTrue(failed.isFinishing)
        val complete = opened(failed, CompleteInfoActivity::class.java)
        val passed = complete.getString(R.string.status_complete_audited) to true
        val refused = complete.getString(R.string.status_complete_audite_failed) to true
        idleUntil { statusOf(complete, R.id.tv_status_store) == passed }
        // This seller's data has qualification and signatory refused, and both passed and refused
        // statuses are shown selected.
        assertEquals(listOf(passed, refused, passed, refused), sections.map { statusOf(complete, it) })
    }

    @Test
    fun a2_storeInfoChecksInOrderTakesTheAreaAndPhotosThenSaves() {
        val complete = completeInfo()
        val store = complete.edit(R.id.rlayout_store, StoreInfoActivity::class.java)
        // The contact number step goes twice: the short "138" passes the empty check but fails the
        // phone check. Each upload step opens the upload screen and returns its URL before the
        // next tap.
        store.checksInOrder(R.id.btn_finish,
            {} to R.string.tip_input_store_name,
            { store.enter(R.id.cet_store_name, "深圳五金店") } to R.string.tip_input_contact,
            { store.enter(R.id.cet_store_contact, "王五") } to R.string.tip_input_contact_number,
            { store.enter(R.id.cet_store_contact_number, "138") } to R.string.tip_input_correct_phone_number,
            { store.enter(R.id.cet_store_contact_number, "13800000002") } to R.string.tip_input_area,
            { store.pickRegion(R.id.cet_store_zone, 0) } to R.string.tip_input_address,
            { store.enter(R.id.cet_store_address, "宝安路 1 号") } to R.string.tip_upload_store_picture,
            { store.uploadAt(R.id.rl_store_photo) } to R.string.tip_upload_cashier)
        // District 0 of the picker's region is shown as one dash-joined text.
        assertEquals("四川省-成都市-锦江区", store.text(R.id.cet_store_zone))
        assertEquals(store.getString(R.string.uploaded), store.text(R.id.status_store_photo))

        // The cashier photo is the last check, so with it uploaded the next submit saves and
        // closes the editor.
        store.uploadAt(R.id.rl_store_cashier)
        store.tap(R.id.btn_finish)
        complete.returnFrom(store, R.id.tv_status_store)
        assertEquals(store.getString(R.string.tip_update_success), toast())
        val saved = StoreDataSource.getStoreInfoData().await().sellerShopSetBasicBo!!
        assertEquals(listOf("深圳五金店", "四川省", "成都市", "锦江区"), listOf(saved.storeName, saved.businessProvince, saved.businessCity, saved.businessArea))
        // Exactly one save request, so none of the failed submits reached the server.
        assertEquals(1, server.calls.count { it.endsWith("save-store-info") })
    }

    @Test
    fun a3_a4_accountTakesTheBankPickedFromTheListAndSavesAfterItsChecks() {
        val complete = completeInfo()
        val account = complete.edit(R.id.rlayout_bank_account, AccountActivity::class.java)
        // With nothing chosen, the bank is the first check.
        account.checksInOrder(R.id.btn_finish, {} to R.string.tip_choose_bank_name)
        account.pickBank(1)
        assertEquals("中国建设银行", account.text(R.id.tv_bank_name))

        // The two checkboxes are tapped before saving, and the saved accountType and
        // receivablesType are compared with them below.
        account.tap(R.id.cb_public)
        account.tap(R.id.cb_gathering_bank)
        account.checksInOrder(R.id.btn_finish,
            {} to R.string.tip_choose_bank_address,
            { account.pickRegion(R.id.tv_bank_address, 1) } to R.string.tip_input_account_name,
            { account.enter(R.id.cet_account_name, "王五") } to R.string.tip_input_account_number)
        account.enter(R.id.cet_account_bank_number, "6227001234567890")
        account.tap(R.id.btn_finish)
        complete.returnFrom(account, R.id.tv_status_account)
        val saved = CapitalDataSource.getCapitalAccount().await()
        // The bank picked at index 1 and the district picked at 580 are compared as stored, the
        // region as its three codes.
        assertEquals(listOf("0", "3", "中国建设银行", "王五", "6227001234567890", "510000", "510100", "510105"), listOf(saved.accountType,
            saved.receivablesType, saved.accountBank, saved.payeeName, saved.payeeAccount, saved.provice, saved.city, saved.area))
        // Exactly one save request, so none of the failed submits reached the server.
        assertEquals(1, server.calls.count { it.endsWith("save-billing-message") })
    }

    @Test
    fun a3_aBankListLeftWithoutAPickKeepsTheBankPickedBefore() {
        val account = completeInfo().edit(R.id.rlayout_bank_account, AccountActivity::class.java)
        account.pickBank(0)
        account.tap(R.id.layout_choose_bank)
        val banks = opened(account, BankListActivity::class.java)
        // Leaving by back returns no bank, and the editor keeps the one picked before. The next
        // check is the bank address, which shows the bank check passes.
        banks.tap(R.id.iv_back)
        returnResult(account, banks)
        assertEquals("中国工商银行", account.text(R.id.tv_bank_name))
        account.checksInOrder(R.id.btn_finish, {} to R.string.tip_choose_bank_address)
    }

    @Test
    fun a5_signatorySkippedKeepsItsStatusThenChecksInOrderAndSends() {
        val complete = completeInfo()
        val left = complete.edit(R.id.rlayout_signatory, SignatoryActivity::class.java)
        // The signatory editor shows a visible skip in tv_right.
        assertTrue(left.findViewById<View>(R.id.tv_right).isShown)
        assertEquals(left.getString(R.string.text_skip), left.text(R.id.tv_right))
        left.tap(R.id.tv_right)
        // Skipping finishes with RESULT_CANCELED, so CompleteInfo leaves the signatory status
        // imperfect and unselected.
        returnResult(complete, left)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(left).resultCode)
        assertEquals(complete.getString(R.string.status_complete_imperfect) to false, statusOf(complete, R.id.tv_status_signatory))

        val signatory = complete.edit(R.id.rlayout_signatory, SignatoryActivity::class.java)
        signatory.checksInOrder(R.id.btn_finish,
            {} to R.string.tips_empty_signatory_number,
            { signatory.enter(R.id.cet_signatory_name, "王五") } to R.string.tips_empty_idcard,
            { signatory.enter(R.id.cet_signatory_idcard, "440306199001010022") } to R.string.tips_empty_bank,
            { signatory.pickBank(2) } to R.string.tips_empty_bank_number,
            { signatory.enter(R.id.cet_signatory_bank_number, "6222021001112229999") } to R.string.tips_empty_signatory_phone)
        // The signatory type is tapped only after the checks, and the saved contractorType below
        // is compared with it.
        signatory.tap(R.id.cd_signatory_company)
        signatory.enter(R.id.cet_signatory_phone, "13800000002")
        signatory.tap(R.id.btn_finish)
        complete.returnFrom(signatory, R.id.tv_status_signatory)
        val saved = StoreDataSource.getStoreInfoData().await().sellerShopSetCertBo!!
        // Bank index 2 from the list is saved as 中国农业银行.
        assertEquals(listOf("0", "王五", "440306199001010022", "中国农业银行", "6222021001112229999", "13800000002"),
            listOf(saved.contractorType, saved.contractorName, saved.idCard, saved.accountBank, saved.cardNum, saved.mobile))
        assertEquals(1, server.calls.count { it.endsWith("save-certification-info") })
    }

    @Test
    fun a6_qualificationSectionsExpandItsSixteenChecksRunInOrderThenEachFieldIsSent() {
        val complete = completeInfo()
        val qualification = complete.edit(R.id.rlayout_qualification, QualificationInfoActivity::class.java)
        // The ID card fields start collapsed; clicking the ExpandView's first child shows them.
        val idCardName = qualification.findViewById<View>(R.id.cet_representative_name)
        assertFalse(idCardName.isShown)
        qualification.findViewById<ExpandView>(R.id.expand_view_idcard).getChildAt(0).performClick()
        assertTrue(idCardName.isShown)
        // Collects uploaded URLs in upload order: licence, ID front, ID back, permit. That is the
        // order indexed at 668-671.
        val pictures = mutableListOf<String>()
        // Sixteen checks run in order. Step ten uses frontOnly to pass the front check and still
        // fail on the missing back.
        qualification.checksInOrder(R.id.btn_finish,
            {} to R.string.empty_tips_business_license_name,
            { qualification.enter(R.id.cet_business_licence_name, "深圳王五五金店") } to R.string.empty_tips_business_license_number,
            { qualification.enter(R.id.cet_business_licence_number, "91440300MA5XXXX02") } to R.string.empty_tips_business_license_legal_represetative,
            { qualification.enter(R.id.cet_business_licence_owner, "王五") } to R.string.empty_tips_business_license_location,
            { qualification.enter(R.id.cet_business_licence_place, "宝安路 1 号") } to R.string.empty_tips_business_license_dateline,
            { qualification.pickDate(R.id.cet_business_licence_dateline, 2030, 0, 31) } to R.string.empty_tips_business_license_pic,
            { pictures += qualification.uploadAt(R.id.rl_business_licence_pic) } to R.string.empty_tips_legal_name,
            { qualification.enter(R.id.cet_representative_name, "王小五") } to R.string.empty_tips_legal_number,
            { qualification.enter(R.id.cet_representative_ic, "440306199001010022") } to R.string.empty_tips_legal_idcard_positive,
            { qualification.frontOnly() } to R.string.empty_tips_legal_idcard_reverse,
            { pictures += qualification.uploadIdCard() } to R.string.empty_tips_license_name,
            { qualification.enter(R.id.cet_licence_name, "危险化学品经营许可证") } to R.string.empty_tips_license_legal_name,
            { qualification.enter(R.id.cet_licence_representative, "王大五") } to R.string.empty_tips_license_permit_number,
            { qualification.enter(R.id.cet_licence_number, "粤深危化经字[2020]0001") } to R.string.empty_tips_license_address,
            { qualification.enter(R.id.cet_licence_place, "宝安路 2 号") } to R.string.empty_tips_license_validaty,
            { qualification.pickDate(R.id.cet_licence_dateline, 2031, 11, 1) } to R.string.empty_tips_license_map)
        // No save was sent while any check failed.
        assertEquals(0, server.calls.count { it.endsWith("save-qualification-data") })
        // The permit picture is the last check, so the following submit saves the whole section.
        pictures += qualification.uploadAt(R.id.rl_licence_pic)
        qualification.tap(R.id.btn_finish)
        complete.returnFrom(qualification, R.id.tv_status_qualification)
        assertEquals(qualification.getString(R.string.success_upload_qualification), toast())

        val saved = StoreDataSource.getStoreInfoData().await()
        val licence = saved.sellerShopSetBuslBo!!
        val person = saved.sellerShopSetAuthBo!!
        val permit = saved.sellerShopSetLicenceBo!!
        // Dates come back as year-month-day text built from the picker values.
        assertEquals(listOf(pictures[0], "深圳王五五金店", "91440300MA5XXXX02", "王五", "宝安路 1 号", "2030-01-31"), listOf(licence.businessLicense,
            licence.businessLicenseName, licence.registrationNumber, licence.legalRepresentative, licence.businessLocation, licence.businessLicenseValidity))
        assertEquals(listOf(pictures[1], pictures[2], "王小五", "440306199001010022"), listOf(person.idCardPositive, person.idCardReverse, person.name, person.idNumber))
        assertEquals(listOf(pictures[3], "危险化学品经营许可证", "粤深危化经字[2020]0001", "宝安路 2 号", "2031-12-01", "王大五"), listOf(permit.licenceMap,
            permit.licenceName, permit.licenceNum, permit.licenceAddress, permit.licenseValidity, permit.name))
    }

    /** Taps the ID card row and hands back a front without a back, which the two-side upload screen never does (it wants both). */
    private fun Activity.frontOnly() {
        tap(R.id.rl_representative_photo)
        started()
        // Answers the started request directly, with a front URL and an empty back, so no upload
        // screen runs.
        shadowOf(this).receiveResult(shadowOf(this).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("extra_top_image_url", picture).putExtra("extra_bottom_image_url", ""))
    }

    /** Taps the ID card row and uploads both sides from the album in the two-side upload screen; the front's and back's URLs. */
    private fun Activity.uploadIdCard(): List<String> {
        tap(R.id.rl_representative_photo)
        val idCard = opened(this, UploadMultiImageActivity::class.java)
        listOf(R.id.tv_upload_top, R.id.tv_upload_bottom).forEach {
            // Both sides show the same success toast, so the toasts are cleared first; otherwise
            // the first side's toast would end the second side's wait at once.
            ShadowToast.reset()
            pickFromAlbum(idCard, idCard.findViewById(it))
            // The album request is taken off the queue as in uploadAt, so returnResult later
            // answers the upload screen itself.
            shadowOf(idCard).nextStartedActivityForResult // answered, as in uploadAt
            tapDialogButton()
            idleUntil { toast() == idCard.getString(R.string.upload_success) }
        }
        // Finishing the two-side screen returns both URLs, which returnResult hands to the editor.
        idCard.tap(R.id.btn_finish)
        returnResult(this, idCard)
        // The front and back URLs are read from the result's two extras, and !! fails the test if
        // either is missing.
        return listOf("extra_top_image_url", "extra_bottom_image_url").map { shadowOf(idCard).resultIntent.getStringExtra(it)!! }
    }
}
