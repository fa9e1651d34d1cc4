/*
 * Fills the static Context holders in onCreate, before any activity starts, so code that reads
 * them finds them set.
 */
package com.lanvedex.seller

import android.app.Application
import com.lanvedex.base.Excavator
import com.lanvedex.seller.config.DemoCache
import com.lanvedex.seller.utils.AppUtils

class SellerApp : Application() {
    override fun onCreate() {
        super.onCreate()
        AppUtils.context = this
        Excavator.context = this
        DemoCache.setContext(this)
    }
}
