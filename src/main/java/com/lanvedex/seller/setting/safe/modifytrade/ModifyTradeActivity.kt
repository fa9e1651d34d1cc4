/*
 * Hosts the trade password flow as fragments in one container. It opens on the modify page when
 * the user already has a self password, and on the mobile validation page otherwise. Pages move
 * forward through the ITradeRouter calls, which use showFragment to hide the visible fragment, add
 * or show the next one and push a back stack entry named by a companion tag. The back key and the
 * title bar arrow both pop one entry and read the new top entry's name to restore currentFragment
 * and the title, so currentFragment must track the back stack by hand. When TradePresenter reports
 * a successful password change, the user is marked and the activity closes.
 */
package com.lanvedex.seller.setting.safe.modifytrade

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.setting.safe.modifytrade.validate.NewTradePwdFragment
import com.lanvedex.seller.setting.safe.modifytrade.validate.confirmtrade.ConfirmTradePresent
import com.lanvedex.seller.setting.safe.modifytrade.validate.confirmtrade.ConfirmTradePwdFragment
import com.lanvedex.seller.setting.safe.modifytrade.validate.modifytrade.ModifyTradePresent
import com.lanvedex.seller.setting.safe.modifytrade.validate.modifytrade.ModifyTradePwdFragment
import com.lanvedex.seller.setting.safe.modifytrade.validate.validatemobile.ValidateMobileFragment
import com.lanvedex.seller.setting.safe.modifytrade.validate.validatemobile.ValidateMobilePresent

class ModifyTradeActivity : BaseActivity(), ITradeRouter, TradeContract.View {

    /**
     * Each tag names a back stack entry, and onKeyDown maps the top entry's name back to its
     * fragment, so every entry pushed here must use one of these tags.
     */
    companion object {
        const val VALIDATE_MOBILE = "validate_mobile"
        const val MODIFY_TRADE = "modify_trade"
        const val SET_NEW_TRADE = "new_trade"
        const val CONFIRM_TRADE = "confirm_trade"
    }

    override lateinit var presenter: TradeContract.Present

    private lateinit var newTradePwdFragment: NewTradePwdFragment
    private lateinit var validateMobileFragment: ValidateMobileFragment
    private lateinit var modifyTradePwdFragment: ModifyTradePwdFragment
    private lateinit var confirmTradePwdFragment: ConfirmTradePwdFragment
    /**
     * The fragment that showFragment treats as visible, and null only before initFragment runs. It
     * is not read back from the FragmentManager, so every push and every pop must update it.
     */
    private var currentFragment: Fragment? = null

    /**
     * Read once when the activity object is built, before onCreate, so later changes to the user
     * do not reach the starting page or the titles.
     */
    private val hasSetTradePwd = AccountManager.getUser().isSetSelfPwd

    override fun modifyTransactionSuccess() {
        // Records on the shared user object that a safe password now exists, then closes the whole
        // flow.
        AccountManager.getUser().isSetSafePwd = "1"
        finish()
    }

    override fun sendVerificationSuccess() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // TradePresenter's init also assigns itself to presenter, so both assignments hold the
        // same object.
        presenter = TradePresenter(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_trade)
        initFragment()
        initViewAndEvent()
    }

    private fun initFragment() {
        //第一次设置
        validateMobileFragment = ValidateMobileFragment.instance()
        ValidateMobilePresent(validateMobileFragment)

        modifyTradePwdFragment = ModifyTradePwdFragment.instance()
        //modifyPwdPresent
        ModifyTradePresent(modifyTradePwdFragment)

        newTradePwdFragment = NewTradePwdFragment.getInstance()

        // The first page is pushed onto the back stack too, so a count of 1 means only the
        // starting page is left, and onKeyDown then finishes instead of popping.
        if (hasSetTradePwd) {
            currentFragment = modifyTradePwdFragment
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_content, modifyTradePwdFragment, MODIFY_TRADE)
                    .addToBackStack(MODIFY_TRADE)
                    .commit()
        } else {
            currentFragment = validateMobileFragment
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_content, validateMobileFragment, VALIDATE_MOBILE)
                    .addToBackStack(VALIDATE_MOBILE)
                    .commit()
        }
    }

    @SuppressLint("CheckResult")
    private fun initViewAndEvent() {
        if (hasSetTradePwd) {
            findViewById<TextView>(R.id.tv_title).setText(R.string.title_modify_trade)
        } else {
            findViewById<TextView>(R.id.tv_title).setText(R.string.title_validate_mobile)
        }
        findViewById<ImageView>(R.id.iv_back).run {
            visibility = View.VISIBLE
            // The arrow goes through onKeyDown with a null event, so it shares the pop-or-finish
            // logic of the hardware back key.
            findViewById<ImageView>(R.id.iv_back).setOnClickListener {
                this@ModifyTradeActivity.onKeyDown(KeyEvent.KEYCODE_BACK, null)
            }
        }
    }

    override fun showValidatePage() {
        val transaction = showFragment(validateMobileFragment, VALIDATE_MOBILE)
        transaction?.commitAllowingStateLoss()
        // Sets the validate title directly, unlike the other pages, whose titles depend on
        // hasSetTradePwd.
        findViewById<TextView>(R.id.tv_title).setText(R.string.title_validate_mobile)
    }

    override fun showNewTradePwdPage() {
        val transaction = showFragment(newTradePwdFragment, SET_NEW_TRADE)
        transaction?.commitAllowingStateLoss()
        setPageTitle()
    }

    private fun setPageTitle() {
        if (hasSetTradePwd) {
            findViewById<TextView>(R.id.tv_title).setText(R.string.title_modify_trade)
        } else {
            findViewById<TextView>(R.id.tv_title).setText(R.string.title_set_trade)
        }
    }

    override fun showConfirmTradePwdPage(password: String) {
        // A new fragment is built on each call to carry the password, so it never equals
        // currentFragment and is always added, never re-shown.
        confirmTradePwdFragment = ConfirmTradePwdFragment.getInstance(password)
        ConfirmTradePresent(confirmTradePwdFragment)
        val transaction = showFragment(confirmTradePwdFragment, CONFIRM_TRADE)
        transaction?.commitAllowingStateLoss()
        setPageTitle()
    }

    /**
     * Builds a transaction with push animations and a back stack entry named tag. It then hides
     * the current fragment and either adds the target, if it was never attached, or shows it, if
     * it is already attached. When the target is already current it returns null and leaves the
     * transaction uncommitted, and callers commit the result themselves.
     */
    private fun showFragment(targetFragment: Fragment, tag: String): FragmentTransaction? {
        val transaction = supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.window_push_enter,
                        R.anim.window_push_exit,
                        R.anim.window_pop_enter,
                        R.anim.window_pop_exit)
                .addToBackStack(tag)
        // Example: calling showNewTradePwdPage twice in a row pushes only one new_trade entry,
        // because the second call stops here.
        if (targetFragment == currentFragment) {
            return null
        }
        if (!targetFragment.isAdded) {
            currentFragment?.let { transaction.hide(it) }
            transaction.add(R.id.fragment_content, targetFragment)
            currentFragment = targetFragment
        } else {
            currentFragment?.let { transaction.hide(it) }
            transaction.show(targetFragment)
            currentFragment = targetFragment
        }
        return transaction
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: after modify_trade and then new_trade, the count is 2. Popping removes
            // new_trade and reverses its hide and add, and the new top entry, modify_trade,
            // restores the modify fragment and its title.
            if (supportFragmentManager.backStackEntryCount > 1) {
                supportFragmentManager.popBackStackImmediate()
                val backStackEntryAt = supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1)
                // The !! relies on every entry in this activity being pushed with a name, which
                // each addToBackStack call here supplies.
                when (backStackEntryAt.name!!) {
                    VALIDATE_MOBILE -> {
                        currentFragment = validateMobileFragment
                        findViewById<TextView>(R.id.tv_title).setText(R.string.title_validate_mobile)
                    }
                    MODIFY_TRADE -> {
                        currentFragment = modifyTradePwdFragment
                        setPageTitle()
                    }
                    SET_NEW_TRADE -> {
                        currentFragment = newTradePwdFragment
                        setPageTitle()
                    }
                    CONFIRM_TRADE -> {
                        // Reachable only after showConfirmTradePwdPage, which is what initializes
                        // confirmTradePwdFragment.
                        currentFragment = confirmTradePwdFragment
                        setPageTitle()
                    }
                }
            } else {
                this.finish()
            }
        }
        return false
    }

    override fun finishAll() {
        this.finish()
    }
}
