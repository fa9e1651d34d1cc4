/*
 * Hosts three tab fragments in one content frame and switches between them when a bottom bar of
 * three text views is tapped. onCreate assigns the presenter before calling super.onCreate, then
 * runs initFragment, initView and initEvent in that order, because each later step reads the
 * fragment fields the earlier ones set. currentFragment is the shared state: initView seeds it,
 * and switchFragment both compares against it and updates it. The back key must be pressed twice
 * within a short window before the activity finishes and the process exits.
 */
package com.lanvedex.seller.main

import android.os.Bundle
import android.support.annotation.IdRes
import android.support.v4.app.FragmentTransaction
import android.support.v7.app.AlertDialog
import android.view.KeyEvent
import android.widget.TextView

import com.jaeger.library.StatusBarUtil
import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.base.BaseFragment
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.message.FragmentMessage
import com.lanvedex.seller.mine.FragmentMine
import com.lanvedex.seller.sales.FragmentSales
import com.lanvedex.seller.utils.LBRouter
import com.lanvedex.seller.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity(), MainContract.View {
    private lateinit var fragmentSales: FragmentSales
    private lateinit var fragmentMessage: FragmentMessage
    private lateinit var fragmentMine: FragmentMine
    // Tab now shown, set by initView and then only changed by switchFragment.
    private var currentFragment: BaseFragment? = null
    // MainPresent's init block also writes this property, so it already holds the same object
    // before the assignment in onCreate finishes.
    override lateinit var presenter: MainContract.Present

    companion object {
        /**
         * Milliseconds allowed between two back presses for the second one to exit.
         */
        private const val EXIT_DURATION = 2000
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        presenter = MainPresent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null)
        initFragment()
        initView()
        initEvent()
    }

    private fun initEvent() {
        tv_mine.setOnClickListener {
            // switchFragment returns null when this tab is already current, so the safe call skips
            // the commit while the bar is still re-selected.
            val fragmentTransaction = switchFragment(fragmentMine)
            fragmentTransaction?.commitAllowingStateLoss()
            switchBottomBar(R.id.tv_mine)
        }
        tv_message.setOnClickListener {
            val fragmentTransaction = switchFragment(fragmentMessage)
            fragmentTransaction?.commitAllowingStateLoss()
            switchBottomBar(R.id.tv_message)
        }
        tv_sales.setOnClickListener {
            val fragmentTransaction = switchFragment(fragmentSales)
            fragmentTransaction?.commitAllowingStateLoss()
            switchBottomBar(R.id.tv_sales)
        }
    }

    private fun initFragment() {
        // A recreated activity reuses the tabs the FragmentManager restored.
        val restored = supportFragmentManager.fragments
        // Example: if only FragmentMessage was restored, sales and mine become new instances that
        // are not yet added, so switchFragment adds them on their first tap.
        fragmentSales = restored.filterIsInstance<FragmentSales>().firstOrNull() ?: FragmentSales.newInstance()
        fragmentMessage = restored.filterIsInstance<FragmentMessage>().firstOrNull() ?: FragmentMessage.newInstance()
        fragmentMine = restored.filterIsInstance<FragmentMine>().firstOrNull() ?: FragmentMine.newInstance()
    }

    private fun initView() {
        // Recreated: the restored tab shown stays current, and its tab is selected.
        currentFragment = listOf<BaseFragment>(fragmentMessage, fragmentSales, fragmentMine).firstOrNull { it.isAdded && !it.isHidden }
        currentFragment?.let {
            // Any visible fragment other than sales or mine maps to the message tab.
            switchBottomBar(if (it == fragmentSales) R.id.tv_sales else if (it == fragmentMine) R.id.tv_mine else R.id.tv_message)
            // Returning here keeps a second fragmentMessage from being added over the restored
            // one.
            return
        }
        val beginTransaction = supportFragmentManager.beginTransaction()
        // On a first launch only the message tab is added; the other tabs are added on their first
        // switch.
        beginTransaction.add(R.id.frame_content, fragmentMessage, "fragmentStore")
                .commit()
        currentFragment = fragmentMessage
        tv_message.isSelected = true
    }

    private fun checkInfoIsCompleted() {
        val user = AccountManager.user
        if (user.isSellerData == "0") {
            showDialog()
        }
    }

    private fun showDialog() {
        AlertDialog.Builder(this).setTitle(R.string.dialog_title_compelete)
                .setMessage(R.string.dialog_message_complete)
                .setPositiveButton(R.string.dialog_positive_complete) { _, _ ->
                    LBRouter.readyGoComplete(this)
                }
                .setNegativeButton(R.string.dialog_negative_complete) { _, _ ->
                    dismissProgress()
                    System.exit(0)
                }.create().show()
    }

    private fun switchBottomBar(@IdRes id: Int) {
        // Exactly one item ends up selected when id matches one of the three, and any other id
        // clears all three.
        tv_sales.isSelected = id == R.id.tv_sales
        tv_mine.isSelected = id == R.id.tv_mine
        tv_message.isSelected = id == R.id.tv_message
    }

    /** Hides the current fragment and shows or adds the target; returns null if it is already shown. */
    private fun switchFragment(target: BaseFragment): FragmentTransaction? {
        // When null is returned, the transaction begun here is never committed.
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        if (target == currentFragment) {
            return null
        }
        if (!target.isAdded) {
            currentFragment?.let { fragmentTransaction.hide(it) }
            fragmentTransaction.add(R.id.frame_content, target)
        } else {
            // The non-null assertion relies on initView having already set currentFragment.
            fragmentTransaction.hide(currentFragment!!)
                    .show(target)
        }
        // Updated before the caller commits, so the field names the target even though the
        // transaction is applied later.
        currentFragment = target
        return fragmentTransaction
    }

    // Time of the last back press that showed the hint, so with 0 the first press always shows it.
    private var exitTime: Long = 0

    // Back must be pressed twice within EXIT_DURATION to exit the app.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {
            // Example: a press at 10000 ms with exitTime 0 shows the toast and stores 10000, then
            // a press at 11500 ms is within 2000 ms and exits, while one at 12500 ms would show
            // the toast again.
            return if (System.currentTimeMillis() - exitTime > EXIT_DURATION) {
                ToastUtils.showToast(R.string.press_again_exit)
                exitTime = System.currentTimeMillis()
                true
            } else {
                finish()
                System.exit(0)
                true
            }
        }
        // Other keys, and back events that are not key-down, fall through to the default handling.
        return super.onKeyDown(keyCode, event)
    }
}
