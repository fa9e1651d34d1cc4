package com.lanvedex.seller.capital

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import com.lanvedex.seller.R
import com.lanvedex.seller.StandIn
import com.lanvedex.seller.auditing.information.account.AccountActivity
import com.lanvedex.seller.await
import com.lanvedex.seller.capital.gathering.CapitalSettingActivity
import com.lanvedex.seller.capital.waitin.WaitInAccountActivity
import com.lanvedex.seller.capital.withdraw.WithdrawActivity
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.data.datasource.CapitalDataSource
import com.lanvedex.seller.awaitStarted
import com.lanvedex.seller.enter
import com.lanvedex.seller.idle
import com.lanvedex.seller.idleUntil
import com.lanvedex.seller.open
import com.lanvedex.seller.opened
import com.lanvedex.seller.rows
import com.lanvedex.seller.setting.safe.modifytrade.ModifyTradeActivity
import com.lanvedex.seller.signIn
import com.lanvedex.seller.started
import com.lanvedex.seller.tap
import com.lanvedex.seller.tapDialogButton
import com.lanvedex.seller.text
import com.lanvedex.seller.toast
import com.lanvedex.seller.tradePassword
import com.lanvedex.seller.utils.LBRouter
import com.lanvedex.seller.widget.dialog.ValidateTradePwdDialog
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CapitalTest {
    private val server = StandIn.server

    @Before
    fun startingData() = server.reset()

    private fun capital(): Pair<CapitalInfoActivity, RecyclerView> {
        val screen = open(CapitalInfoActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rv_capital)
        idleUntil { list.adapter!!.itemCount > 0 }
        return screen to list.apply { rows() }
    }

    @Test
    fun c1_balancePendingRecordsAndTheWithdrawGate() {
        signIn()
        val (screen, list) = capital()
        assertEquals(9, list.adapter!!.itemCount)
        val head = list.getChildAt(0)
        assertEquals("￥3286.50" to "￥1919.50", head.text(R.id.tv_balance) to head.text(R.id.tv_account_wait_in))
        val record = list.getChildAt(2)
        assertEquals(listOf("收入", "+ ￥657.00", "张建国 的订单收入"), listOf(R.id.tv_type, R.id.tv_amount, R.id.tv_handle).map { record.text(it) })

        head.findViewById<View>(R.id.layout_account_wait_in).performClick()
        assertEquals(1919.5, shadowOf(screen).nextStartedActivity.getDoubleExtra(LBRouter.EXTRA_WAIT_IN_AMOUNT, 0.0), 0.001)
        head.findViewById<View>(R.id.btn_reflect).performClick()
        val password = screen.supportFragmentManager.tradePassword("000000")
        idleUntil { toast() == "交易密码错误" }
        assertEquals("", password.psw)
        screen.supportFragmentManager.tradePassword("123456")
        val withdraw = opened(screen, WithdrawActivity::class.java)
        assertEquals("￥3286.50", withdraw.text(R.id.tv_balance))
    }

    @Test
    fun c1_noBalanceGivesATipAndAForgottenOrMissingTradePasswordLeadsToSettingOne() {
        signIn("13800000002")
        val (empty, emptyList) = capital()
        emptyList.getChildAt(0).findViewById<View>(R.id.btn_reflect).performClick()
        assertEquals(empty.getString(R.string.tip_capital_withdraw), toast())

        signIn()
        val (screen, list) = capital()
        list.getChildAt(0).findViewById<View>(R.id.btn_reflect).performClick()
        idle()
        (screen.supportFragmentManager.findFragmentByTag("validate_trade") as ValidateTradePwdDialog).view!!.findViewById<View>(R.id.tv_forget_pwd).performClick()
        assertEquals(ModifyTradeActivity::class.java.name, screen.started())
        AccountManager.user.isSetSafePwd = "0"
        list.getChildAt(0).findViewById<View>(R.id.btn_reflect).performClick()
        assertEquals(ModifyTradeActivity::class.java.name, screen.started())
    }

    @Test
    fun c2_amountIsCheckedThenWithdrawAllIsAppliedAndCapitalReloads() {
        signIn()
        val (capital, list) = capital()
        LBRouter.navigateToWithdraw(capital, CapitalDataSource.getCapitalInfo().await().fundBo!!)
        val screen = opened(capital, WithdrawActivity::class.java)
        idleUntil { screen.text(R.id.tv_account_name) == "中国工商银行(对私)" }
        screen.tap(R.id.btn_withdraw)
        screen.enter(R.id.edt_withdraw, "3286.51")
        screen.tap(R.id.btn_withdraw)
        assertEquals(screen.getString(R.string.tip_withdraw_much), toast())
        assertEquals(0, server.calls.count { it == "POST /api/fund/apply-present" })

        screen.tap(R.id.tv_withdraw_all)
        tapDialogButton()
        idleUntil { screen.isFinishing }
        assertEquals(screen.getString(R.string.withdraw_success), toast())
        idleUntil { list.rows()[0].text(R.id.tv_balance) == "￥0.00" }
        assertEquals(listOf("支出", "- 3286.50", "提现到银行卡"), listOf(R.id.tv_type, R.id.tv_amount, R.id.tv_handle).map { list.getChildAt(2).text(it) })
        assertEquals(0.0, CapitalDataSource.getCapitalInfo().await().fundBo!!.availableBalance, 0.001)
    }

    @Test
    fun c3_receiptAccountIsMaskedAndEditedAfterTheTradePassword() {
        signIn()
        val screen = open(CapitalSettingActivity::class.java)
        idleUntil { screen.text(R.id.tv_capital_account) == "**** **** **** 3344" }
        assertEquals(listOf("**强", "中国工商银行(对私)", screen.getString(R.string.flag_capital_success)),
                listOf(R.id.tv_name, R.id.tv_bank_name, R.id.tv_flag).map { screen.text(it) })
        screen.tap(R.id.iv_edit)
        screen.supportFragmentManager.tradePassword("123456")
        assertEquals(AccountActivity::class.java.name, screen.awaitStarted().component!!.className)

        AccountManager.user.isSetSafePwd = "0"
        screen.tap(R.id.iv_edit)
        assertEquals(ModifyTradeActivity::class.java.name, screen.started())
        signIn("13800000002")
        open(CapitalSettingActivity::class.java)
        idleUntil { toast() == "尚未设置收款账户" }
    }

    @Test
    fun c4_pendingIncomeIsPagedToTheEnd() {
        signIn()
        val screen = open(WaitInAccountActivity::class.java, Intent().putExtra(LBRouter.EXTRA_WAIT_IN_AMOUNT, 1919.5))
        val list = screen.findViewById<RecyclerView>(R.id.rv_wait_in_account)
        idleUntil { list.adapter!!.itemCount > 1 }
        assertEquals(18, list.adapter!!.itemCount)
        val rows = list.rows()                              // scrolled to the end: the footer asks for page 2
        assertEquals("￥1919.50", rows[0].text(R.id.tv_balance))
        assertEquals(listOf("张建国 货款", "+ ￥329.00", "待确认收货"), listOf(R.id.tv_handle, R.id.tv_amount, R.id.tv_status).map { rows[2].text(it) })
        assertEquals("- ￥36.50", rows[5].text(R.id.tv_amount))
        idleUntil { list.adapter!!.itemCount == 21 }
        assertEquals(screen.getString(R.string.no_more_data), list.rows().last().text(R.id.tv_load_more))
        assertEquals(2, server.calls.count { it == "POST /api/fund/get-seller-income-record" })
    }
}
