// A small stand-in for the StatusBarUtil library (com.jaeger.library), written for this app from its calls.
package com.jaeger.library

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

/**
 * Sets the status-bar flags and colour on an activity's window.
 */
object StatusBarUtil {

    /**
     * Dark status-bar icons, for light screens (Android 6.0 and later).
     */
    fun setLightMode(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = activity.window.decorView
            decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    /**
     * The content draws under the status bar, which is tinted black at [statusBarAlpha] (0-255).
     */
    fun setTranslucent(activity: Activity, statusBarAlpha: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.argb(statusBarAlpha, 0, 0, 0)
    }

    /**
     * As [setTranslucent], for an activity whose fragments draw images under the status bar. The
     * app passes no view to move down, so [needOffsetView] is not used.
     */
    fun setTranslucentForImageViewInFragment(activity: Activity, statusBarAlpha: Int, needOffsetView: View?) {
        setTranslucent(activity, statusBarAlpha)
    }
}
