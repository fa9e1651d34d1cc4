/*
 * Makes an EditText give up focus to a chosen anchor view and close the soft keyboard when the IME
 * Done action is pressed, and move focus to the anchor on Back. Each constructor registers an
 * internal editor-action listener directly with TextView. The overridden setOnEditorActionListener
 * only stores a caller's listener, which the internal one calls after its own handling.
 * focusAnchor is optional, and every use checks that it has been assigned.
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

class ErrorEditText : EditText {
    /**
     * When assigned, this view receives focus after the field clears its own, so focus goes to a
     * known view instead of one the framework picks.
     */
    lateinit var focusAnchor: View

    constructor(context: Context?) : super(context) {
        // The super call is required here: calling the override would only store this listener in
        // actionListener and never register it with TextView.
        super.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    clearFocus()
                    if (this@ErrorEditText::focusAnchor.isInitialized) {
                        focusAnchor.requestFocus()
                    }
                    val imm = this@ErrorEditText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // Closes the keyboard using this field's window token, whether or not an
                    // anchor is set.
                    imm.hideSoftInputFromWindow(windowToken, 0)
                }

                // Returns false when no caller listener is set, leaving the action unconsumed.
                // Otherwise the caller's result decides, and for Done the caller runs after the
                // focus change and keyboard hide above.
                return this@ErrorEditText::actionListener.isInitialized && actionListener.onEditorAction(view, actionId, event)
            }
        })
    }

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        super.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    clearFocus()
                    if (this@ErrorEditText::focusAnchor.isInitialized) {
                        focusAnchor.requestFocus()
                    }
                    val imm = this@ErrorEditText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(windowToken, 0)
                }

                return this@ErrorEditText::actionListener.isInitialized && actionListener.onEditorAction(view, actionId, event)
            }
        })
    }

    /**
     * Repeats the listener setup, because each constructor path must register the internal
     * listener itself.
     */
    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        super.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    clearFocus()
                    if (this@ErrorEditText::focusAnchor.isInitialized) {
                        focusAnchor.requestFocus()
                    }
                    val imm = this@ErrorEditText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(windowToken, 0)
                }

                return this@ErrorEditText::actionListener.isInitialized && actionListener.onEditorAction(view, actionId, event)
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
                    if (this@ErrorEditText::focusAnchor.isInitialized) {
                        focusAnchor.requestFocus()
                    }
                    val imm = this@ErrorEditText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(windowToken, 0)
                }

                return this@ErrorEditText::actionListener.isInitialized && actionListener.onEditorAction(view, actionId, event)
            }
        })
    }

    /**
     * Holds the caller's listener, which is only set through the override below; isInitialized
     * reports whether one was given.
     */
    private lateinit var actionListener: TextView.OnEditorActionListener

    /**
     * Stores the listener instead of registering it, so TextView keeps calling the internal
     * listener and the caller is reached through it.
     */
    override fun setOnEditorActionListener(actionListener: TextView.OnEditorActionListener) {
        this.actionListener = actionListener
    }

    /**
     * This runs for both the down and the up event before the IME sees the key, so one Back press
     * clears focus and requests the anchor twice.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearFocus()
            if (::focusAnchor.isInitialized) {
                focusAnchor.requestFocus()
            }
        }
        // The event is passed on to the superclass rather than consumed here, so the IME can still
        // act on Back, for example by closing the keyboard.
        return super.onKeyPreIme(keyCode, event)
    }
}
