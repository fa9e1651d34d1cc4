/*
 * Shows or hides the soft keyboard through the input method service, for an activity or for a
 * fragment's host activity. Hiding only acts when a focused view with a window token exists.
 */
package com.lanvedex.seller.ext

import android.app.Activity
import android.content.Context
import android.support.v4.app.Fragment
import android.view.inputmethod.InputMethodManager

fun Activity.hideKeyboard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    if (imm.isActive && currentFocus != null) {
        if (currentFocus?.windowToken != null) {
            imm.hideSoftInputFromWindow(currentFocus?.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
}

fun Activity.showKeyBoard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // toggleSoftInput shows the keyboard if it is hidden, but hides it if it is already shown.
    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
}

fun Fragment.showKeyBoard() {
    // The fragment must be attached, because with no activity the null result cannot be cast to
    // InputMethodManager.
    val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
}

fun Fragment.hideKeyboard() {
    val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    if (imm.isActive && activity?.currentFocus != null) {
        if (activity?.currentFocus?.windowToken != null) {
            imm.hideSoftInputFromWindow(activity?.currentFocus?.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
}

// The same, called with the screen as the argument: hideKeyboard(this), showKeyBoard(dialog)
@JvmName("hideKeyboardOf")
fun hideKeyboard(activity: Activity) = activity.hideKeyboard()

/**
 * Each extension already compiles to a static hideKeyboard(Fragment) or similar in the file class,
 * so this plain form needs another JVM name. The Activity and Fragment forms can share
 * hideKeyboardOf because their parameter types differ.
 */
@JvmName("hideKeyboardOf")
fun hideKeyboard(fragment: Fragment) = fragment.hideKeyboard()

@JvmName("showKeyBoardOf")
fun showKeyBoard(activity: Activity) = activity.showKeyBoard()

@JvmName("showKeyBoardOf")
fun showKeyBoard(fragment: Fragment) = fragment.showKeyBoard()
