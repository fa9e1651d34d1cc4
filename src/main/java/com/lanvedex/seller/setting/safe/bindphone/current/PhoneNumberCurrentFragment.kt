/*
 * Shows the account's current phone number and passes a button tap on to a router that the host
 * activity supplies. The presenter fills in the number through setPhoneNumber. A tap goes to
 * presenter.onShowOldPhoneNumberClick, which calls back into showOldPhoneNumber, and that hands
 * the step to the router. The router is captured in onAttach, so the host activity must implement
 * IPhoneNumberRouter before the tap can be handled.
 */
package com.lanvedex.seller.setting.safe.bindphone.current

import android.arch.lifecycle.LifecycleObserver
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseFragment
import com.lanvedex.seller.setting.safe.bindphone.IPhoneNumberRouter
import com.lanvedex.seller.setting.safe.bindphone.PhoneNumberCurrentContract

class PhoneNumberCurrentFragment : BaseFragment(), PhoneNumberCurrentContract.View {
    /**
     * Assigned by the presenter's init block, so a presenter must be built with this fragment
     * before the button is tapped.
     */
    override lateinit var presenter: PhoneNumberCurrentContract.Presenter

    override fun getLifecycleObserver(): LifecycleObserver = super.getLifecycleObserver()

    private lateinit var phoneNumberRouter: IPhoneNumberRouter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View? = inflater.inflate(R.layout.fragment_phone_number_current, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The layout's finish button starts the change to the old-number step here; it does not
        // close the screen.
        this.view!!.findViewById<Button>(R.id.btn_finish).setOnClickListener {
            presenter.onShowOldPhoneNumberClick()
        }
    }

    override fun setPhoneNumber(phoneNumber: String) {
        // Call only while the fragment has a view; view!! throws before onCreateView or after the
        // view is destroyed.
        view!!.findViewById<TextView>(R.id.cet_phone_number).text = phoneNumber
    }

    override fun showOldPhoneNumber() = phoneNumberRouter.showOldPhoneNumber()

    override fun onAttach(context: Context?) {
        // With a safe cast, a context that is not an IPhoneNumberRouter leaves phoneNumberRouter
        // unset, and showOldPhoneNumber then throws UninitializedPropertyAccessException.
        super.onAttach(context)
        (context as? IPhoneNumberRouter)?.let { phoneNumberRouter = it }
    }
}
