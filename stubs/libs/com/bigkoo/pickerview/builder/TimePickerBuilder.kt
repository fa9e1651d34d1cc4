// A small stand-in for the bigkoo pickerview library, written for this app from its calls.
package com.bigkoo.pickerview.builder

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.util.Calendar

/**
 * A date picker dialog (the framework's DatePickerDialog) that opens on today and reports the
 * chosen day, at midnight, to the listener.
 */
class TimePickerBuilder(private val context: Context, private val listener: OnTimeSelectListener) {

    fun build(): Dialog {
        val today = Calendar.getInstance()
        return DatePickerDialog(context, { view, year, month, dayOfMonth ->
            val picked = Calendar.getInstance()
            picked.clear()
            picked.set(year, month, dayOfMonth)
            listener.onTimeSelect(picked.time, view)
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))
    }
}
