/*
 * Shows short toasts from either a string or a string resource id, always using the context held
 * by AppUtils rather than one passed by the caller.
 */
package com.lanvedex.seller.utils

import android.support.annotation.StringRes
import android.widget.Toast

object ToastUtils {

    fun showToast(message: String?) {
        Toast.makeText(AppUtils.context, message, Toast.LENGTH_SHORT).show()
    }

    fun showToast(@StringRes message: Int) {
        Toast.makeText(AppUtils.context, message, Toast.LENGTH_SHORT).show()
    }

}
