/*
 * Shows a full-width dialog where the user enters a trade password and forwards the result to
 * whoever set the listeners. When the PayEditText reports a finished entry, the password goes to
 * CapitalDataSource.validateSafePwd and the result is observed by the single validateObserver,
 * which toasts and calls validateStatusListener. The forget-password and close taps go to
 * clickListener. Both listeners must be set before the user acts, because events arriving while a
 * listener is unset are silently dropped. validateObserver is disposed when the fragment is
 * destroyed.
 */
package com.lanvedex.seller.widget.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.lanvedex.base.ViewUtils
import com.lanvedex.network.exception.ApiException
import com.lanvedex.network.observer.PerceptibleAutoDisposeObserver
import com.lanvedex.seller.R
import com.lanvedex.seller.data.datasource.CapitalDataSource
import com.lanvedex.seller.ext.hideKeyboard
import com.lanvedex.seller.widget.edittext.PayEditText

class ValidateTradePwdDialog : DialogFragment() {
    lateinit var clickListener: ClickListener
    lateinit var validateStatusListener: ValidateStatusListener
    @JvmName("applyClickListener") fun setClickListener(listener: ClickListener) { clickListener = listener }
    @JvmName("applyValidateStatusListener") fun setValidateStatusListener(listener: ValidateStatusListener) { validateStatusListener = listener }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_validate_trade_pwd, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so it is in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTrade)
    }

    override fun onResume() {
        super.onResume()
        // The dialog window only exists once the fragment is shown, so the full-width size is
        // applied here rather than in onCreate.
        dialog!!.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroy() {
        super.onDestroy()
        validateObserver.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViewAndEvent()
    }

    private fun initViewAndEvent() {
        view!!.findViewById<TextView>(R.id.tv_forget_pwd).setOnClickListener {
            // Reading a lateinit property before it is assigned throws, so taps made before
            // setClickListener are ignored.
            if (::clickListener.isInitialized) {
                hideKeyboard(this)
                clickListener.onClickForgetPwd()
            }
        }
        view!!.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            if (::clickListener.isInitialized) {
                hideKeyboard(this)
                clickListener.onClickClose()
            }
        }
        view!!.findViewById<PayEditText>(R.id.pet_password).setInputCallBack(object : PayEditText.InputCallBack {
            override fun onInputFinish(password: String) {
                // Every completed entry subscribes the same validateObserver instance.
                CapitalDataSource.validateSafePwd(password)
                        .subscribe(validateObserver)
            }

        })
        view!!.findViewById<PayEditText>(R.id.pet_password).setFinishInputListener(object : PayEditText.InputFinishListener {
            override fun finishInput() {
                hideKeyboard(this@ValidateTradePwdDialog)
            }
        })

    }

    private val validateObserver = object : PerceptibleAutoDisposeObserver<String>() {
        override fun onNext(t: String) {
            super.onNext(t)
            // Without a status listener, a successful result shows no toast and does not hide the
            // keyboard.
            if (this@ValidateTradePwdDialog::validateStatusListener.isInitialized) {
                hideKeyboard(this@ValidateTradePwdDialog)
                ViewUtils.showToast(R.string.text_validate_trade_success)
                validateStatusListener.validateSuccess()
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // Only ApiException errors show a toast with their error code message; other failures
            // are silent apart from the listener call.
            if (e is ApiException) {
                ViewUtils.showToast(e.errorCode.message)
            }
            if (this@ValidateTradePwdDialog::validateStatusListener.isInitialized) {
                // Clearing the entry lets the user type the password again after a failed
                // validation.
                view!!.findViewById<PayEditText>(R.id.pet_password).clearPsw()
                validateStatusListener.validateFailed()
            }
        }
    }

    fun showDialog(manager: FragmentManager, tag: String) {
        try {
            // Any earlier instance of this fragment is removed before it is shown again; errors
            // from either step are printed, not rethrown, so a failed show leaves the caller
            // running.
            manager.beginTransaction().remove(this).commit()
            show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    interface ClickListener {
        fun onClickForgetPwd()
        fun onClickClose()
    }

    interface ValidateStatusListener {
        fun validateSuccess()
        fun validateFailed()
    }
}
