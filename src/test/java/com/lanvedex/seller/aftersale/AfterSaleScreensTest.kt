/*
 * Drives the after-sale screens under Robolectric against StandIn.server and compares what they
 * show with what the server then holds. Each test signs in and opens AfterSaleActivity, usually
 * from Mine's row. It then picks a kind and a status tab and compares the adapter's request ids
 * with the lists the server serves. Decisions are made by tapping row or detail buttons and
 * confirming dialogs. Each decision is checked on screen (rows leaving, toasts, status text) and
 * again by reading the request's status through AfterSaleDataSource. DataSources answer on the
 * main looper after their io threads, so every check after a request waits with idleUntil instead
 * of asserting at once.
 */
package com.lanvedex.seller.aftersale

import android.app.AlertDialog
import android.content.DialogInterface
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.lanvedex.recyclerview.entity.LoadMore
import com.lanvedex.seller.Phone
import com.lanvedex.seller.R
import com.lanvedex.seller.StandIn
import com.lanvedex.seller.await
import com.lanvedex.seller.aftersale.barter.BarterFragment
import com.lanvedex.seller.aftersale.detail.AfterSaleDetailActivity
import com.lanvedex.seller.aftersale.list.AfterSaleListFragment
import com.lanvedex.seller.aftersale.repair.RepairFragment
import com.lanvedex.seller.aftersale.search.AfterSaleSearchActivity
import com.lanvedex.seller.data.datasource.AfterSaleDataSource
import com.lanvedex.seller.data.entitiy.aftersale.BarterEntity
import com.lanvedex.seller.data.entitiy.aftersale.RefundEntity
import com.lanvedex.seller.data.entitiy.aftersale.RepairEntity
import com.lanvedex.seller.enter
import com.lanvedex.seller.idleUntil
import com.lanvedex.seller.items
import com.lanvedex.seller.fromMine
import com.lanvedex.seller.opened
import com.lanvedex.seller.pull
import com.lanvedex.seller.rowOf
import com.lanvedex.seller.rows
import com.lanvedex.seller.shown
import com.lanvedex.seller.signIn
import com.lanvedex.seller.tap
import com.lanvedex.seller.tapDialogButton
import com.lanvedex.seller.text
import com.lanvedex.seller.toast
import com.lanvedex.seller.tradePassword
import com.lanvedex.seller.undeliveredErrors
import com.netease.nim.uikit.api.NimUIKit
import kotlinx.android.synthetic.main.fragment_after_sale.*
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** R1-R4: the after-sale lists, their decisions, the detail and the search, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AfterSaleScreensTest {
    /**
     * Reading StandIn.server starts the server once and points the app at it before any DataSource
     * runs; every test in the class uses the same server.
     */
    private val server = StandIn.server

    /**
     * Runs before each test. server.reset() comes before signIn, so the seller is signed in
     * against the server as just reset.
     */
    @Before
    fun startingData() {
        server.reset()
        signIn()
    }

    /** The after-sale screen, opened from Mine's row. */
    private fun afterSale() = fromMine(R.id.tv_after_sale, AfterSaleActivity::class.java)

    /** Taps the kind ("补损", "换货", "退款") in the switch at the top. */
    private fun android.app.Activity.kind(position: Int) =
            (findViewById<ViewGroup>(R.id.switch_tab).getChildAt(position)).performClick()

    /** The shown kind's status tab [index] (全部, 待确认, 已完成), loaded. */
    private fun AfterSaleActivity.tab(index: Int): AfterSaleListFragment {
        // The kinds are fragments in the activity's own manager, and only one is left unhidden at
        // a time (r1_aRecreated checks this), so the unhidden one is the kind now shown; first
        // throws if none is.
        val kind = supportFragmentManager.fragments.first { !it.isHidden }
        // smoothScroll false jumps straight to the page, so no scroll animation has to run before
        // the page is selected.
        kind.view!!.findViewById<ViewPager>(R.id.view_pager).setCurrentItem(index, false)
        // The status pages live in the kind fragment's child manager, and the selected page is the
        // one with userVisibleHint set. The lookup is a local function and is repeated on each
        // check, because it can be null until the pager has created that page.
        fun tab() = kind.childFragmentManager.fragments.filterIsInstance<AfterSaleListFragment>().firstOrNull { it.userVisibleHint }
        // Waits until the page's adapter holds items and the refresh indicator is off, so ids read
        // afterwards come from the loaded list. A tab whose adapter stays empty fails here after
        // 10 s.
        idleUntil { tab()?.run { rv_after_sale.items.isNotEmpty() && !refresh_layout.isRefreshing } == true }
        return tab()!!
    }

    /**
     * Drops the LoadMore footer and maps each remaining item to its request id. An item of any
     * other type maps to null, so a comparison with a list of ids would fail.
     */
    private val AfterSaleListFragment.ids get() = rv_after_sale.items.filter { it !is LoadMore }.map { id(it) }
    /**
     * Repair, barter and refund requests are separate entity classes with their own id fields, so
     * the id is read per class.
     */
    private fun id(item: Any) = when (item) { is RepairEntity -> item.id; is BarterEntity -> item.id; is RefundEntity -> item.id; else -> null }
    /**
     * Finds the row view whose adapter item carries this id, whatever the kind.
     */
    private fun RecyclerView.row(id: String) = rowOf { id(it) == id }
    /**
     * The newest alert dialog of the whole test run, so it must be read right after the tap that
     * opened it.
     */
    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    /**
     * These read the status back from the server through await, so they show what the server
     * holds, not what the screen shows.
     */
    private fun repairStatus(id: String) = AfterSaleDataSource.getRepairDetail(id).await().maintenanceStatus
    private fun barterStatus(id: String) = AfterSaleDataSource.getBarterDetail(id).await().exchangeStatus
    private fun refundStatus(id: String) = AfterSaleDataSource.getRefundDetail(id).await().returnStatus

    @Test
    fun r1_kindSwitchAndStatusTabsListTheRequests() {
        val screen = afterSale()
        // The "all" repair tab keeps the server's order (as004 before as002), and tab 1 narrows it
        // to as001 and as002.
        assertEquals(listOf("as001", "as004", "as002", "as003"), screen.tab(0).ids)
        assertEquals(listOf("as001", "as002"), screen.tab(1).ids)
        screen.kind(1)
        assertEquals(listOf("as005", "as006", "as007"), screen.tab(0).ids)
        screen.kind(2)
        val done = screen.tab(2)
        // The refund done tab holds 14 requests, so only the first three ids and the count are
        // compared.
        assertEquals(listOf("as010", "as011", "as012"), done.ids.take(3))
        assertEquals(14, done.ids.size)
        assertEquals("已拒绝退款", done.rv_after_sale.row("as011").shown(R.id.tv_status))
        // as008 is decided through the data source, behind the screen. The done tab shows it only
        // after the pull, first in the list, which brings the count to 15.
        AfterSaleDataSource.dealAfterSell("3", "1", "as008").await()
        done.refresh_layout.pull()
        // pull only starts the refresh, and the new list reaches the adapter later on the main
        // looper, so the count is waited for.
        idleUntil { done.ids.size == 15 }
        assertEquals(listOf("as008", "as010", "as011"), done.ids.take(3))
    }

    @Test
    fun r1_aRecreatedScreenShowsOneKindAndStillSwitches() {
        // Built through an ActivityController rather than from Mine, because recreate needs the
        // controller.
        val screen = Robolectric.buildActivity(AfterSaleActivity::class.java).setup()
        screen.get().kind(1)
        screen.recreate()                                   // e.g. turned: the kinds added before are restored
        // After recreate, RepairFragment is the only unhidden kind even though kind 1 was shown
        // before, and tapping kind 1 must still hide it and show BarterFragment.
        fun shown() = screen.get().supportFragmentManager.fragments.filter { !it.isHidden }.map { it.javaClass }
        assertEquals(listOf(RepairFragment::class.java), shown())
        screen.get().kind(1)
        assertEquals(listOf(BarterFragment::class.java), shown())
    }

    @Test
    fun anAnswerThatComesAfterTheScreenIsClosedIsDropped() {
        // undeliveredErrors installs a global RxJava error handler for the block. The list must
        // stay empty, so the refresh's answer must not reach RxJava's error handler once the
        // screen is destroyed.
        assertEquals(emptyList<Throwable>(), undeliveredErrors {
            val screen = Robolectric.buildActivity(AfterSaleActivity::class.java).setup()
            screen.get().tab(0).refresh_layout.pull()
            screen.pause().stop().destroy()                 // back, before the list answers
            Phone.pass(1000)
        })
    }

    @Test
    fun r2_repairAndBarterAreAgreedOrRefusedAfterTheDialog() {
        val screen = afterSale()
        val waiting = screen.tab(1)
        // Tapping agree on the row opens a confirmation dialog first, and tapDialogButton confirms
        // it.
        waiting.rv_after_sale.row("as001").tap(R.id.btn_agree)
        assertEquals("确定同意该补损申请吗？", shadowOf(dialog()).message.toString())
        tapDialogButton()
        // After the agree, as001 leaves the waiting tab, and its status on the server reads "1".
        idleUntil { waiting.ids == listOf("as002") }
        assertEquals("处理完成", toast())
        assertEquals("1", repairStatus("as001"))
        waiting.rv_after_sale.row("as002").tap(R.id.btn_contact)
        // The contact button starts a chat session whose account, read back from NimUIKit, is the
        // buyer's.
        assertEquals("buyer_2003", NimUIKit.p2pSessionAccount)
        AfterSaleDataSource.dealAfterSell("1", "0", "as002").await()     // meanwhile, elsewhere
        // as002 was already decided elsewhere, so this agree is answered with the already-handled
        // toast. The status stays the "2" that the earlier call set.
        waiting.rv_after_sale.row("as002").tap(R.id.btn_agree)
        tapDialogButton()
        // The toast is waited for, because it appears only once the server's answer reaches the
        // main looper.
        idleUntil { toast() == "该售后单已处理" }
        assertEquals("2", repairStatus("as002"))

        screen.kind(1)
        val barters = screen.tab(1)
        // The refuse on a barter row asks through its own dialog text. Once it is confirmed, as005
        // was the only waiting barter, so the tab empties.
        barters.rv_after_sale.row("as005").tap(R.id.btn_refuse)
        assertEquals("确定拒绝该换货申请吗？", shadowOf(dialog()).message.toString())
        tapDialogButton()
        idleUntil { barters.ids.isEmpty() }
        assertEquals("2", barterStatus("as005"))
    }

    @Test
    fun r2_refundIsAgreedAfterTheTradePasswordAndRefusedAfterTheDialog() {
        val screen = afterSale()
        screen.kind(2)
        val waiting = screen.tab(1)
        // A refund refusal goes through a dialog whose positive button reads 拒绝, compared together
        // with the message as one pair.
        waiting.rv_after_sale.row("as009").tap(R.id.btn_refuse)
        assertEquals("确定拒绝买家的退款申请吗？" to "拒绝",
                shadowOf(dialog()).message.toString() to dialog().getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        tapDialogButton()
        idleUntil { waiting.ids == listOf("as008") }
        assertEquals("2", refundStatus("as009"))

        waiting.rv_after_sale.row("as008").tap(R.id.btn_agree)
        // Agreeing a refund asks for the trade password instead of a dialog. That prompt lives in
        // the list fragment's child manager, so it is reached through waiting rather than through
        // the activity.
        waiting.childFragmentManager.tradePassword("123456")
        idleUntil { waiting.ids.isEmpty() }
        assertEquals("1", refundStatus("as008"))
    }

    @Test
    fun r3_detailShowsEachKindAndDealsWithAWaitingRequest() {
        val screen = afterSale()
        // Clicking the row itself, not one of its buttons, opens the request's detail.
        screen.tab(1).rv_after_sale.row("as002").performClick()
        val repair = opened(screen, AfterSaleDetailActivity::class.java)
        // The detail loads after it opens, so tv_status is waited for until it holds text.
        idleUntil { repair.shown(R.id.tv_status) != null && repair.shown(R.id.tv_status)!!.isNotEmpty() }
        // All nine views are compared as one list, so a mismatch prints every value. tv_reason is
        // expected null for this repair.
        assertEquals(listOf("补损详情", "补损审核中", "补损单号：WX20240002", null, "噪音过大", "同意补损", "拒绝补损", "王师傅装修", "订单编号：LB2024600115"),
                listOf(R.id.tv_title, R.id.tv_status, R.id.tv_start_time, R.id.tv_reason, R.id.tv_reason_desc, R.id.btn_agree, R.id.btn_refuse,
                        R.id.buyer_nickname, R.id.tv_order_number).map { repair.shown(it) })
        repair.tap(R.id.tv_contact_buyer)
        assertEquals("buyer_2003", NimUIKit.p2pSessionAccount)
        // On the detail no dialog is confirmed; the tap alone turns the status to 补损完成, and the
        // handle layout is then gone.
        repair.tap(R.id.btn_agree)
        idleUntil { repair.shown(R.id.tv_status) == "补损完成" }
        assertEquals(View.GONE, repair.findViewById<View>(R.id.layout_handle).visibility)
        assertEquals("1", repairStatus("as002"))

        /** The detail of the request [id] of the kind [kind], tapped in that kind's "all" tab. */
        fun detail(kind: Int, id: String): AfterSaleDetailActivity {
            // The kind is switched on the after-sale screen still open behind the detail, and the
            // row is clicked in that kind's "all" tab.
            screen.kind(kind)
            screen.tab(0).rv_after_sale.row(id).performClick()
            // tv_start_time stays empty until the detail has answered, so its text marks the
            // detail as loaded.
            return opened(screen, AfterSaleDetailActivity::class.java).also { d -> idleUntil { d.text(R.id.tv_start_time).isNotEmpty() } }
        }
        val barter = detail(1, "as005")
        assertEquals(listOf("换货审核中", "换货单号：HH20240005", "申请原因：颜色不符", "想换成同款其他规格", "王师傅装修", "订单编号：LB2024600111"),
                listOf(R.id.tv_status, R.id.tv_start_time, R.id.tv_reason, R.id.tv_reason_desc, R.id.buyer_nickname, R.id.tv_order_number).map { barter.shown(it) })
        barter.tap(R.id.btn_refuse)
        idleUntil { barter.shown(R.id.tv_status) == "已拒绝换货" }
        assertEquals(View.GONE, barter.findViewById<View>(R.id.layout_handle).visibility)
        // as011 is already refused, so its detail opens without the handle layout.
        val refund = detail(2, "as011")
        assertEquals(listOf("已拒绝退款", "退款单号：TH20240011", "申请原因：少发漏发", "商品未拆封", "王师傅装修", "订单编号：LB2024600123"),
                listOf(R.id.tv_status, R.id.tv_start_time, R.id.tv_reason, R.id.tv_reason_desc, R.id.buyer_nickname, R.id.tv_order_number).map { refund.shown(it) })
        assertEquals(View.GONE, refund.findViewById<View>(R.id.layout_handle).visibility)

        val waiting = detail(2, "as008")
        AfterSaleDataSource.dealAfterSell("3", "0", "as008").await()     // meanwhile, elsewhere
        // as008 was agreed elsewhere just before, so the detail's agree gets the already-handled
        // toast.
        waiting.tap(R.id.btn_agree)
        idleUntil { toast() == "该售后单已处理" }
        assertEquals("2", refundStatus("as008"))
    }

    @Test
    fun r4_searchFindsByKeywordPerKindAndDealsWithTheResult() {
        val screen = afterSale()
        // iv_right on the after-sale screen opens the search.
        screen.tap(R.id.iv_right)
        val search = opened(screen, AfterSaleSearchActivity::class.java)
        val rv = search.findViewById<RecyclerView>(R.id.rv_after_sale_search)
        fun ids() = rv.items.filter { it !is LoadMore }.map { id(it) }
        // Before any keyword, the search lists four repair requests.
        idleUntil { ids().size == 4 }
        search.enter(R.id.edt_search, "飞利浦")
        search.tap(R.id.tv_search)
        idleUntil { ids() == listOf("as001", "as004") }
        // The call count is taken before rows(), so it can show that laying out the footer sent no
        // request.
        val calls = server.calls.size
        rv.rows()                                           // the only page is shown: the footer asks for nothing
        assertEquals(258, (rv.items.last() as LoadMore).status)
        assertEquals(calls, server.calls.size)

        // Switching kind in the search empties the keyword and lists that kind's requests, 15
        // refunds on the first page.
        search.kind(2)
        assertEquals("", search.text(R.id.edt_search))
        idleUntil { ids().size == 15 }
        assertEquals(listOf("as008", "as009", "as010", "as011"), ids().take(4))
        // Tapping search with the keyword empty searches again, and rows() scrolls to the end
        // while that search is still pending.
        search.findViewById<View>(R.id.tv_search).performClick()
        rv.rows()                                           // searched again, and scrolled to the end before it answers
        Phone.pass(1000)
        // Still 15 after the pause, so the scroll made during the pending search did not add a
        // second page.
        assertEquals(15, ids().size)
        rv.rows()                                           // scrolled to the end: the footer asks for page 2
        idleUntil { ids().size == 16 }
        // Page 2 adds one request, as023.
        assertEquals(listOf("as023"), ids().drop(15))
        // A row in the search results is decided like a list row: dialog, toast, then status "2"
        // on the server.
        rv.row("as009").tap(R.id.btn_refuse)
        tapDialogButton()
        idleUntil { toast() == "处理完成" }
        assertEquals("2", refundStatus("as009"))
    }
}
