package com.lanvedex.seller.setting.safe

import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.TextView
import com.lanvedex.seller.R
import com.lanvedex.seller.StandIn
import com.lanvedex.seller.await
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.data.datasource.CapitalDataSource
import com.lanvedex.seller.data.datasource.LoginDataSource
import com.lanvedex.seller.data.datasource.UserDataSource
import com.lanvedex.seller.enter
import com.lanvedex.seller.idleUntil
import com.lanvedex.seller.open
import com.lanvedex.seller.setting.safe.bindphone.PhoneNumberActivity
import com.lanvedex.seller.setting.safe.modifylogin.LoginPwdActivity
import com.lanvedex.seller.setting.safe.modifytrade.ModifyTradeActivity
import com.lanvedex.seller.setting.safe.safequestion.SafeQuestionActivity
import com.lanvedex.seller.signIn
import com.lanvedex.seller.started
import com.lanvedex.seller.tap
import com.lanvedex.seller.text
import com.lanvedex.seller.toast
import com.lanvedex.seller.utils.LBRouter
import com.lanvedex.seller.widget.edittext.ClearEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SafeTest {
    private val server = StandIn.server

    @Before
    fun startingData() = server.reset()

    /** The screen's current page: the last visible one that holds the view [id]. */
    private fun FragmentActivity.page(id: Int) =
        supportFragmentManager.fragments.filter { it.isVisible }.mapNotNull { it.view?.takeIf { v -> v.findViewById<View>(id) != null } }.last()

    private fun FragmentActivity.type(id: Int, text: String) = page(id).enter(id, text)

    private fun FragmentActivity.tapOnPage(id: Int) = page(id).tap(id)

    @Test
    fun y1_safetyScreenMasksThePhoneShowsStatusesAndOpensEachRow() {
        signIn()
        val safe = open(SafeSettingActivity::class.java)
        assertEquals("138****0001", safe.text(R.id.phone_bind_status))
        assertEquals(safe.getString(R.string.setted), safe.text(R.id.safe_question_status))
        assertEquals(safe.getString(R.string.title_modify_trade), safe.text(R.id.tv_trade_password))
        safe.tap(R.id.layout_safe_question)
        assertEquals(safe.getString(R.string.tip_has_setted_safe_question), toast())
        assertNull(safe.started())
        mapOf(R.id.layout_phone_bind to PhoneNumberActivity::class.java, R.id.layout_modify_login_pwd to LoginPwdActivity::class.java,
                R.id.layout_modify_trade_pwd to ModifyTradeActivity::class.java)
                .forEach { (row, next) -> safe.tap(row); assertEquals(next.name, safe.started()) }

        signIn("13800000002")
        val fresh = open(SafeSettingActivity::class.java)
        assertEquals(fresh.getString(R.string.status_setting_now), fresh.text(R.id.safe_question_status))
        assertEquals(fresh.getString(R.string.title_set_trade), fresh.text(R.id.tv_trade_password))
        fresh.tap(R.id.layout_safe_question)
        assertEquals(SafeQuestionActivity::class.java.name, fresh.started())
    }

    @Test
    fun y2_safeQuestionNeedsQuestionAndAnswerThenIsSaved() {
        signIn("13800000002")
        val screen = open(SafeQuestionActivity::class.java)
        screen.tap(R.id.btn_save)
        assertEquals(screen.getString(R.string.tip_input_safe_question), toast())
        screen.enter(R.id.cet_question, "第一家店开在哪里？")
        screen.tap(R.id.btn_save)
        assertEquals(screen.getString(R.string.tip_input_safe_answer), toast())
        screen.enter(R.id.cet_answer, "佛山")
        screen.tap(R.id.btn_save)
        idleUntil { screen.isFinishing }
        assertEquals(screen.getString(R.string.safe_setting_success), toast())
        assertEquals("1", AccountManager.user.isSetSafeQuestion)
        assertEquals("1", UserDataSource.getUserInfo().await().isSetSafeQuestion)
    }

    @Test
    fun y3_loginPasswordChangesWithTheSmsCodeAfterTheChecks() {
        signIn()
        val screen = open(LoginPwdActivity::class.java)
        screen.tap(R.id.tv_verification)
        idleUntil { toast() == screen.getString(R.string.tip_send_verification_success) }
        screen.tap(R.id.btn_save)
        assertEquals(screen.getString(R.string.tip_input_valid_account_or_password), toast())
        screen.enter(R.id.et_verification_code, "000000")
        screen.tap(R.id.btn_save)
        assertEquals(screen.getString(R.string.tip_pwd_cannot_empty), toast())
        screen.enter(R.id.cet_pwd, "newpass1")
        screen.enter(R.id.cet_pwd_validate, "newpass2")
        screen.tap(R.id.btn_save)
        assertEquals(screen.getString(R.string.tip_not_same_password), toast())
        screen.enter(R.id.cet_pwd_validate, "newpass1")
        screen.tap(R.id.btn_save)
        idleUntil { toast() == "验证码错误" }

        screen.enter(R.id.et_verification_code, server.smsCode("13800000001", "1")!!)
        screen.tap(R.id.btn_save)
        idleUntil { screen.isFinishing }
        assertEquals(screen.getString(R.string.modify_login_pwd_success), toast())
        assertEquals("13800000001", LoginDataSource.loginByAccount("13800000001", "newpass1").await().mobile)
    }

    @Test
    fun y4_boundPhoneChangesAfterTheOldAndTheNewPhoneAreChecked() {
        signIn()
        val screen = open(PhoneNumberActivity::class.java, Intent().putExtra(LBRouter.EXTRA_PHONE_NUMBER, "13800000001"))
        assertEquals("13800000001", screen.supportFragmentManager.fragments.last().view!!.findViewById<TextView>(R.id.cet_phone_number).text.toString())
        screen.tapOnPage(R.id.tv_verification)
        idleUntil { toast() == screen.getString(R.string.tip_send_verification_success) }
        screen.type(R.id.cet_verification_code, "000000")
        screen.tapOnPage(R.id.btn_finish)
        idleUntil { toast() == "验证码错误" }
        screen.type(R.id.cet_verification_code, server.smsCode("13800000001", "2")!!)
        screen.tapOnPage(R.id.btn_finish)
        idleUntil { screen.supportFragmentManager.fragments.any { it.isVisible && it.view?.findViewById<View>(R.id.cet_phone_number) is ClearEditText } }

        screen.type(R.id.cet_phone_number, "13911112222")
        screen.tapOnPage(R.id.tv_verification)
        idleUntil { toast() == screen.getString(R.string.tip_send_verification_success) }
        screen.tapOnPage(R.id.btn_finish)
        assertEquals(screen.getString(R.string.tip_confirm_identifying), toast())
        screen.type(R.id.cet_verification_code, server.smsCode("13911112222", "3")!!)
        screen.tapOnPage(R.id.btn_finish)
        idleUntil { screen.isFinishing }
        assertEquals(screen.getString(R.string.modify_mobile_success), toast())
        assertEquals("13911112222", AccountManager.user.mobile)
        assertEquals("13911112222", UserDataSource.getUserInfo().await().mobile)
    }

    @Test
    fun y5_tradePasswordIsModifiedAfterTheOldOneAndConfirmedTwice() {
        signIn()
        val screen = open(ModifyTradeActivity::class.java)
        assertEquals(screen.getString(R.string.title_modify_trade), screen.text(R.id.tv_title))
        screen.type(R.id.pet_trade_pwd, "654321")
        idleUntil { toast() == screen.getString(R.string.toast_validate_failed) }
        screen.type(R.id.pet_trade_pwd, "123456")
        idleUntil { screen.supportFragmentManager.fragments.any { it.isVisible && it.view?.findViewById<TextView>(R.id.btn_confirm) != null && it.view?.findViewById<TextView>(R.id.tv_forget_trade_pwd) == null } }

        screen.type(R.id.pet_trade_pwd, "111222")
        screen.type(R.id.pet_trade_pwd, "111333")
        assertEquals(screen.getString(R.string.hint_trade_not_same), toast())
        screen.tapOnPage(R.id.btn_confirm)
        screen.type(R.id.pet_trade_pwd, "111222")
        idleUntil { screen.isFinishing }
        assertEquals(screen.getString(R.string.tip_modify_pay_pwd_success), toast())
        assertEquals("验证成功", CapitalDataSource.validateSafePwd("111222").await())
    }

    @Test
    fun y5_aForgottenPasswordLeadsToThePhoneCheckAndBackReturnsPageByPage() {
        signIn()
        val screen = open(ModifyTradeActivity::class.java)
        screen.tapOnPage(R.id.tv_forget_trade_pwd)
        assertEquals(screen.getString(R.string.title_validate_mobile), screen.text(R.id.tv_title))
        screen.tap(R.id.iv_back)
        assertEquals(screen.getString(R.string.title_modify_trade), screen.text(R.id.tv_title))
        assertTrue(screen.supportFragmentManager.fragments.single { it.isVisible }.view!!.findViewById<View>(R.id.tv_forget_trade_pwd) != null)
        screen.tap(R.id.iv_back)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun y5_aFirstTradePasswordIsSetAfterThePhoneCheck() {
        signIn("13800000002")
        val screen = open(ModifyTradeActivity::class.java)
        assertEquals(screen.getString(R.string.title_validate_mobile), screen.text(R.id.tv_title))
        screen.tapOnPage(R.id.countDownTextView)
        idleUntil { toast() == screen.getString(R.string.tip_send_verification_success) }
        screen.type(R.id.edt_validate_code, server.smsCode("13800000002", "1")!!)
        idleUntil { screen.text(R.id.tv_title) == screen.getString(R.string.title_set_trade) }
        screen.type(R.id.pet_trade_pwd, "246810")
        screen.type(R.id.pet_trade_pwd, "246810")
        idleUntil { screen.isFinishing }
        assertTrue(AccountManager.user.isSetSelfPwd)
        assertEquals("验证成功", CapitalDataSource.validateSafePwd("246810").await())
    }
}
