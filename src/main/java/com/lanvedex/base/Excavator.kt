package com.lanvedex.base

import android.annotation.SuppressLint
import android.content.Context

/**
 * Holds the application Context for the base layer; the Application sets it before any screen runs.
 */
@SuppressLint("StaticFieldLeak")
object Excavator {
    lateinit var context: Context
}
