package com.lanvedex.seller.utils

import android.content.Context

object DensityUtils {
    /**
     * dp to px, rounded to the nearest pixel.
     */
    fun dp2px(context: Context, dpValue: Float): Int {
        return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
