/*
 * Shows the SMS-code login screen and passes its input to a MessageLoginPresent. onViewCreated
 * inflates nothing itself: it creates the presenter once the view exists and then wires the
 * controls. Each click reads the phone number and code fresh from the fields and trims them before
 * handing them to the presenter. The presenter answers through the show methods, which hand off to
 * LBRouter.
 */
package com.lanvedex.seller.login.message

import android.annotation.SuppressLint
import android.arch.lifecycle.LifecycleObserver
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.jakewharton.rxbinding2.widget.RxTextView
import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseFragment
import com.lanvedex.seller.ext.hideKeyboard
import com.lanvedex.seller.utils.LBRouter
import com.lanvedex.seller.widget.edittext.CountDownTextView
import com.lanvedex.seller.widget.edittext.ErrorEditText

class MessageLoginFragment : BaseFragment(), MessageLoginContract.View {

    override lateinit var presenter: MessageLoginContract.Present

    override fun getLifecycleObserver(): LifecycleObserver {
        return super.getLifecycleObserver()
    }

    override fun showMainActivity() {
        activity?.let {
            LBRouter.readyGoMainActivity(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // presenter is lateinit, so any use before this line throws.
        presenter = MessageLoginPresent(this)
        initView()
    }

    @SuppressLint("CheckResult")
    private fun initView() {
        // The countdown starts as soon as the request call returns, whatever the phone field
        // holds, even when it is empty.
        requireView().findViewById<CountDownTextView>(R.id.tv_verification).setOnClickListener {
            presenter.getVerificationCode(requireView().findViewById<ErrorEditText>(R.id.et_phone_number).text.toString().trim())
            requireView().findViewById<CountDownTextView>(R.id.tv_verification).startCountDown()
        }

        requireView().findViewById<Button>(R.id.btn_login).setOnClickListener {
            presenter.login(
                requireView().findViewById<ErrorEditText>(R.id.et_phone_number).text.toString().trim(),
                requireView().findViewById<ErrorEditText>(R.id.et_verification_code).text.toString().trim()
            )
        }

        // Hide the keyboard once a full six-character code has been typed
        RxTextView.textChanges(requireView().findViewById<ErrorEditText>(R.id.et_verification_code)).subscribe { edits ->
            if (edits.length == 6) {
                // This fires on every change that leaves exactly six characters. Deleting from
                // seven back to six hides the keyboard again.
                hideKeyboard()
            }
        }
    }


    override fun showUnderReviewView() {
        // The !! throws if the fragment is detached when the presenter calls back.
        // showMainActivity instead does nothing when activity is null.
        LBRouter.navigateToUnderReview(activity!!)
    }

    override fun showAuditingFailedView() {
        LBRouter.navigateToAuditinFailed(activity!!)
    }

    override fun showCompleteView() {
        LBRouter.readyGoComplete(activity!!)
    }

    companion object {
        /**
         * Takes no arguments, so the new fragment has no arguments bundle.
         */
        fun newInstance(): MessageLoginFragment {
            return MessageLoginFragment()
        }
    }
}
