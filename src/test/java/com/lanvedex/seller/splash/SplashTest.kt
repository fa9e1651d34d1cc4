/*
 * Robolectric tests of where the splash screen sends a seller, given the refresh token stored in
 * Settings. Each test starts signed out, with the server reset. launchWith stores the token,
 * launches the app and returns the intent the splash starts, checking that at least 2000 ms passed
 * and that the splash finished. One test maps four known tokens to four destination screens. The
 * other covers an empty token, which makes no call, and an unknown one, which makes only the
 * refresh call.
 */
package com.lanvedex.seller.splash

import android.content.Intent
import com.lanvedex.seller.Phone
import com.lanvedex.seller.StandIn
import com.lanvedex.seller.awaitStarted
import com.lanvedex.seller.auditing.AuditingFailedActivity
import com.lanvedex.seller.auditing.UnderReviewActivity
import com.lanvedex.seller.auditing.information.complete.CompleteInfoActivity
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.data.datasource.TokenDataSource
import com.lanvedex.seller.login.LoginActivity
import com.lanvedex.seller.main.MainActivity
import com.lanvedex.seller.utils.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private val server = StandIn.server

    /**
     * Signing out here keeps a session from an earlier test from deciding the route.
     */
    @Before
    fun signedOut() {
        server.reset()
        TokenDataSource.logout()
    }

    /** Starts the app from its launcher with [refreshToken] stored; the screen the splash hands on to. */
    private fun launchWith(refreshToken: String): Intent {
        Settings.refreshToken = refreshToken
        val start = System.currentTimeMillis()
        val splash = Phone.launch()
        val next = splash.awaitStarted()
        // This is only a lower bound; the time also includes the server calls made during the
        // launch.
        assertTrue(System.currentTimeMillis() - start >= 2000)
        assertTrue(splash.isFinishing)
        return next
    }

    @Test
    fun s1_storedTokenSignsInAndRoutesByIsCompleteData() {
        val routes = listOf(MainActivity::class.java, CompleteInfoActivity::class.java,
            UnderReviewActivity::class.java, AuditingFailedActivity::class.java)
        routes.forEachIndexed { i, screen ->
            TokenDataSource.logout()
            // Index i picks both the token and the expected screen: for i = 1 the token is
            // rt-seller-1002, the splash must open CompleteInfoActivity, and the user's mobile
            // ends in 2.
            assertEquals(screen.name, launchWith("rt-seller-100${i + 1}").component!!.className)
            assertEquals("1380000000${i + 1}", AccountManager.user.mobile)
        }
        // take(2) looks only at the first launch: the token refresh comes first, then the user
        // info request.
        assertEquals(listOf("POST /oauth/refresh-token", "POST /api/user/userinfo"), server.calls.take(2))
    }

    @Test
    fun s1_noTokenOrARefusedOneLeadsToLogin() {
        // With an empty token the splash goes straight to login without calling the server.
        assertEquals(LoginActivity::class.java.name, launchWith("").component!!.className)
        assertTrue(server.calls.isEmpty())
        // The server is not reset between the two launches; the first added no calls, so the list
        // holds just the one refresh.
        assertEquals(LoginActivity::class.java.name, launchWith("rt-unknown").component!!.className)
        assertEquals(listOf("POST /oauth/refresh-token"), server.calls)
    }
}
