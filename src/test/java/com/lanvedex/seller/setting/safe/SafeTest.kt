/*
 * Robolectric tests walk the account-safety screens reached from the store settings for two
 * sellers. Seller 13800000001 has a safety question and a trade password set, while 13800000002
 * has neither. Each flow first checks local validation, and uses the server's call count to
 * confirm that no request is sent while input is rejected. It then finishes with the code the
 * server issued and reads the result back through a data source. Multi-page screens hold their
 * pages as fragments, so page, type and tapOnPage first find the visible fragment holding a view
 * id, then act on it.
 */
package com.lanvedex.seller.setting.safe

import android.app.Activity
import android.support.v4.app.FragmentActivity
import android.view.View
import com.lanvedex.seller.R
import com.lanvedex.seller.StandIn
import com.lanvedex.seller.await
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.data.datasource.CapitalDataSource
import com.lanvedex.seller.data.datasource.LoginDataSource
import com.lanvedex.seller.data.datasource.UserDataSource
import com.lanvedex.seller.enter
import com.lanvedex.seller.fromMine
import com.lanvedex.seller.idleUntil
import com.lanvedex.seller.opened
import com.lanvedex.seller.setting.safe.bindphone.PhoneNumberActivity
import com.lanvedex.seller.setting.safe.modifylogin.LoginPwdActivity
import com.lanvedex.seller.setting.safe.modifytrade.ModifyTradeActivity
import com.lanvedex.seller.setting.safe.modifytrade.validate.NewTradePwdFragment
import com.lanvedex.seller.setting.safe.safequestion.SafeQuestionActivity
import com.lanvedex.seller.setting.store.StoreSettingActivity
import com.lanvedex.seller.signIn
import com.lanvedex.seller.started
import com.lanvedex.seller.tap
import com.lanvedex.seller.text
import com.lanvedex.seller.toast
import com.lanvedex.seller.widget.edittext.ClearEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SafeTest {
    /**
     * One server object is shared by all tests. It is reset before each test, so changed
     * passwords, phones and questions don't carry over.
     */
    private val server = StandIn.server

    @Before
    fun startingData() = server.reset()

    /** The account-safety screen of [mobile]'s seller, reached from Mine's store settings. */
    private fun safety(mobile: String): SafeSettingActivity {
        // Signs in as the given mobile, because the screen's statuses depend on that seller's
        // data.
        signIn(mobile)
        val store = fromMine(R.id.tv_store_setting, StoreSettingActivity::class.java)
        store.tap(R.id.layout_account_safe)
        return opened(store, SafeSettingActivity::class.java)
    }

    /** The screen that the safety row [row] opens for [mobile]'s seller. */
    private fun <T : Activity> row(mobile: String, row: Int, screen: Class<T>): T = safety(mobile).let { it.tap(row); opened(it, screen) }

    /** The screen's current page: the last visible one that holds the view [id]. */
    private fun FragmentActivity.page(id: Int) =
        supportFragmentManager.fragments.filter { it.isVisible }.mapNotNull { it.view?.takeIf { v -> v.findViewById<View>(id) != null } }.last()

    /**
     * Typing and tapping go through page, so they reach the visible fragment's view rather than a
     * hidden page's view with the same id.
     */
    private fun FragmentActivity.type(id: Int, text: String) = page(id).enter(id, text)

    private fun FragmentActivity.tapOnPage(id: Int) = page(id).tap(id)

    @Test
    fun y1_safetyScreenMasksThePhoneShowsStatusesAndOpensEachRow() {
        val safe = safety("13800000001")
        // The bound phone is shown masked, with only its first three and last four digits kept.
        assertEquals("138****0001", safe.text(R.id.phone_bind_status))
        assertEquals(safe.getString(R.string.setted), safe.text(R.id.safe_question_status))
        assertEquals(safe.getString(R.string.title_modify_trade), safe.text(R.id.tv_trade_password))
        // With a question already set, the row only shows a toast and starts nothing.
        safe.tap(R.id.layout_safe_question)
        assertEquals(safe.getString(R.string.tip_has_setted_safe_question), toast())
        assertNull(safe.started())
        mapOf(R.id.layout_phone_bind to PhoneNumberActivity::class.java, R.id.layout_modify_login_pwd to LoginPwdActivity::class.java,
                R.id.layout_modify_trade_pwd to ModifyTradeActivity::class.java)
                .forEach { (row, next) -> safe.tap(row); assertEquals(next.name, safe.started()) }

        // A seller with neither setting sees the set-up statuses, and for them the question row
        // opens the question screen.
        val fresh = safety("13800000002")
        assertEquals("138****0002", fresh.text(R.id.phone_bind_status))
        assertEquals(fresh.getString(R.string.status_setting_now), fresh.text(R.id.safe_question_status))
        assertEquals(fresh.getString(R.string.title_set_trade), fresh.text(R.id.tv_trade_password))
        fresh.tap(R.id.layout_safe_question)
        assertEquals(SafeQuestionActivity::class.java.name, fresh.started())
    }

    @Test
    fun y2_safeQuestionNeedsQuestionAndAnswerThenIsSaved() {
        val screen = row("13800000002", R.id.layout_safe_question, SafeQuestionActivity::class.java)
        // A missing question, then a missing answer, must each produce a toast without sending a
        // request.
        val calls = server.calls.size
        screen.tap(R.id.btn_save)
        assertEquals(screen.getString(R.string.tip_input_safe_question), toast())
        screen.enter(R.id.cet_question, "第一家店开在哪里？")
        screen.tap(R.id.btn_save)
        assertEquals(screen.getString(R.string.tip_input_safe_answer), toast())
        assertEquals(calls, server.calls.size)
        screen.enter(R.id.cet_answer, "佛山")
        screen.tap(R.id.btn_save)
        idleUntil { screen.isFinishing }
        assertEquals(screen.getString(R.string.safe_setting_success), toast())
        // The flag reads 1 both in the local user and in the user info the server returns.
        assertEquals("1", AccountManager.user.isSetSafeQuestion)
        assertEquals("1", UserDataSource.getUserInfo().await().isSetSafeQuestion)
    }

    @Test
    fun y3_loginPasswordChangesWithTheSmsCodeAfterTheChecks() {
        val screen = row("13800000001", R.id.layout_modify_login_pwd, LoginPwdActivity::class.java)
        // A code has to be sent first. server.smsCode later returns the code sent here.
        screen.tap(R.id.tv_verification)
        idleUntil { toast() == screen.getString(R.string.tip_send_verification_success) }
        val calls = server.calls.size
        screen.tap(R.id.btn_save)
        // The checks run in order: code, password, confirmation, then match. Each tap below
        // therefore fills in one more field.
        assertEquals(screen.getString(R.string.tip_input_valid_account_or_password), toast())
        screen.enter(R.id.et_verification_code, "000000")
        screen.tap(R.id.btn_save)
        assertEquals(screen.getString(R.string.tip_pwd_cannot_empty), toast())
        screen.enter(R.id.cet_pwd, "newpass1")
        screen.tap(R.id.btn_save)
        assertEquals(screen.getString(R.string.tip_pwd_cannot_empty), toast())
        screen.enter(R.id.cet_pwd_validate, "newpass2")
        screen.tap(R.id.btn_save)
        assertEquals(screen.getString(R.string.tip_not_same_password), toast())
        assertEquals(calls, server.calls.size)
        screen.enter(R.id.cet_pwd_validate, "newpass1")
        screen.tap(R.id.btn_save)
        // A wrong code passes the local checks, is refused by the server, and the server's message
        // is shown as the toast.
        idleUntil { toast() == "验证码错误" }

        screen.enter(R.id.et_verification_code, server.smsCode("13800000001", "1")!!)
        screen.tap(R.id.btn_save)
        idleUntil { screen.isFinishing }
        assertEquals(screen.getString(R.string.modify_login_pwd_success), toast())
        // Logging in with the new password proves that the server stored it.
        assertEquals("13800000001", LoginDataSource.loginByAccount("13800000001", "newpass1").await().mobile)
    }

    @Test
    fun y4_boundPhoneChangesAfterTheOldAndTheNewPhoneAreChecked() {
        val screen = row("13800000001", R.id.layout_phone_bind, PhoneNumberActivity::class.java)
        // The first page shows the current number, which is confirmed with a code.
        assertEquals("13800000001", screen.page(R.id.cet_phone_number).text(R.id.cet_phone_number))
        screen.tapOnPage(R.id.tv_verification)
        idleUntil { toast() == screen.getString(R.string.tip_send_verification_success) }
        screen.tapOnPage(R.id.btn_finish)
        assertEquals(screen.getString(R.string.tip_confirm_identifying), toast())
        screen.type(R.id.cet_verification_code, "000000")
        screen.tapOnPage(R.id.btn_finish)
        idleUntil { toast() == "验证码错误" }
        screen.type(R.id.cet_verification_code, server.smsCode("13800000001", "2")!!)
        screen.tapOnPage(R.id.btn_finish)
        // The second page is ready once its phone field is a ClearEditText.
        idleUntil { screen.page(R.id.cet_phone_number).findViewById<View>(R.id.cet_phone_number) is ClearEditText }

        val calls = server.calls.size
        screen.tapOnPage(R.id.tv_verification)
        // Sending a code with an empty new number shows a toast and sends nothing.
        assertEquals(screen.getString(R.string.tip_null_phone_number), toast())
        assertEquals(calls, server.calls.size)
        screen.type(R.id.cet_phone_number, "13911112222")
        // Toasts are reset so the wait below can't match the earlier send toast.
        ShadowToast.reset()
        screen.tapOnPage(R.id.tv_verification)
        idleUntil { toast() == screen.getString(R.string.tip_send_verification_success) }
        screen.tapOnPage(R.id.btn_finish)
        // Finishing before the new code is entered shows the same toast again.
        assertEquals(screen.getString(R.string.tip_confirm_identifying), toast())
        screen.type(R.id.cet_verification_code, server.smsCode("13911112222", "3")!!)
        screen.tapOnPage(R.id.btn_finish)
        idleUntil { screen.isFinishing }
        assertEquals(screen.getString(R.string.modify_mobile_success), toast())
        assertEquals("13911112222", AccountManager.user.mobile)
        assertEquals("13911112222", UserDataSource.getUserInfo().await().mobile)
    }

    @Test
    fun y5_tradePasswordIsModifiedAfterTheOldOneWithSixDigitsConfirmedTwice() {
        val screen = row("13800000001", R.id.layout_modify_trade_pwd, ModifyTradeActivity::class.java)
        assertEquals(screen.getString(R.string.title_modify_trade), screen.text(R.id.tv_title))
        val calls = server.calls.size
        // Five digits are refused locally, because a trade password needs six.
        screen.type(R.id.pet_trade_pwd, "12345")
        screen.tapOnPage(R.id.btn_confirm)
        assertEquals(screen.getString(R.string.hint_input_legal_trade_pwd), toast())
        assertEquals(calls, server.calls.size)
        // Six digits submit with no tap. The wrong old password 654321 is then refused by the
        // server.
        screen.type(R.id.pet_trade_pwd, "654321")
        idleUntil { toast() == screen.getString(R.string.toast_validate_failed) }
        screen.type(R.id.pet_trade_pwd, "123456")
        // single also fails if more than one fragment is visible.
        fun onNewPage() = screen.supportFragmentManager.fragments.single { it.isVisible } is NewTradePwdFragment
        // 123456 is accepted as the old password, which moves the screen to the new-password page.
        idleUntil { onNewPage() }

        // On the new page, a short entry, an empty confirmation and a mismatched confirmation are
        // each refused, and the screen stays on that page.
        screen.type(R.id.pet_trade_pwd, "1112")
        screen.tapOnPage(R.id.btn_confirm)
        assertEquals(screen.getString(R.string.hint_input_legal_trade_pwd), toast())
        screen.type(R.id.pet_trade_pwd, "111222")
        screen.tapOnPage(R.id.btn_submit)                           // the confirmation left empty
        assertEquals(screen.getString(R.string.hint_input_legal_trade_pwd), toast())
        screen.type(R.id.pet_trade_pwd, "111333")
        assertEquals(screen.getString(R.string.hint_trade_not_same), toast())
        assertTrue(onNewPage())
        assertEquals(screen.getString(R.string.title_modify_trade), screen.text(R.id.tv_title))
        // When the same six digits are entered twice they are submitted, and the server then
        // validates them as the trade password.
        screen.type(R.id.pet_trade_pwd, "222333")
        screen.type(R.id.pet_trade_pwd, "222333")
        idleUntil { screen.isFinishing }
        assertEquals(screen.getString(R.string.tip_modify_pay_pwd_success), toast())
        assertEquals("验证成功", CapitalDataSource.validateSafePwd("222333").await())
    }

    @Test
    fun y5_aForgottenPasswordLeadsToThePhoneCheckAndBackReturnsPageByPage() {
        val screen = row("13800000001", R.id.layout_modify_trade_pwd, ModifyTradeActivity::class.java)
        // The forgotten link opens the phone-check page within the same screen.
        screen.tapOnPage(R.id.tv_forget_trade_pwd)
        assertEquals(screen.getString(R.string.title_validate_mobile), screen.text(R.id.tv_title))
        // Back pops one page at a time, and from the first page it finishes the screen.
        screen.tap(R.id.iv_back)
        assertEquals(screen.getString(R.string.title_modify_trade), screen.text(R.id.tv_title))
        assertTrue(screen.supportFragmentManager.fragments.single { it.isVisible }.view!!.findViewById<View>(R.id.tv_forget_trade_pwd) != null)
        screen.tap(R.id.iv_back)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun y5_aFirstTradePasswordIsSetAfterThePhoneCheck() {
        val screen = row("13800000002", R.id.layout_modify_trade_pwd, ModifyTradeActivity::class.java)
        // A seller with no trade password starts on the phone check.
        assertEquals(screen.getString(R.string.title_validate_mobile), screen.text(R.id.tv_title))
        screen.tapOnPage(R.id.countDownTextView)
        idleUntil { toast() == screen.getString(R.string.tip_send_verification_success) }
        // Entering the code moves on with no tap, and the title then changes to the set title.
        screen.type(R.id.edt_validate_code, server.smsCode("13800000002", "1")!!)
        idleUntil { screen.text(R.id.tv_title) == screen.getString(R.string.title_set_trade) }
        screen.type(R.id.pet_trade_pwd, "246810")
        screen.type(R.id.pet_trade_pwd, "246810")
        idleUntil { screen.isFinishing }
        assertTrue(AccountManager.user.isSetSelfPwd)
        assertEquals("验证成功", CapitalDataSource.validateSafePwd("246810").await())
    }
}
