/*
 * Robolectric tests of screens opened only through LBRouter calls, started from a plain activity.
 * The first opens order search, then the withdraw-success screen, checks that screen's title and
 * that its back button finishes it. The second points a system property at an APK served by the
 * StandIn server, taps the test screen's download button and expects the file in the app cache. It
 * also expects an intent started with the Android package-archive MIME type.
 */
package com.lanvedex.seller.utils

import android.support.v4.app.FragmentActivity
import com.lanvedex.seller.R
import com.lanvedex.seller.StandIn
import com.lanvedex.seller.awaitStarted
import com.lanvedex.seller.capital.withdraw.WithdrawSuccessActivity
import com.lanvedex.seller.freshFileProvider
import com.lanvedex.seller.open
import com.lanvedex.seller.opened
import com.lanvedex.seller.order.search.OrderSearchActivity
import com.lanvedex.seller.tap
import com.lanvedex.seller.test.TestActivity
import com.lanvedex.seller.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The screens that only an LBRouter call opens, started through that call (Mine's row opens the shop). */
@RunWith(RobolectricTestRunner::class)
class RouterOnlyScreensTest {

    @Test
    fun m7_orderSearchAndWithdrawSuccessOpenThroughTheirRouterCalls() {
        val from = open(FragmentActivity::class.java)
        LBRouter.readyGoOrderSearch(from)
        opened(from, OrderSearchActivity::class.java)

        LBRouter.navigateToWithdrawSuccess(from)
        val success = opened(from, WithdrawSuccessActivity::class.java)
        assertEquals(success.getString(R.string.withdraw_success), success.text(R.id.tv_title))
        success.tap(R.id.btn_back)
        assertTrue(success.isFinishing)
    }

    @Test
    fun m7_testScreenDownloadsThePackageAndHandsItToTheInstaller() {
        // Set before TestActivity opens, pointing the download at a file served by StandIn.server.
        System.setProperty("seller.download", StandIn.server.url + "files/apk/seller-1.2.0.apk")
        freshFileProvider()
        val test = open(TestActivity::class.java)
        test.tap(R.id.btn_download)
        // application/vnd.android.package-archive is the MIME type Android's package installer
        // handles.
        assertEquals("application/vnd.android.package-archive", test.awaitStarted().type)
        // The file is saved as apks/test.apk under the cache, not under the name it is served
        // with, and must not be empty.
        assertTrue(File(test.cacheDir, "apks/test.apk").length() > 0)
    }
}
