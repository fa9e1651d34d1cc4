/*
 * Screen that confirms the current phone number. Taps read the text fields and pass them to the
 * presenter. The presenter answers through setPhoneNumber and validateSuccess, and validateSuccess
 * moves on through the host's router. The presenter must be assigned before onViewCreated runs,
 * because the listeners use it.
 */
package com.lanvedex.seller.setting.safe.bindphone.old

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseFragment
import com.lanvedex.seller.ext.hideKeyboard
import com.lanvedex.seller.setting.safe.bindphone.IPhoneNumberRouter
import kotlinx.android.synthetic.main.fragment_phone_number_old.*

class PhoneNumberOldFragment : BaseFragment(), PhoneNumberOldContract.View {

    override lateinit var presenter: PhoneNumberOldContract.Presenter

    // Set in onAttach only when the host implements IPhoneNumberRouter; otherwise validateSuccess
    // fails on the uninitialized property.
    private lateinit var phoneNumberRouter: IPhoneNumberRouter

    companion object {
        private const val ARGUMENT_PHONE_NUMBER = "argument_phone_number"

        fun newInstance(phoneNumber: String): PhoneNumberOldFragment = PhoneNumberOldFragment().apply {
            arguments = Bundle().apply {
                this.putString(ARGUMENT_PHONE_NUMBER, phoneNumber)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_phone_number_old, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tv_verification.setOnClickListener {
            // The countdown starts on every tap, before the presenter's empty and format checks
            // run.
            tv_verification.startCountDown()
            presenter.getVerificationCode(cet_phone_number.text.toString())
        }
        cet_verification_code.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE){
                hideKeyboard()
            }
            // Returns true for every action, so the editor consumes all of them; the keyboard is
            // hidden only for DONE.
            return@setOnEditorActionListener true
        }
        btn_finish.setOnClickListener {
            hideKeyboard()
            // Both fields are sent as typed; only the presenter checks that the code is not empty.
            presenter.checkVerification(cet_phone_number.text.toString(), cet_verification_code.text.toString())
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is IPhoneNumberRouter){
            phoneNumberRouter = context
        }
    }

    override fun validateSuccess() {
        phoneNumberRouter.showNewPhoneNumber()
    }

    override fun setPhoneNumber(phoneNumber: String) {
        cet_phone_number.text = phoneNumber
    }
}
