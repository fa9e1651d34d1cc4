/*
 * Hosts the after-sale screen, which switches between repair, barter and refund fragments under a
 * three-tab switch button. onCreate builds or recovers the fragments before it sets up the views,
 * because the first transaction and the tab listener read those lateinit fields. currentFragment
 * is the shared state: the first transaction sets it to repair, and each switch hides it, shows or
 * adds the target, and then replaces it.
 */
package com.lanvedex.seller.aftersale

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lanvedex.seller.R
import com.lanvedex.seller.aftersale.barter.BarterFragment
import com.lanvedex.seller.aftersale.refund.RefundFragment
import com.lanvedex.seller.aftersale.repair.RepairFragment
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.utils.LBRouter
import com.lanvedex.seller.widget.SwitchMultiButton

class AfterSaleActivity : BaseActivity(), AfterSaleContract.View {

    /**
     * It gets the same object twice: onCreate assigns it, and AfterPresent's init assigns it as
     * well.
     */
    override lateinit var presenter: AfterSaleContract.Present

    private var currentFragment: Fragment? = null
    private lateinit var repairFragment: RepairFragment
    private lateinit var barterFragment: BarterFragment
    private lateinit var refundFragment: RefundFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate, so the presenter is already set when the base class's
        // onCreate runs.
        presenter = AfterPresent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_after_sale)
        initFragment()
        initViewAndEvent()
    }

    private fun initFragment() {
        // All three fragments are built up front, each with its AfterSaleType code, unless the
        // manager restored them (tagged with their class names) when the screen was recreated.
        barterFragment = supportFragmentManager.findFragmentByTag(BarterFragment::class.java.name) as BarterFragment? ?: BarterFragment.getInstance(AfterSaleType.BARTER)
        repairFragment = supportFragmentManager.findFragmentByTag(RepairFragment::class.java.name) as RepairFragment? ?: RepairFragment.getInstance(AfterSaleType.REPAIR)
        refundFragment = supportFragmentManager.findFragmentByTag(RefundFragment::class.java.name) as RefundFragment? ?: RefundFragment.getInstance(AfterSaleType.REFUND)
    }

    private fun initViewAndEvent() {
        findViewById<ImageView>(R.id.iv_right).setOnClickListener { LBRouter.navigateToAfterSearch(this) }
        findViewById<TextView>(R.id.tv_title).setText(R.string.title_after_sale)

        findViewById<ImageView>(R.id.iv_back).run {
            visibility = View.VISIBLE
            setOnClickListener { finish() }
        }
        /*********** show the repair fragment first ************/
        supportFragmentManager.beginTransaction().apply {
            // Repair is tab 0, so it is added first and recorded as current before any switch can
            // run. A recreated screen's switch starts at tab 0 again: the restored repair fragment
            // is shown and the other restored ones hidden.
            if (repairFragment.isAdded) {
                show(repairFragment)
                listOf(barterFragment, refundFragment).filter { it.isAdded }.forEach { hide(it) }
            } else add(R.id.fragment_content, repairFragment, repairFragment.javaClass.name)
            // commitNow runs the transaction synchronously, so isAdded is already true when the
            // first tab switch checks it. The state-loss variant does not throw if the activity's
            // state was already saved.
            commitNowAllowingStateLoss()
            currentFragment = repairFragment
        }

        findViewById<SwitchMultiButton>(R.id.switch_tab).setOnSwitchListener(object : SwitchMultiButton.OnSwitchListener {
            override fun onSwitch(position: Int, tabText: String) {
                // Positions other than 0, 1 and 2 are ignored.
                when (position) {
                    0 -> switchFragment(repairFragment)?.commitNowAllowingStateLoss()
                    1 -> switchFragment(barterFragment)?.commitNowAllowingStateLoss()
                    2 -> switchFragment(refundFragment)?.commitNowAllowingStateLoss()
                }
            }
        })
    }

    /**
     * Builds, but does not commit, the move from currentFragment to the target. It returns null
     * when the target is already current, so the caller's ?. skips the commit. Example: the first
     * switch from repair (tab 0) to refund (tab 2) hides repair and adds refund under its
     * class-name tag, which is the tag initFragment looks up on recreation.
     */
    private fun switchFragment(targetFragment: Fragment): FragmentTransaction? {
        val transaction = supportFragmentManager.beginTransaction()
        if (targetFragment == currentFragment) return null
        if (targetFragment.isAdded) {
            transaction.hide(currentFragment as Fragment).show(targetFragment);
        } else {
            if (currentFragment != null) {
                transaction.hide(currentFragment as Fragment)
            }
            transaction.add(R.id.fragment_content, targetFragment, targetFragment.javaClass.name)
        }
        // currentFragment moves as soon as the transaction is built, before the caller commits it.
        currentFragment = targetFragment
        return transaction
    }
}
