// A small stand-in for the bigkoo pickerview library, written for this app from its calls.
package com.bigkoo.pickerview.listener

import android.view.View
import java.util.Date

/**
 * Told the date the user picked.
 */
interface OnTimeSelectListener {
    fun onTimeSelect(date: Date, v: View?)
}

/**
 * Builds a listener from a lambda, so `OnTimeSelectListener { date, view -> }` reads like a SAM
 * constructor (the interface is Kotlin, and javac does not compile this folder).
 */
fun OnTimeSelectListener(onTimeSelect: (Date, View?) -> Unit) = object : OnTimeSelectListener {
    override fun onTimeSelect(date: Date, v: View?) = onTimeSelect(date, v)
}
