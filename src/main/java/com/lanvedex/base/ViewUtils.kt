/*
 * Shows messages as toasts: the string overload reuses one cached Toast, replacing its text on
 * later calls, while the resource-id overload builds a new toast each time.
 */
package com.lanvedex.base

import android.annotation.SuppressLint
import android.support.annotation.StringRes
import android.widget.Toast

object ViewUtils {
    private var toast: Toast? = null

    @SuppressLint("ShowToast")
    fun showToast(message: String?) {
        if (toast == null) {
            toast = Toast.makeText(Excavator.context, message, Toast.LENGTH_SHORT)
        } else {
            toast!!.setText(message)
            toast!!.duration = Toast.LENGTH_LONG
        }
        toast!!.show()
    }

    fun showToast(@StringRes message: Int) {
        Toast.makeText(Excavator.context, message, Toast.LENGTH_SHORT)
                .show()
    }
}
