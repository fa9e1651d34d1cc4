/*
 * Hosts the account login, register, password reset and message login fragments in one container
 * and switches among them by hiding and showing. Each switch is a back stack transaction tagged
 * with a name. currentFragment, the title text and the back icon are kept in step by hand: the
 * show methods set them going forward, and onKeyDown pops one entry and reads the new top tag to
 * set them back. Presenters are created next to their fragments, in initView on a fresh start or
 * in onAttachFragment for fragments the system restores.
 */
package com.lanvedex.seller.login

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lanvedex.login.register.RegisterFragment
import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseFragment
import com.lanvedex.seller.login.account.LoginFragment
import com.lanvedex.seller.login.account.LoginPresenter
import com.lanvedex.seller.login.message.MessageLoginFragment
import com.lanvedex.seller.login.message.MessageLoginPresent
import com.lanvedex.seller.login.register.RegisterPresent
import com.lanvedex.seller.login.reset.ResetPwdFragment
import com.lanvedex.seller.login.reset.ResetPwdPresent

class LoginActivity : AppCompatActivity(), ILoginRouter {
    /**
     * Default instances keep these fields non-null. initView replaces them on a fresh start and
     * onAttachFragment on restore, so the identity checks against currentFragment compare with the
     * instances actually held by the FragmentManager.
     */
    private var registerFragment: RegisterFragment = RegisterFragment()
    private var registerPresent: RegisterPresent? = null

    private var loginFragment: LoginFragment = LoginFragment()
    private var loginPresenter: LoginPresenter? = null

    private var resetFragment: ResetPwdFragment = ResetPwdFragment()
    private var resetPwdPresent: ResetPwdPresent? = null

    private var messageLoginPresent: MessageLoginPresent? = null
    private var messageLoginFragment: MessageLoginFragment = MessageLoginFragment()

    /**
     * The fragment now on screen. showFragment compares against it to skip a repeat and to know
     * what to hide, and onKeyDown resets it after a pop.
     */
    private var currentFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        initView(savedInstanceState)
    }

    /**
     * Each fragment is attached before its onCreate reads the presenter, those the FragmentManager
     * restores when the activity is recreated too: these take the field's place and get a presenter.
     */
    override fun onAttachFragment(fragment: Fragment?) {
        super.onAttachFragment(fragment)
        when (fragment) {
            is RegisterFragment -> registerPresent = RegisterPresent(fragment).also { registerFragment = fragment }
            is LoginFragment -> loginPresenter = LoginPresenter(fragment).also { loginFragment = fragment }
            is ResetPwdFragment -> resetPwdPresent = ResetPwdPresent(fragment).also { resetFragment = fragment }
            is MessageLoginFragment -> messageLoginPresent = MessageLoginPresent(fragment).also { messageLoginFragment = fragment }
        }
    }

    private fun initView(savedInstanceState: Bundle?) {
        // A null bundle means a fresh start. On recreation the FragmentManager has already
        // restored the fragments and the back stack, so nothing is added here.
        if (savedInstanceState == null) {
            registerFragment = RegisterFragment.newInstance()
            registerPresent = RegisterPresent(registerFragment)

            loginFragment = LoginFragment.newInstance()
            loginPresenter = LoginPresenter(loginFragment)

            resetFragment = ResetPwdFragment.newInstance()
            resetPwdPresent = ResetPwdPresent(resetFragment)

            messageLoginFragment = MessageLoginFragment.newInstance()
            messageLoginPresent = MessageLoginPresent(messageLoginFragment)

            // The first screen gets its own back stack entry, LOGIN_ACCOUNT, so the count is 1
            // while only login shows. onKeyDown treats that count as the bottom and finishes the
            // activity rather than popping it.
            supportFragmentManager.beginTransaction()
                    .addToBackStack(LOGIN_ACCOUNT)
                    .add(R.id.frame_login, loginFragment)
                    .commit()
            this.currentFragment = loginFragment
            this.findViewById<TextView>(R.id.tv_title).setText(R.string.title_login)
            //默认不显示返回按钮
            showBackIcon(false)
        } else {
            // Recreated: the restored fragments and back stack stay, and the one shown is current.
            currentFragment = listOf<BaseFragment>(loginFragment, registerFragment, resetFragment, messageLoginFragment).first { it.isAdded && !it.isHidden }
            this.findViewById<TextView>(R.id.tv_title).setText(when (currentFragment) {
                registerFragment -> R.string.title_register
                resetFragment -> R.string.title_reset_pwd
                messageLoginFragment -> R.string.title_sms_login
                else -> R.string.title_login
            })
            // Only the login screen hides the back icon.
            showBackIcon(currentFragment != loginFragment)
        }
        // The toolbar back icon takes the same path as the hardware back key. The event is null
        // because onKeyDown reads only the key code.
        this.findViewById<ImageView>(R.id.iv_back).setOnClickListener({
            onKeyDown(KeyEvent.KEYCODE_BACK, null)
        })
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space in the layout.
     */
    private fun showBackIcon(show: Boolean) {
        if (show) {
            findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_back).visibility = View.INVISIBLE
        }
    }

    /**
     * Builds but does not commit the transaction that brings targetFragment forward; the caller
     * commits it. It returns null when the target is already current, so the ?. at each call site
     * skips both the commit and the back stack entry. A fragment not yet added is added over the
     * hidden current one, and an added one is only shown again. currentFragment is updated here,
     * before the commit runs.
     */
    private fun showFragment(targetFragment: BaseFragment, tag: String): android.support.v4.app.FragmentTransaction? {
        val transaction = supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.window_push_enter, R.anim.window_push_exit, R.anim.window_pop_enter,
                        R.anim.window_pop_exit)
                .addToBackStack(tag)
        if (targetFragment == currentFragment) {
            //do nothing
            return null
        } else {
            if (!targetFragment.isAdded) {
                currentFragment?.let { transaction.hide(it) }
                transaction.add(R.id.frame_login, targetFragment)
                currentFragment = targetFragment
            } else {
                transaction.hide(currentFragment!!)
                        .show(targetFragment)
                currentFragment = targetFragment
            }
        }
        return transaction
    }

    override fun showRegister() {
        // commitAllowingStateLoss lets the switch go through even after the state is saved, where
        // commit would throw. A change made then may be lost if the activity is recreated.
        showFragment(registerFragment, REGISTER)?.commitAllowingStateLoss()
        this.findViewById<TextView>(R.id.tv_title).setText(R.string.title_register)
        showBackIcon(true)
    }

    override fun showForgetPwd() {
        showFragment(resetFragment, MODIFY_PWD)?.commitAllowingStateLoss()
        this.findViewById<TextView>(R.id.tv_title).setText(R.string.title_reset_pwd)
        showBackIcon(true)
    }

    override fun showLoginByMessage() {
        showFragment(messageLoginFragment, LOGIN_MESSAGE)?.commitAllowingStateLoss()
        this.findViewById<TextView>(R.id.tv_title).setText(R.string.title_sms_login)
        showBackIcon(true)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: login, then register, then forget password gives the entries login_account,
            // register, modify_pwd, a count of 3. Back pops modify_pwd and the top is register, so
            // currentFragment and the title return to register and the back icon stays shown. At a
            // count of 1 only login is left, and the activity finishes.
            if (supportFragmentManager.backStackEntryCount > 1) {
                // The pop is immediate so that the count and the top entry read next already
                // reflect it.
                supportFragmentManager.popBackStackImmediate()
                val entry = supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1)
                // Every addToBackStack call uses one of the four constants, so the name is set and
                // one branch matches. Only LOGIN_ACCOUNT hides the back icon, because the other
                // screens are reached from login.
                when (entry.name!!) {
                    MODIFY_PWD -> {
                        currentFragment = resetFragment
                        this.findViewById<TextView>(R.id.tv_title).setText(R.string.title_reset_pwd)
                    }
                    LOGIN_ACCOUNT -> {
                        currentFragment = loginFragment
                        this.findViewById<TextView>(R.id.tv_title).setText(R.string.title_login)
                        showBackIcon(false)
                    }
                    REGISTER -> {
                        currentFragment = registerFragment
                        this.findViewById<TextView>(R.id.tv_title).setText(R.string.title_register)
                    }
                    LOGIN_MESSAGE -> {
                        currentFragment = messageLoginFragment
                        this.findViewById<TextView>(R.id.tv_title).setText(R.string.title_sms_login)
                    }
                }

            } else {
                finish()
            }
        }
        return false
    }

    override fun showLoginView(modifyPwd: String) {
        // Goes back one screen through the back key path, so a screen opened from login returns to
        // login.
        onKeyDown(KeyEvent.KEYCODE_BACK, null)
    }


    /**
     * Back stack entry names. onKeyDown maps the top entry back to its fragment and title.
     */
    companion object {
        const val REGISTER = "register"
        const val LOGIN_ACCOUNT = "login_account"
        const val LOGIN_MESSAGE = "login_message"
        const val MODIFY_PWD = "modify_pwd"
    }
}
