/*
 * Exercises the seller's capital screens under Robolectric against StandIn.server: the capital
 * list with its balance head, the withdraw gate, the withdraw form, the receipt-account setting
 * and the pending-income list. Each test starts from reset data, then signs in and reaches the
 * capital screen through capital(), which opens it from Mine and waits for the list to fill. Some
 * tests edit the seller's JSON through seller() and then call capital() again, so the reopened
 * screen loads the edited data. Assertions mix shown texts, toasts, started activities and the
 * server's recorded calls.
 */
package com.lanvedex.seller.capital

import android.support.v7.widget.RecyclerView
import android.view.View
import com.google.gson.JsonObject
import com.lanvedex.seller.R
import com.lanvedex.seller.StandIn
import com.lanvedex.seller.auditing.information.account.AccountActivity
import com.lanvedex.seller.await
import com.lanvedex.seller.capital.gathering.CapitalSettingActivity
import com.lanvedex.seller.capital.waitin.WaitInAccountActivity
import com.lanvedex.seller.capital.withdraw.WithdrawActivity
import com.lanvedex.seller.data.datasource.CapitalDataSource
import com.lanvedex.seller.awaitStarted
import com.lanvedex.seller.enter
import com.lanvedex.seller.fromMine
import com.lanvedex.seller.idleUntil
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
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CapitalTest {
    /**
     * One server object serves every test in this class, so its data and call log carry over from
     * test to test unless reset.
     */
    private val server = StandIn.server

    /**
     * Runs before every test, so data edits made by one test, such as clearing the trade password,
     * do not reach the next.
     */
    @Before
    fun startingData() = server.reset()

    /** The capital screen of [mobile]'s seller from Mine, with its list laid out once loaded. */
    private fun capital(mobile: String = "13800000001"): Pair<CapitalInfoActivity, RecyclerView> {
        // The mobile decides whose capital is loaded: the default seller has a balance and
        // records, while c1 uses 13800000002 as the seller whose withdraw is refused.
        signIn(mobile)
        val screen = fromMine(R.id.tv_capital_info, CapitalInfoActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rv_capital)
        // Loading is asynchronous, so the test idles until the adapter holds at least one item
        // before rows() lays the children out for getChildAt.
        idleUntil { list.adapter!!.itemCount > 0 }
        return screen to list.apply { rows() }
    }

    /**
     * Clicks a view inside child 0, the head row that holds the balance, the pending amount and
     * the withdraw button; the list must already be laid out by rows() or getChildAt(0) is null.
     */
    private fun RecyclerView.tapHead(id: Int) = getChildAt(0).findViewById<View>(id).performClick()

    /** The stand-in's data of the seller 13800000001. */
    private fun seller(): JsonObject = server.data.getAsJsonArray("users")[0].asJsonObject

    /**
     * First a seller with nothing to withdraw gets a toast and no password dialog. Then the main
     * seller's head and records are checked, the pending area passes its amount on, and a wrong
     * trade password is rejected and clears the field. Forgetting the password opens
     * ModifyTradeActivity, and once the password is emptied the withdraw button goes straight
     * there.
     */
    @Test
    fun c1_balancePendingAndRecordsAreShownAndTheWithdrawGateChecksBalanceAndTradePassword() {
        val (empty, emptyList) = capital("13800000002")
        emptyList.tapHead(R.id.btn_reflect)
        assertEquals(empty.getString(R.string.tip_capital_withdraw), toast())
        assertNull(empty.supportFragmentManager.findFragmentByTag("validate_trade"))

        val (screen, list) = capital()
        // Nine counts every adapter item, the head row included.
        assertEquals(9, list.adapter!!.itemCount)
        val head = list.getChildAt(0)
        assertEquals("￥3286.50" to "￥1919.50", head.text(R.id.tv_balance) to head.text(R.id.tv_account_wait_in))
        val labels = listOf(R.id.tv_type, R.id.tv_amount, R.id.tv_handle)
        // Child 2 is an income record, shown with a plus and a yuan sign; child 4 is a withdrawal,
        // shown with a minus and no yuan sign, so the two kinds are formatted differently.
        assertEquals(listOf("收入", "+ ￥657.00", "张建国 的订单收入"), labels.map { list.getChildAt(2).text(it) })
        assertEquals(listOf("支出", "- 500.00", "提现到银行卡"), labels.map { list.getChildAt(4).text(it) })
        list.tapHead(R.id.layout_account_wait_in)
        // The pending amount travels to the next screen as a double extra and is compared with a
        // 0.001 tolerance.
        assertEquals(1919.5, shadowOf(screen).nextStartedActivity.getDoubleExtra(LBRouter.EXTRA_WAIT_IN_AMOUNT, 0.0), 0.001)

        list.tapHead(R.id.btn_reflect)
        // This server refuses 000000 for this seller, while c2 passes with 123456.
        val password = screen.supportFragmentManager.tradePassword("000000")
        idleUntil { toast() == "交易密码错误" }
        // After the refusal the dialog's psw is emptied and no screen is started.
        assertEquals("", password.psw)
        assertNull(screen.started())
        (screen.supportFragmentManager.findFragmentByTag("validate_trade") as ValidateTradePwdDialog).view!!.findViewById<View>(R.id.tv_forget_pwd).performClick()
        assertEquals(ModifyTradeActivity::class.java.name, screen.started())

        // With an empty trade password the seller counts as having none; capital() reopens the
        // screen so the change is loaded.
        seller().addProperty("tradePassword", "")
        val (unset, unsetList) = capital()
        unsetList.tapHead(R.id.btn_reflect)
        assertEquals(ModifyTradeActivity::class.java.name, unset.started())
    }

    /**
     * Checks that an answer arriving while the capital screen is stopped still fills its list once
     * the screen comes back.
     */
    @Test
    fun c1_theAnswerToAScreenCoveredBeforeItArrivesIsShownOnceBack() {
        signIn()
        // the server holds its answer until another screen has opened on top
        val capital = synchronized(server) { Robolectric.buildActivity(CapitalInfoActivity::class.java).setup().pause().stop() }
        // Restarting and resuming must show the held answer; the wait below never ends if the list
        // stays empty.
        capital.start().resume()
        val list = capital.get().findViewById<RecyclerView>(R.id.rv_capital)
        idleUntil { list.adapter!!.itemCount > 0 }
    }

    /**
     * The withdraw form shows the balance and the bank account and refuses an amount above the
     * balance without any request. Withdraw-all, once its dialog is confirmed, closes the form,
     * and the capital list reloads with a zero balance and a new withdrawal record.
     */
    @Test
    fun c2_theAmountIsCheckedThenWithdrawAllIsAppliedAndCapitalReloads() {
        val (capital, list) = capital()
        list.tapHead(R.id.btn_reflect)
        capital.supportFragmentManager.tradePassword("123456")
        val screen = opened(capital, WithdrawActivity::class.java)
        assertEquals("￥3286.50", screen.text(R.id.tv_balance))
        idleUntil { screen.text(R.id.tv_account_name) == "中国工商银行(对私)" }
        // The call count is kept so both refused taps can be shown to send no request.
        val calls = server.calls.size
        screen.tap(R.id.btn_withdraw)
        // 3286.51 is one cent over the 3286.50 balance, the smallest amount that must be refused.
        screen.enter(R.id.edt_withdraw, "3286.51")
        screen.tap(R.id.btn_withdraw)
        assertEquals(screen.getString(R.string.tip_withdraw_much), toast())
        assertEquals(calls to false, server.calls.size to screen.isFinishing)

        screen.tap(R.id.tv_withdraw_all)
        // Confirms the dialog that withdraw-all brings up.
        tapDialogButton()
        idleUntil { screen.isFinishing }
        assertEquals(screen.getString(R.string.withdraw_success), toast())
        // The capital screen underneath is expected to reload by itself; rows() lays it out again
        // on every check.
        idleUntil { list.rows()[0].text(R.id.tv_balance) == "￥0.00" }
        assertEquals(listOf("支出", "- 3286.50", "提现到银行卡"), listOf(R.id.tv_type, R.id.tv_amount, R.id.tv_handle).map { list.getChildAt(2).text(it) })
        // The balance is read straight from the data source, so the server's state is checked and
        // not only the screen.
        assertEquals(0.0, CapitalDataSource.getCapitalInfo().await().fundBo!!.availableBalance, 0.001)
    }

    /**
     * The receipt-account screen masks the name and the account and labels personal or company
     * accounts and the check result. Editing asks for the trade password and then opens
     * AccountActivity. A seller without a trade password is sent to ModifyTradeActivity, and a
     * seller without any account gets a toast.
     */
    @Test
    fun c3_theReceiptAccountIsMaskedAndLabelledAndEditedAfterTheTradePassword() {
        // Opens capital for the mobile, taps the title bar's right view and returns the
        // CapitalSettingActivity that this opens.
        fun receipt(mobile: String = "13800000001") = capital(mobile).first.let { it.tap(R.id.tv_right); opened(it, CapitalSettingActivity::class.java) }
        val labels = listOf(R.id.tv_name, R.id.tv_bank_name, R.id.tv_capital_account, R.id.tv_flag)
        val screen = receipt()
        // Only the last four digits stay visible, after three masked groups of four.
        idleUntil { screen.text(R.id.tv_capital_account) == "**** **** **** 3344" }
        assertEquals(listOf("**强", "中国工商银行(对私)", "**** **** **** 3344", screen.getString(R.string.flag_capital_success)),
                labels.map { screen.text(it) })
        screen.tap(R.id.iv_edit)
        screen.supportFragmentManager.tradePassword("123456")
        assertEquals(AccountActivity::class.java.name, screen.awaitStarted().component!!.className)

        // a company account that failed its check, of a seller without trade password
        seller().addProperty("tradePassword", "")
        // The account in the seller's audit data is edited to type 0, status 2 and a new number;
        // 4400123456789 then shows as its last four digits, 6789, with the company label and the
        // failure flag.
        seller().getAsJsonObject("audit").getAsJsonObject("bilm").apply {
            addProperty("accountType", "0"); addProperty("status", "2"); addProperty("payeeAccount", "4400123456789")
        }
        val company = receipt()
        idleUntil { company.text(R.id.tv_capital_account) == "**** **** **** 6789" }
        assertEquals(listOf("**强", "中国工商银行(对公)", "**** **** **** 6789", company.getString(R.string.flag_capital_fail)),
                labels.map { company.text(it) })
        company.tap(R.id.iv_edit)
        assertEquals(ModifyTradeActivity::class.java.name, company.started())

        // The second seller has no receipt account, so the screen only reports that with a toast.
        receipt("13800000002")
        idleUntil { toast() == "尚未设置收款账户" }
    }

    /**
     * Opens the pending-income list from the capital head, checks the sign each income status
     * gives and pages to the end.
     */
    @Test
    fun c4_pendingIncomeAddsAndReducesAndIsPagedToTheEnd() {
        val (capital, list) = capital()
        list.tapHead(R.id.layout_account_wait_in)
        val screen = opened(capital, WaitInAccountActivity::class.java)
        val waiting = screen.findViewById<RecyclerView>(R.id.rv_wait_in_account)
        idleUntil { waiting.adapter!!.itemCount > 1 }
        // Eighteen items with the load-more footer last, at index 17.
        assertEquals(18, waiting.adapter!!.itemCount)
        val inserted = mutableListOf<Pair<Int, Int>>()
        // The observer records every insertion, so the test can prove that page 2 arrives as one
        // inserted range rather than as a rebuilt list.
        waiting.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(start: Int, count: Int) { inserted += start to count }
        })
        val rows = waiting.rows()                              // scrolled to the end: the footer asks for page 2
        assertEquals("￥1919.50", rows[0].text(R.id.tv_balance))
        assertEquals(listOf("张建国 货款", "+ ￥329.00", "待确认收货"), listOf(R.id.tv_handle, R.id.tv_amount, R.id.tv_status).map { rows[2].text(it) })
        assertEquals("+ ￥268.00", rows[3].text(R.id.tv_amount))                 // income status 1 adds too
        assertEquals("- ￥36.50", rows[5].text(R.id.tv_amount))                  // status 2 reduces
        idleUntil { waiting.adapter!!.itemCount == 21 }
        // Three records inserted at 17 push the footer to index 20, so the count goes from 18 to
        // 21.
        assertEquals(listOf(17 to 3), inserted)                // page 2 goes in before the footer
        assertEquals(screen.getString(R.string.no_more_data), waiting.rows().last().text(R.id.tv_load_more))
        // Exactly two record requests are made, one for each page; reaching the end asks for
        // nothing more.
        assertEquals(2, server.calls.count { it == "POST /api/fund/get-seller-income-record" })
    }
}
