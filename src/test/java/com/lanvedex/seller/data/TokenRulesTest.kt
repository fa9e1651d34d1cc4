/*
 * Checks the token rules of TokenDataSource and AccountManager. A cached token that is still valid
 * is used with no request, an expired one is refreshed before the call it guards, and login state
 * depends on both user and token until logout clears them. time() builds expiry strings in the
 * yyyy-MM-dd HH:mm:ss form that the tokens here carry.
 */
package com.lanvedex.seller.data

import com.lanvedex.network.entity.Token
import com.lanvedex.network.entity.User
import com.lanvedex.seller.StandIn
import com.lanvedex.seller.await
import com.lanvedex.seller.data.datasource.TokenDataSource
import com.lanvedex.seller.data.datasource.UserDataSource
import com.lanvedex.seller.signIn
import com.lanvedex.seller.utils.Settings
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TokenRulesTest {

    /**
     * Formats now plus the offset in the default time zone; 3_600_000 ms puts the expiry one hour
     * ahead.
     */
    private fun time(offsetMillis: Long) =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(System.currentTimeMillis() + offsetMillis))

    @Test
    fun aValidCachedTokenIsUsedWithoutAskingTheServer() {
        // Setting the token also stores its refresh token in Settings, as the next line checks.
        TokenDataSource.token = Token("access-1", "", "refresh-1", time(3_600_000))
        assertEquals("refresh-1", Settings.refreshToken)
        assertEquals("Bearer access-1", TokenDataSource.getAuthorization())
        // a valid token is emitted at once, with no request (the server knows no "refresh-1")
        assertEquals("access-1", TokenDataSource.getTokenObservable().blockingFirst())
    }

    @Test
    fun anExpiredTokenIsRefreshedBeforeTheCall() {
        val server = StandIn.server.apply { reset() }
        // -60 makes the tokens issued at sign-in already expired; the finally block restores 7200
        // even if signIn throws, so later tests get normal tokens.
        server.accessTokenSeconds = -60
        val user = try { signIn() } finally { server.accessTokenSeconds = 7200 }

        assertEquals(user.mobile, UserDataSource.getUserInfo().await().mobile)
        // The refresh must come right before the user-info call, as the last two entries of the
        // call log.
        assertEquals(listOf("POST /oauth/refresh-token", "POST /api/user/userinfo"), server.calls.takeLast(2))
        assertNotEquals(user.accessToken, TokenDataSource.token.accessToken)
        // The refresh replaces the access token but keeps the same refresh token.
        assertEquals(user.refreshToken, TokenDataSource.token.refreshToken)
    }

    @Test
    fun loginStateFollowsUserAndTokenAndLogoutClearsIt() {
        AccountManager.user = User(isCompleteData = "2")
        TokenDataSource.token = Token("access-2", "", "refresh-2", time(3_600_000))
        assertTrue(AccountManager.isLogin())

        // Logout empties the stored refresh token and ends the login state.
        TokenDataSource.logout()
        assertEquals("", Settings.refreshToken)
        assertFalse(AccountManager.isLogin())
    }
}
