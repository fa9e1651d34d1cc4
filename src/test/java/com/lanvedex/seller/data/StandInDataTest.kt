package com.lanvedex.seller.data

import com.lanvedex.network.exception.ApiException
import com.lanvedex.seller.StandIn
import com.lanvedex.seller.await
import com.lanvedex.seller.awaitError
import com.lanvedex.seller.data.datasource.LoginDataSource
import com.lanvedex.seller.data.datasource.LogisticsDataSource
import com.lanvedex.seller.data.datasource.OrderDataSource
import com.lanvedex.seller.data.datasource.SafeDataSource
import com.lanvedex.seller.data.datasource.TokenDataSource
import com.lanvedex.seller.data.datasource.UserDataSource
import com.lanvedex.seller.data.datasource.VerificationCodeDataSource
import com.lanvedex.seller.utils.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The data layer against the running stand-in server, through the app's own DataSources. */
@RunWith(RobolectricTestRunner::class)
class StandInDataTest {
    private val server = StandIn.server

    @Before
    fun startingData() = server.reset()

    private fun signIn() = LoginDataSource.loginByAccount(AUDITED, PASSWORD).await()

    @Test
    fun passwordSignInStoresTheTokensAndTheServerTakesTheToken() {
        val wrong = LoginDataSource.loginByAccount(AUDITED, "wrong123").awaitError() as ApiException
        assertEquals("密码错误", wrong.errorCode.message)

        val user = signIn()
        assertEquals("2", user.isCompleteData)
        assertTrue(user.yunxinBo.accid.isNotEmpty() && user.yunxinBo.token.isNotEmpty())
        assertEquals(user.accessToken, TokenDataSource.token.accessToken)
        assertEquals(user.refreshToken, Settings.refreshToken)
        assertEquals("广州五金旗舰店", UserDataSource.getUserInfo().await().storeName)
    }

    @Test
    fun smsSignInWithTheCodeTheServerSent() {
        VerificationCodeDataSource.getVerificationCode(NEW_SELLER, "0").await()
        val user = LoginDataSource.loginByMessage(NEW_SELLER, server.smsCode(NEW_SELLER)!!).await()
        assertEquals("0", user.isCompleteData)
        assertEquals(NEW_SELLER, UserDataSource.getUserInfo().await().mobile)
    }

    @Test
    fun anExpiredTokenIsRefreshedBeforeTheCall() {
        server.accessTokenSeconds = -60
        val user = try { signIn() } finally { server.accessTokenSeconds = 7200 }

        assertEquals(AUDITED, UserDataSource.getUserInfo().await().mobile)
        assertEquals(listOf("POST /oauth/refresh-token", "POST /api/user/userinfo"), server.calls.takeLast(2))
        assertNotEquals(user.accessToken, TokenDataSource.token.accessToken)
        assertEquals(user.refreshToken, TokenDataSource.token.refreshToken)
    }

    @Test
    fun orderListPageAndTheNextOne() {
        signIn()
        val first = OrderDataSource.getOrderList("", 1, null).await()
        assertEquals(OrderDataSource.DEFAULT_PAGE_SIZE, first.list.size)
        assertEquals(2, first.next)
        val second = OrderDataSource.getOrderList("", first.next, null).await()
        assertEquals(second.last, second.pageNo)
        assertEquals(first.count, (first.list + second.list).map { it.id }.toSet().size)
    }

    @Test
    fun shippingMovesTheOrderToShipped() {
        signIn()
        val order = OrderDataSource.getOrderList(TO_SHIP, 1, null).await().list.first()
        val company = LogisticsDataSource.getLogisticsList().await().first()
        OrderDataSource.submitLogisticsInfo(order.id, company.expressCompanyCode, "SF1234567890").await()

        assertFalse(OrderDataSource.getOrderList(TO_SHIP, 1, null).await().list.any { it.id == order.id })
        assertTrue(OrderDataSource.getOrderList(SHIPPED, 1, null).await().list.any { it.id == order.id })
        assertEquals(SHIPPED, OrderDataSource.getOrderDetail(order.id).await().orderStatus)
    }

    @Test
    fun modifyMobileSendsThePhoneAndTheCode() {
        VerificationCodeDataSource.getVerificationCode("13911112222", "0").await()
        LoginDataSource.register("13911112222", "abc12345", "1", server.smsCode("13911112222")!!).await()
        VerificationCodeDataSource.getVerificationCode("13911113333", "3").await()

        SafeDataSource.modifyMobile("3", "13911113333", server.smsCode("13911113333")!!).await()
        assertEquals("13911113333", UserDataSource.getUserInfo().await().mobile)
    }

    private companion object {
        const val AUDITED = "13800000001"
        const val NEW_SELLER = "13800000002"
        const val PASSWORD = "seller123"
        const val TO_SHIP = "1"
        const val SHIPPED = "2"
    }
}
