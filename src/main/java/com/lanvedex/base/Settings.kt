/*
 * Reads and writes one string preference, demo, under a fixed key.
 */
package com.lanvedex.base

object Settings {

    private const val DEMO_KEY = "demo_key"

    var demo: String
        get() = LPreference.defaultSharePreference().getString(DEMO_KEY, "")
        set(value) = LPreference.set(DEMO_KEY, value)

}
