/*
 * Hosts the change-mobile-number flow. It builds three fragments, wires each to a presenter with
 * the number from the launching intent, and starts on the old-number fragment. Its view contract
 * includes IPhoneNumberRouter, so showOldPhoneNumber and showNewPhoneNumber swap the container's
 * fragment with animations and a back stack entry.
 */
package com.lanvedex.seller.setting.safe.bindphone

import android.arch.lifecycle.LifecycleObserver
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.setting.safe.bindphone.current.PhoneNumberCurrentFragment
import com.lanvedex.seller.setting.safe.bindphone.current.PhoneNumberCurrentPresenter
import com.lanvedex.seller.setting.safe.bindphone.newnumber.PhoneNumberNewFragment
import com.lanvedex.seller.setting.safe.bindphone.old.PhoneNumberOldFragment
import com.lanvedex.seller.setting.safe.bindphone.old.PhoneNumberOldPresenter

class PhoneNumberActivity : BaseActivity(), PhoneNumberContract.View {

    override lateinit var presenter: PhoneNumberContract.Present

    private lateinit var phoneNumberOldFragment: PhoneNumberOldFragment
    private lateinit var phoneNumberNewFragment: PhoneNumberNewFragment
    private lateinit var phoneNumberCurrentFragment: PhoneNumberCurrentFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created first so the lateinit presenter is already assigned when BaseActivity.onCreate
        // runs; the presenter sets itself on this view in its init.
        presenter = PhoneNumberPresent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_phone_number)
        val phoneNumber = intent.getStringExtra("extra_phone_number")
        phoneNumberOldFragment = PhoneNumberOldFragment()
        phoneNumberNewFragment = PhoneNumberNewFragment()
        phoneNumberCurrentFragment = PhoneNumberCurrentFragment()

        PhoneNumberOldPresenter(phoneNumberOldFragment, phoneNumber)
        // PhoneNumberNewPresenter assigns itself to the fragment's presenter in its init, so the
        // fragment holds the reference and the return value need not be kept.
        PhoneNumberNewPresenter(phoneNumberNewFragment, phoneNumber)
        PhoneNumberCurrentPresenter(phoneNumberCurrentFragment, phoneNumber)

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // The first fragment is added without a back stack entry, so Back from it leaves the
        // activity; commitAllowingStateLoss does not throw if state is already saved.
        fragmentTransaction.add(R.id.container, phoneNumberOldFragment).commitAllowingStateLoss()

        setTopTitle(R.string.title_modify_mobile)

        findViewById<ImageView>(R.id.iv_back).apply {
            visibility = View.VISIBLE
            // Finishes the whole activity, skipping any fragments on the back stack.
            setOnClickListener { finish() }
        }
    }

    override fun getLifecycleObserver(): LifecycleObserver = super.getLifecycleObserver()

    /**
     * Replaces the container's fragment and records the transaction under tag, so Back pops to the
     * previous step; the four animations cover enter and exit, and their reverse on pop.
     */
    private fun showFragment(fragment: Fragment, tag: String) {
        val fragmentTransaction = supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.window_push_enter,
                        R.anim.window_push_exit,
                        R.anim.window_pop_enter,
                        R.anim.window_pop_exit)
        fragmentTransaction.replace(R.id.container, fragment)
        fragmentTransaction.addToBackStack(tag)
        when (fragment) {
            phoneNumberCurrentFragment -> setTopTitle(R.string.title_modify_mobile)
            phoneNumberNewFragment -> setTopTitle(R.string.title_modify_mobile)
            phoneNumberCurrentFragment -> setTopTitle(R.string.title_modify_mobile)
        }
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun showOldPhoneNumber() {
        showFragment(phoneNumberOldFragment, "old_number")
    }

    override fun showNewPhoneNumber() {
        showFragment(phoneNumberNewFragment, "show_new_number")
    }

    private fun setTopTitle(@StringRes title: Int) {
        findViewById<TextView>(R.id.tv_title).setText(title)
    }
}
