/*
 * Tests LoginActivity's forms against the server: password and SMS login, register, password
 * reset, a recreated activity and the eye icons. Before each test the server is reset, the token
 * is cleared, permissions are granted and a new activity is opened. screen<F>() idles and returns
 * the view of the first fragment of type F, so the form must be shown before it is called. After
 * each test the countdowns are stopped, and many tests check that server.calls stays empty to
 * prove the local checks run before any request.
 */
package com.lanvedex.seller.login

import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanvedex.seller.Phone
import com.lanvedex.seller.R
import com.lanvedex.seller.StandIn
import com.lanvedex.seller.auditing.UnderReviewActivity
import com.lanvedex.seller.auditing.information.complete.CompleteInfoActivity
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.login.register.RegisterFragment
import com.lanvedex.seller.await
import com.lanvedex.seller.data.datasource.LoginDataSource
import com.lanvedex.seller.data.datasource.TokenDataSource
import com.lanvedex.seller.awaitStarted
import com.lanvedex.seller.enter
import com.lanvedex.seller.idle
import com.lanvedex.seller.idleUntil
import com.lanvedex.seller.login.account.LoginFragment
import com.lanvedex.seller.login.message.MessageLoginFragment
import com.lanvedex.seller.login.reset.ResetPwdFragment
import com.lanvedex.seller.setting.safe.modifylogin.LoginPwdActivity
import com.lanvedex.seller.open
import com.lanvedex.seller.signIn
import com.lanvedex.seller.tap
import com.lanvedex.seller.text
import com.lanvedex.seller.toast
import com.lanvedex.seller.widget.edittext.CountDownTextView
import com.lanvedex.seller.utils.Settings
import com.netease.nim.uikit.api.NimUIKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The screens of LoginActivity (password and SMS sign-in, register, reset), against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val server = StandIn.server
    /**
     * Reassigned by the recreate test, so the After hook stops countdowns on the activity actually
     * in use.
     */
    private lateinit var login: LoginActivity

    @Before
    fun openLogin() {
        server.reset()
        // Clears any token an earlier test left behind, so the activity opens signed out.
        TokenDataSource.logout()
        Phone.grantAll()
        login = open(LoginActivity::class.java)
    }

    /**
     * idle() lets pending fragment transactions finish; first() throws NoSuchElementException if
     * no fragment of type F exists.
     */
    private inline fun <reified F : Fragment> screen(): View {
        idle()
        return login.supportFragmentManager.fragments.first { it is F }.view!!
    }

    /**
     * Safe calls skip fragments that have no view or no verification view, so forms that have no
     * countdown pass through.
     */
    @After
    fun stopCountdowns() = login.supportFragmentManager.fragments.forEach {
        it.view?.findViewById<CountDownTextView>(R.id.tv_verification)?.stopCountDown()
    }

    /**
     * The class name of the next activity the login screen starts.
     */
    private fun nextScreen() = login.awaitStarted().component!!.className

    @Test
    fun s2_passwordLoginStoresTheTokensSignsIntoNimAndRoutes() {
        val form = screen<LoginFragment>()
        form.enter(R.id.et_account_phone, "13800000003")
        form.enter(R.id.et_password, "seller123")
        form.tap(R.id.btn_login)

        // The seller 13800000003 is routed to UnderReviewActivity.
        assertEquals(UnderReviewActivity::class.java.name, nextScreen())
        assertEquals("13800000003", AccountManager.user.mobile)
        assertEquals(AccountManager.user.refreshToken, Settings.refreshToken)
        assertEquals(AccountManager.user.accessToken, TokenDataSource.token.accessToken)
        // Login also signs into NIM with the user's accid.
        assertEquals(AccountManager.user.yunxinBo.accid, NimUIKit.getAccount())
    }

    @Test
    fun s2_loginChecksTheMobileThenShowsTheServerMessage() {
        val form = screen<LoginFragment>()
        form.tap(R.id.btn_login)
        assertEquals(login.getString(R.string.tips_input_mobile), toast())
        // A seven-digit number is refused before any request.
        form.enter(R.id.et_account_phone, "1380000")
        form.tap(R.id.btn_login)
        assertEquals(login.getString(R.string.tips_number_invalid), toast())
        assertEquals(emptyList<String>(), server.calls)

        form.enter(R.id.et_account_phone, "13800000001")
        form.enter(R.id.et_password, "wrong123")
        form.tap(R.id.btn_login)
        idleUntil { toast() == "密码错误" }
        // The server's wrong-password message is shown and no screen is started.
        assertNull(shadowOf(login).peekNextStartedActivity())
    }

    @Test
    fun s3_registerAndResetSendNoCodeWithoutAValidPhone() {
        // Register and reset both check the phone before sending a code, so no request is made; a
        // form shown before comes back alone.
        login.tap(R.id.layout_register)
        screen<RegisterFragment>().tap(R.id.tv_verification)
        assertEquals(login.getString(R.string.tips_input_mobile), toast())
        // Back leaves the register form for the login form.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, null)
        login.tap(R.id.tv_recover_password)
        screen<ResetPwdFragment>().run {
            // Eleven digits starting with 2 are still refused, so the check is not only about
            // length.
            enter(R.id.et_phone_number, "23800000002")
            tap(R.id.tv_verification)
        }
        assertEquals(login.getString(R.string.tips_number_invalid), toast())
        assertEquals(emptyList<String>(), server.calls)

        // a form shown before comes back alone, in front of the login form
        login.onKeyDown(KeyEvent.KEYCODE_BACK, null)
        login.tap(R.id.layout_register)
        assertEquals(listOf(RegisterFragment::class.java), login.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass })
    }

    @Test
    fun s5_aRecreatedLoginKeepsTheShownFormAndItsBackStack() {
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        controller.get().tap(R.id.layout_register)
        // recreate() destroys and rebuilds the activity; login is reassigned so that shown() and
        // the After hook use the new one.
        login = controller.recreate().get()
        fun shown() = login.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass }
        assertEquals(listOf(RegisterFragment::class.java), shown())
        assertEquals(login.getString(R.string.title_register), login.text(R.id.tv_title))
        login.onKeyDown(KeyEvent.KEYCODE_BACK, null)
        assertEquals(listOf(LoginFragment::class.java), shown())
        // After Back shows the login form, one back-stack entry remains, the same count s6 sees
        // after a reset.
        assertEquals(1, login.supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun s3_s4_smsLoginSendsTheCodeWithItsCountdownChecksThePhoneAndCodeThenRoutesTheNewSeller() {
        login.tap(R.id.btn_login_with_message)
        val form = screen<MessageLoginFragment>()
        assertEquals(login.getString(R.string.title_sms_login), login.text(R.id.tv_title))
        form.tap(R.id.btn_login)
        assertEquals(login.getString(R.string.tips_input_mobile), toast())
        // A ten-digit number is refused.
        form.enter(R.id.et_phone_number, "1380000000")
        form.tap(R.id.btn_login)
        assertEquals(login.getString(R.string.tips_number_invalid), toast())
        assertEquals(emptyList<String>(), server.calls)
        form.enter(R.id.et_phone_number, "13800000002")
        form.tap(R.id.tv_verification)
        val countdown = form.findViewById<TextView>(R.id.tv_verification)
        // the first tick comes from an io timer: it may follow the server's answer
        idleUntil { toast() == login.getString(R.string.tip_send_verification_success) && countdown.text.toString().toIntOrNull() != null }
        assertFalse(countdown.isEnabled)
        // The text is the seconds left, and 50..60 allows for ticks that have already passed.
        assertTrue(countdown.text.toString().toInt() in 50..60)
        // taken off the window while counting and put back: it ends, so it can be tapped again
        (countdown.parent as ViewGroup).run { val at = indexOfChild(countdown); removeView(countdown); addView(countdown, at) }
        assertTrue(countdown.isEnabled)
        assertEquals(login.getString(R.string.settings_get_verification_code), countdown.text.toString())
        // Chooses a code sure to differ from the sent one: 111111 if the sent code is 000000,
        // otherwise 000000.
        form.enter(R.id.et_verification_code, if (server.smsCode("13800000002") == "000000") "111111" else "000000")
        form.tap(R.id.btn_login)
        idleUntil { toast() == "验证码错误" }

        form.enter(R.id.et_verification_code, server.smsCode("13800000002")!!)
        form.tap(R.id.btn_login)
        // The new seller 13800000002 is routed to CompleteInfoActivity.
        assertEquals(CompleteInfoActivity::class.java.name, nextScreen())
        assertEquals("13800000002", AccountManager.user.mobile)
    }

    @Test
    fun s5_registerButtonEnablesOnceAllFourAreFilledAndChecksRunInOrder() {
        login.tap(R.id.layout_register)
        val form = screen<RegisterFragment>()
        assertEquals(login.getString(R.string.title_register), login.text(R.id.tv_title))
        form.enter(R.id.et_phone_number, "12345")
        form.enter(R.id.et_password, "abc")
        form.enter(R.id.et_pwd_verification, "abc")
        assertFalse(form.findViewById<View>(R.id.btn_register).isEnabled)
        form.enter(R.id.et_verification_code, "1")
        // The button stays disabled until the fourth field has text, and the test idles until it
        // enables.
        idleUntil { form.findViewById<View>(R.id.btn_register).isEnabled }

        // Each pair applies a change, taps register and expects a toast, so the checks run in
        // order: phone validity, password, matching confirm, code, then empty phone. At step three
        // the password is abc12345 but the confirm is still abc, so tip_input_password repeats
        // until the confirm is changed.
        listOf({} to R.string.tips_number_invalid,
            { form.enter(R.id.et_phone_number, "13911112222") } to R.string.tip_input_password,
            { form.enter(R.id.et_password, "abc12345") } to R.string.tip_input_password,
            { form.enter(R.id.et_pwd_verification, "abc12346") } to R.string.tip_not_same_password,
            { form.enter(R.id.et_pwd_verification, "abc12345"); form.enter(R.id.et_verification_code, " ") }
                to R.string.tip_input_right_verification_code,
            { form.enter(R.id.et_phone_number, " ") } to R.string.tip_null_phone_number
        ).forEach { (change, message) ->
            change()
            form.tap(R.id.btn_register)
            assertEquals(login.getString(message), toast())
        }
        // None of these refusals reached the server.
        assertEquals(emptyList<String>(), server.calls)
    }

    @Test
    fun s5_registerWithTheSentCodeOpensCompleteInfo() {
        login.tap(R.id.layout_register)
        val form = screen<RegisterFragment>()
        form.enter(R.id.et_phone_number, "13800000001")
        form.enter(R.id.et_password, "abc12345")
        form.enter(R.id.et_pwd_verification, "abc12345")
        form.enter(R.id.et_verification_code, "123456")
        idleUntil { form.findViewById<View>(R.id.btn_register).isEnabled }
        form.tap(R.id.btn_register)
        // 13800000001 is already registered, and the server's message is shown as a toast.
        idleUntil { toast() == "该手机号已注册" }

        form.enter(R.id.et_phone_number, "13911112222")
        form.tap(R.id.tv_verification)
        idleUntil { server.smsCode("13911112222") != null }
        form.enter(R.id.et_verification_code, server.smsCode("13911112222")!!)
        form.tap(R.id.btn_register)
        assertEquals(CompleteInfoActivity::class.java.name, nextScreen())
        assertEquals("13911112222", AccountManager.user.mobile)
        // A newly registered seller has isCompleteData "0".
        assertEquals("0", AccountManager.user.isCompleteData)
    }

    @Test
    fun s6_resetPasswordChecksInOrderThenResetsAndGoesBackToLogin() {
        login.tap(R.id.tv_recover_password)
        val form = screen<ResetPwdFragment>()
        assertEquals(login.getString(R.string.title_reset_pwd), login.text(R.id.tv_title))
        // Same stepwise pattern as register, but here an empty phone is checked first, then its
        // validity, the password, the confirm and the code.
        listOf({} to R.string.tip_null_phone_number,
            { form.enter(R.id.et_phone_number, "1380000") } to R.string.tips_number_invalid,
            { form.enter(R.id.et_phone_number, "13800000001") } to R.string.tip_input_password,
            { form.enter(R.id.et_password, "new12345") } to R.string.tip_input_password,
            { form.enter(R.id.et_pwd_verification, "new12346") } to R.string.tip_not_same_password,
            { form.enter(R.id.et_pwd_verification, "new12345") } to R.string.tip_input_right_verification_code
        ).forEach { (change, message) ->
            change()
            form.tap(R.id.btn_reset)
            assertEquals(login.getString(message), toast())
        }
        assertEquals(emptyList<String>(), server.calls)

        form.tap(R.id.tv_verification)
        idleUntil { server.smsCode("13800000001") != null }
        form.enter(R.id.et_verification_code, server.smsCode("13800000001")!!)
        form.tap(R.id.btn_reset)
        idleUntil { toast() == login.getString(R.string.tip_modify_pwd_success) }
        // After a successful reset the login form is shown again, with one back-stack entry.
        assertEquals(1, login.supportFragmentManager.backStackEntryCount)
        assertEquals(login.getString(R.string.title_login), login.text(R.id.tv_title))
        assertTrue(login.supportFragmentManager.fragments.first { it is LoginFragment }.isVisible)
        // Logging in directly with the new password proves that the server's password changed.
        assertEquals("13800000001", LoginDataSource.loginByAccount("13800000001", "new12345").await().mobile)
    }

    @Test
    fun s7_eyeIconsShowAndHideThePasswords() {
        // The first tap selects the eye, sets the input class to plain text and removes the
        // password transformation; the second tap puts the transformation back.
        fun View.toggles(eye: Int, field: Int) {
            val input = findViewById<TextView>(field)
            assertTrue(input.transformationMethod is PasswordTransformationMethod)
            tap(eye)
            assertTrue(findViewById<View>(eye).isSelected)
            assertEquals(InputType.TYPE_CLASS_TEXT, input.inputType and InputType.TYPE_MASK_CLASS)
            assertFalse(input.transformationMethod is PasswordTransformationMethod)
            tap(eye)
            assertTrue(input.transformationMethod is PasswordTransformationMethod)
        }
        screen<LoginFragment>().toggles(R.id.iv_password_visible, R.id.et_password)
        login.tap(R.id.layout_register)
        screen<RegisterFragment>().run {
            toggles(R.id.iv_password_visible, R.id.et_password)
            toggles(R.id.iv_confirm_password_visible, R.id.et_pwd_verification)
        }
        login.onKeyDown(KeyEvent.KEYCODE_BACK, null)
        login.tap(R.id.tv_recover_password)
        screen<ResetPwdFragment>().run {
            toggles(R.id.iv_password_visible, R.id.et_password)
            toggles(R.id.iv_password_cofirm_visible, R.id.et_pwd_verification)
        }

        // LoginPwdActivity needs a signed-in seller; the same helper then checks its two password
        // fields.
        signIn()
        val safety = open(LoginPwdActivity::class.java).window.decorView
        safety.toggles(R.id.iv_password_visible, R.id.cet_pwd)
        safety.toggles(R.id.iv_password_confirm_visible, R.id.cet_pwd_validate)
    }
}
