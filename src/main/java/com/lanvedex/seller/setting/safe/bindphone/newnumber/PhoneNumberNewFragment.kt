/*
 * Lets the user enter a new phone number and a verification code, then submits both through the
 * presenter. The verification button checks the number, starts its countdown and asks the
 * presenter for a code. The finish button sends the number and code with a fixed type. When the
 * presenter reports success, the cached user's mobile number is updated and the host activity
 * closes.
 */
package com.lanvedex.seller.setting.safe.bindphone.newnumber

import android.arch.lifecycle.LifecycleObserver
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText

import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseFragment
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.ext.hideKeyboard
import com.lanvedex.seller.utils.LoginMessageChecker
import com.lanvedex.seller.widget.edittext.ClearEditText
import com.lanvedex.seller.widget.edittext.CountDownTextView

class PhoneNumberNewFragment : BaseFragment(), PhoneNumberNewContract.View {
    companion object {
        private const val ARGUMENT_PHONE_NUMBER = "argument_phone_number"
        private const val TYPE_SAFETY_QUESTION = "1"
        /**
         * The finish button always sends this value as the type argument of modifyMobile.
         */
        private const val TYPE_IDENTIFYING_CODE = "0"

        /**
         * Stores the number in the arguments bundle, which Android restores with the fragment when
         * it is recreated.
         */
        fun newInstance(phoneNumber: String): PhoneNumberNewFragment {
            val result = PhoneNumberNewFragment()
            val bundle = Bundle()
            bundle.putString(ARGUMENT_PHONE_NUMBER, phoneNumber)
            result.arguments = bundle
            return result
        }
    }

    override lateinit var presenter: PhoneNumberNewContract.Presenter
    override fun getLifecycleObserver(): LifecycleObserver = super.getLifecycleObserver()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View? = inflater.inflate(R.layout.fragment_phone_number_new, container, false)

    /**
     * Updating AccountManager.user before finishing lets other screens read the new number at
     * once; if the fragment is detached, activity is null and nothing is finished.
     */
    override fun modifyMobileSuccess(phoneNumber: String) {
        AccountManager.user.mobile = phoneNumber
        activity?.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        this.view!!.findViewById<CountDownTextView>(R.id.tv_verification).setOnClickListener {
            // A code is requested only when LoginMessageChecker accepts the typed number. The
            // countdown starts before the request goes out, so it runs even if the request fails.
            if (LoginMessageChecker.checkPhoneNumber(this.view!!.findViewById<ClearEditText>(R.id.cet_phone_number).text.toString())) {
                this.view!!.findViewById<CountDownTextView>(R.id.tv_verification).startCountDown()
                presenter.getVerificationCode(this.view!!.findViewById<ClearEditText>(R.id.cet_phone_number).text.toString())
            }
        }
        // The lambda returns true for every action, not only Done, so each editor action on this
        // field counts as handled.
        this.view!!.findViewById<EditText>(R.id.cet_verification_code).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard()
            }
            true
        }
        this.view!!.findViewById<Button>(R.id.btn_finish).setOnClickListener {
            hideKeyboard()
            // Both fields are read at tap time. This path does not run LoginMessageChecker on the
            // number before sending it.
            presenter.modifyMobile(
                    TYPE_IDENTIFYING_CODE,
                    this.view!!.findViewById<ClearEditText>(R.id.cet_phone_number).text.toString(),
                    this.view!!.findViewById<EditText>(R.id.cet_verification_code).text.toString()
            )
        }
    }
}
