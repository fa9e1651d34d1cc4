/*
 * Formats epoch milliseconds as date strings in the device's default time zone.
 */
package com.lanvedex.seller.utils

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {

    /**
     * Date only, with US locale. One instance is shared by every call.
     */
    private val birthDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private const val FORMAT = "yyyy-MM-dd HH:mm"

    fun formatBirth(timeMillis: Long): String {
        return birthDateFormat.format(timeMillis)
    }

    @SuppressLint("SimpleDateFormat")
    fun getStringDate(timeMillis: Long): String {
        // Builds a new formatter on each call with the default locale. Output is accurate to the
        // minute.
        return SimpleDateFormat(FORMAT).format(Date(timeMillis))
    }
}
