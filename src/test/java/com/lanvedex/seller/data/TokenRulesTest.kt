package com.lanvedex.seller.data

import com.lanvedex.network.entity.Token
import com.lanvedex.network.entity.User
import com.lanvedex.seller.data.datasource.TokenDataSource
import com.lanvedex.seller.utils.Settings
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TokenRulesTest {

    private fun time(offsetMillis: Long) =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(System.currentTimeMillis() + offsetMillis))

    @Test
    fun aValidCachedTokenIsUsedWithoutAskingTheServer() {
        TokenDataSource.token = Token("access-1", "", "refresh-1", time(3_600_000))
        assertEquals("refresh-1", Settings.refreshToken)
        assertEquals("Bearer access-1", TokenDataSource.getAuthorization())
        // a valid token is emitted synchronously; no server is set, so any request would fail
        assertEquals("access-1", TokenDataSource.getTokenObservable().blockingFirst())
    }

    @Test
    fun loginStateFollowsUserAndTokenAndLogoutClearsIt() {
        AccountManager.user = User(isCompleteData = "2")
        TokenDataSource.token = Token("access-2", "", "refresh-2", time(3_600_000))
        assertTrue(AccountManager.isLogin())
        assertTrue(AccountManager.isComplete())

        TokenDataSource.logout()
        assertEquals("", Settings.refreshToken)
        assertFalse(AccountManager.isLogin())
    }
}
