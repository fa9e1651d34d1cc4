/*
 * Rescales the app's and an activity's display metrics so the screen width spans 360 dp, while
 * keeping the user's font-scale ratio. The first call caches the system densities and registers a
 * configuration listener.
 */
package com.lanvedex.base

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration

/**
 *Description: 此Adapter仅适用于只适应某一个特点的屏幕的设备。
 * 一般指宽或高最大（小），高或宽滑动
 * 如限制平板只能纵向，则适应一个屏幕
 * 如果允许横竖屏切换，尤其是对长宽差距过大的设备则较为复杂，
 * 需要适应两个屏幕，区别于1920*1080
 *
 */
object ScreenAdapter {

    /**
     * Unmodified system density; 0 means not yet captured and gates the one-time setup below.
     */
    var nonCompatDensity: Float = 0.toFloat()
    var nonCompatScaleDensity: Float = 0.toFloat()

    fun setCustomDensity(activity: Activity, application: Application) {
        val appDisplayMetrics = application.resources.displayMetrics
        // Must run before the metrics are overwritten, or later calls would cache already-rescaled
        // values.
        if (nonCompatDensity == 0f) {
            nonCompatDensity = appDisplayMetrics.density
            nonCompatScaleDensity = appDisplayMetrics.scaledDensity
            application.registerComponentCallbacks(object : ComponentCallbacks {
                override fun onConfigurationChanged(newConfig: Configuration?) {
                    if (newConfig != null && newConfig.fontScale > 0) {
                        // Refreshes the cached scaled density after a font-scale change; the new
                        // ratio applies on the next setCustomDensity call.
                        nonCompatScaleDensity = application.resources.displayMetrics.scaledDensity
                    }
                }

                override fun onLowMemory() {}
            })
        }
        // Design width is 360dp
        val targetDensity = appDisplayMetrics.widthPixels / 360f
        // Keeps the font scale: originals 2.75 and 3.025 give a ratio of 1.1, so a target of 3.0
        // becomes 3.3.
        val targetScaledDensity = targetDensity * (nonCompatScaleDensity / nonCompatDensity)
        // Example: 1080 px wide gives density 3.0 and densityDpi 480, with 160 dpi as density 1.0.
        val targetDensityDpi = (160 * targetDensity).toInt()

        appDisplayMetrics.density = targetDensity
        appDisplayMetrics.scaledDensity = targetScaledDensity
        appDisplayMetrics.densityDpi = targetDensityDpi

        // The activity's resources hold their own metrics, so they are set as well.
        val activityDisplayMetrics = activity.resources.displayMetrics
        activityDisplayMetrics.density = targetDensity
        activityDisplayMetrics.densityDpi = targetDensityDpi
        activityDisplayMetrics.scaledDensity = targetScaledDensity
    }
}
