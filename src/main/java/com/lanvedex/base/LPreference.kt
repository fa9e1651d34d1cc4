/*
 * Reads and writes the app's default SharedPreferences through Excavator.context, which must be
 * set first; each set call opens its own editor and applies the change asynchronously.
 */
package com.lanvedex.base

import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * The app's default SharedPreferences, read through Excavator.context.
 */
object LPreference {

    fun defaultSharePreference(): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(Excavator.context)

    fun set(key: String, value: String) = defaultSharePreference().edit().putString(key, value).apply()

    fun set(key: String, value: Boolean) = defaultSharePreference().edit().putBoolean(key, value).apply()
}
