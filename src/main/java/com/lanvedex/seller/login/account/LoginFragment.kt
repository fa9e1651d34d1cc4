/*
 * Account and password login screen. It reads the two fields and hands them to its presenter when
 * the login button or the keyboard's done action is used, then opens whichever screen the
 * presenter picks through LBRouter. The links to reset password, register and message login go to
 * the host activity through ILoginRouter, which is held only between attach and detach. It also
 * asks for storage and network state permissions when created, and toggles the password between
 * masked and visible.
 */
package com.lanvedex.seller.login.account

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.tbruyelle.rxpermissions2.RxPermissions
import com.lanvedex.base.ViewUtils
import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseFragment
import com.lanvedex.seller.ext.hideKeyboard
import com.lanvedex.seller.login.ILoginRouter
import com.lanvedex.seller.utils.LBRouter
import com.lanvedex.seller.widget.edittext.ErrorEditText

class LoginFragment : BaseFragment(), LoginContract.View {
    /**
     * Null outside attach and detach, so the ?. calls do nothing if a click arrives after the
     * fragment is detached.
     */
    private var loginRouter: ILoginRouter? = null

    override lateinit var presenter: LoginContract.Present

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the view exists. A refusal only shows a toast and nothing else changes.
        requestPermission()

    }

    override fun showUnderReviewView() {
        LBRouter.navigateToUnderReview(activity!!)
    }

    override fun showAuditingFailedView() {
        LBRouter.navigateToAuditinFailed(activity!!)
    }

    override fun showCompleteView() {
        LBRouter.readyGoComplete(activity!!)
    }

    override fun showMainActivity() {
        // Unlike the other three callbacks, this one does nothing when the fragment is not
        // attached to an activity.
        activity?.let { LBRouter.readyGoMainActivity(it) }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host must implement ILoginRouter; any other activity makes this cast throw a
        // ClassCastException.
        loginRouter = context as ILoginRouter
    }

    override fun onDetach() {
        super.onDetach()
        loginRouter = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each created view gets a new presenter, set before initEvent registers the listeners
        // that call it.
        presenter = LoginPresenter(this)
        initEvent()
    }

    private fun initEvent() {
        requireView().findViewById<TextView>(R.id.tv_recover_password).setOnClickListener {
            loginRouter?.showForgetPwd()
        }

        requireView().findViewById<LinearLayout>(R.id.layout_register).setOnClickListener {
            loginRouter?.showRegister()
        }

        requireView().findViewById<Button>(R.id.btn_login_with_message).setOnClickListener {
            loginRouter?.showLoginByMessage()
        }
        requireView().findViewById<Button>(R.id.btn_login).setOnClickListener {
            // Both fields are trimmed, so surrounding spaces never reach the presenter. The done
            // action below repeats these same steps.
            hideKeyboard()
            val account = requireView()
                    .findViewById<ErrorEditText>(R.id.et_account_phone)
                    .text.toString().trim()
            val password = requireView().findViewById<EditText>(R.id.et_password)
                    .text.toString().trim()
            presenter.login(account, password)
        }
        requireView().findViewById<EditText>(R.id.et_password).imeOptions = EditorInfo.IME_ACTION_DONE
        // Returns true for every action id, so each editor action is treated as handled, but only
        // DONE starts a login.
        requireView().findViewById<EditText>(R.id.et_password).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard()
                val account = requireView()
                        .findViewById<ErrorEditText>(R.id.et_account_phone)
                        .text.toString().trim()
                val password = requireView().findViewById<EditText>(R.id.et_password)
                        .text.toString().trim()
                presenter.login(account, password)
            }
            true
        }
        requireView().findViewById<ImageView>(R.id.iv_password_visible).setOnClickListener {
            // isSelected holds the visibility state: selected shows the password as plain text and
            // unselected masks it.
            requireView().findViewById<ImageView>(R.id.iv_password_visible).isSelected = !requireView().findViewById<ImageView>(R.id.iv_password_visible).isSelected
            if (requireView().findViewById<ImageView>(R.id.iv_password_visible).isSelected) {
                requireView().findViewById<EditText>(R.id.et_password).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            } else {
                requireView().findViewById<EditText>(R.id.et_password).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            // After the input type change, the cursor is put back at the end of the text.
            requireView().findViewById<EditText>(R.id.et_password).setSelection(requireView().findViewById<EditText>(R.id.et_password).text.length)
        }
    }

    @SuppressLint("CheckResult")
    private fun requestPermission() {
        // Emits one boolean for all three permissions together, true only if each of them was
        // granted.
        RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { granted ->
                    if (!granted) {
                        ViewUtils.showToast(R.string.no_permission)

                    }
                }
    }


    companion object {
        /**
         * Creates a fragment with no arguments. LoginActivity pairs it with a LoginPresenter.
         */
        fun newInstance(): LoginFragment {
            return LoginFragment()
        }
    }

}
