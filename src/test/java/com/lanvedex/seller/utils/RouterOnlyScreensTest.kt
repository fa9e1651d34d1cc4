package com.lanvedex.seller.utils

import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.TextView
import com.lanvedex.seller.Phone
import com.lanvedex.seller.StandIn
import com.lanvedex.seller.freshFileProvider
import com.lanvedex.seller.idleUntil
import com.lanvedex.seller.R
import com.lanvedex.seller.capital.withdraw.WithdrawSuccessActivity
import com.lanvedex.seller.order.search.OrderSearchActivity
import com.lanvedex.seller.shop.ShopActivity
import com.lanvedex.seller.test.TestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The screens that only an LBRouter call opens, started through that call. */
@RunWith(RobolectricTestRunner::class)
class RouterOnlyScreensTest {

    @Test
    fun m7_shopOrderSearchAndWithdrawSuccessOpenThroughTheirRouterCalls() {
        val from = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fun opened(route: () -> Unit): android.app.Activity {
            route()
            return Phone.start(shadowOf(from).nextStartedActivity)
        }
        fun title(screen: android.app.Activity) = screen.findViewById<TextView>(R.id.tv_title).text.toString()

        val shop = opened { LBRouter.readGoShop(from) }
        assertTrue(shop is ShopActivity)
        assertEquals(shop.getString(R.string.title_shop), title(shop))
        shop.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(shop.isFinishing)

        assertTrue(opened { LBRouter.readyGoOrderSearch(from) } is OrderSearchActivity)

        val success = opened { LBRouter.navigateToWithdrawSuccess(from) }
        assertTrue(success is WithdrawSuccessActivity)
        assertEquals(success.getString(R.string.withdraw_success), title(success))
        success.findViewById<View>(R.id.btn_back).performClick()
        assertTrue(success.isFinishing)
    }

    @Test
    fun m7_testScreenDownloadsThePackageAndHandsItToTheInstaller() {
        System.setProperty("seller.download", StandIn.server.url + "files/apk/seller-1.2.0.apk")
        freshFileProvider()
        val test = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        test.findViewById<View>(R.id.btn_download).performClick()
        var install: Intent? = null
        idleUntil { shadowOf(test).nextStartedActivity?.also { install = it } != null }
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertTrue(File(test.cacheDir, "apks/test.apk").length() > 0)
    }
}
