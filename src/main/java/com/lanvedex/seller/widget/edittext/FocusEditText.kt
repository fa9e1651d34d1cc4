/*
 * Makes an EditText clear its focus, hand focus to an optional anchor view and hide the soft
 * keyboard when the IME Done action arrives; Back also moves focus to the anchor. Constructors
 * register an internal editor-action listener directly with TextView, and the overridden
 * setOnEditorActionListener keeps a caller's listener that the internal one calls afterwards. The
 * anchor can be assigned as a property or through applyFocusAnchor. Each use of it is guarded by
 * isInitialized.
 */
package com.lanvedex.seller.widget.edittext

import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.lanvedex.seller.utils.LLog

class FocusEditText : EditText {
    lateinit var focusAnchor: View
    @JvmName("applyFocusAnchor") fun setFocusAnchor(focusAnchor: View) { this.focusAnchor = focusAnchor }

    constructor(context: Context?) : super(context) {
        // Registers through super so the override, which only stores listeners, does not swallow
        // this internal one.
        super.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    clearFocus()
                    // Without an assigned anchor only clearFocus applies, and the isInitialized
                    // check avoids an UninitializedPropertyAccessException.
                    if (this@FocusEditText::focusAnchor.isInitialized) {
                        LLog.e("No focus anchor")
                        focusAnchor.requestFocus()
                    }
                    val imm = this@FocusEditText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // Hides the keyboard after the focus change, using this field's window token.
                    imm.hideSoftInputFromWindow(windowToken, 0)
                }

                // Gives false, meaning not handled, when no caller listener exists; otherwise
                // forwards the same view, actionId and event and returns the caller's answer.
                return this@FocusEditText::actionListener.isInitialized && actionListener.onEditorAction(view, actionId, event)
            }
        })
    }

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // Repeats the setup from the one-argument constructor so fields inflated from XML get the
        // same Done handling.
        super.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    clearFocus()
                    if (this@FocusEditText::focusAnchor.isInitialized) {
                        LLog.e("No focus anchor")
                        focusAnchor.requestFocus()
                    }
                    val imm = this@FocusEditText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(windowToken, 0)
                }

                return this@FocusEditText::actionListener.isInitialized && actionListener.onEditorAction(view, actionId, event)
            }
        })
    }

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        super.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    clearFocus()
                    if (this@FocusEditText::focusAnchor.isInitialized) {
                        LLog.e("No focus anchor")
                        focusAnchor.requestFocus()
                    }
                    val imm = this@FocusEditText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(windowToken, 0)
                }

                return this@FocusEditText::actionListener.isInitialized && actionListener.onEditorAction(view, actionId, event)
            }
        })
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        super.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    clearFocus()
                    if (this@FocusEditText::focusAnchor.isInitialized) {
                        LLog.e("No focus anchor")
                        focusAnchor.requestFocus()
                    }
                    val imm = this@FocusEditText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(windowToken, 0)
                }

                return this@FocusEditText::actionListener.isInitialized && actionListener.onEditorAction(view, actionId, event)
            }
        })
    }

    /**
     * Holds the caller's listener, set only through the override below; it stays uninitialised
     * until a caller sets one.
     */
    private lateinit var actionListener: TextView.OnEditorActionListener

    /**
     * Storing rather than registering keeps the internal listener in place as the one TextView
     * calls.
     */
    override fun setOnEditorActionListener(actionListener: TextView.OnEditorActionListener) {
        this.actionListener = actionListener
    }

    // 覆盖返回键
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // onKeyPreIme sees both the down and the up event of Back, so this block runs twice per
        // press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearFocus()
            if (::focusAnchor.isInitialized) {
                LLog.e("No focus anchor")
                focusAnchor.requestFocus()
            }
        }

        // Returning the superclass result leaves Back unconsumed by this class, so the IME still
        // receives it.
        return super.onKeyPreIme(keyCode, event)
    }
}
