/*
 * Runs the order screens end to end: OrderActivity opened from Mine's order row, its six status
 * tabs, and the detail and goods-list screens. It also covers the offline-trade, return, refund
 * and ship actions. Results are checked both on screen and by reading orders back through
 * OrderDataSource. Each test starts from a reset StandIn.server and a signed-in seller, and
 * controllers built through orders() are kept in screens and destroyed after the test. Row helpers
 * read a row's status label and only the action buttons shown, and the server's call log proves
 * when a step sent no request.
 */
package com.lanvedex.seller.order

import android.support.v7.widget.RecyclerView
import android.view.View
import com.lanvedex.recyclerview.entity.LoadMore
import com.lanvedex.seller.R
import com.lanvedex.seller.StandIn
import com.lanvedex.seller.await
import com.lanvedex.seller.data.datasource.OrderDataSource
import com.lanvedex.seller.data.entitiy.order.orderitem.OrderItemEntity
import com.lanvedex.seller.data.entitiy.order.orderitem.SellerOrderItemBo
import com.lanvedex.seller.event.EventMessage
import com.lanvedex.seller.Phone
import com.lanvedex.seller.enter
import com.lanvedex.seller.idleUntil
import com.lanvedex.seller.items
import com.lanvedex.seller.mineRow
import com.lanvedex.seller.opened
import com.lanvedex.seller.pull
import com.lanvedex.seller.row
import com.lanvedex.seller.rows
import com.lanvedex.seller.shown
import com.lanvedex.seller.tab
import com.lanvedex.seller.tap
import com.lanvedex.seller.tapDialogButton
import com.lanvedex.seller.toast
import com.lanvedex.seller.tradePassword
import com.lanvedex.seller.undeliveredErrors
import com.lanvedex.seller.logistics.independentdelivery.IndependentDeliveryActivity
import com.lanvedex.seller.order.detail.OrderDetailActivity
import com.lanvedex.seller.order.goodlist.OrderGoodListActivity
import com.lanvedex.seller.order.orderlist.FragmentOrder
import com.lanvedex.seller.signIn
import com.lanvedex.seller.utils.LBRouter
import com.netease.nim.uikit.api.NimUIKit
import kotlinx.android.synthetic.main.activity_order.*
import kotlinx.android.synthetic.main.fragment_order.*
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** O1-O3, O5 from the list, O8-O10 and the to-ship reload: the order screens, opened from Mine, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class OrderScreensTest {
    private val server = StandIn.server

    @Before
    fun startingData() {
        server.reset()
        signIn()
    }

    /**
     * Only controllers from orders() or added by hand land here; a test that destroys one itself
     * removes it first.
     */
    private val screens = mutableListOf<ActivityController<OrderActivity>>()

    /** Closes the screens, so their tabs leave the EventBus before the next test. */
    @After
    fun closeScreens() = screens.forEach { it.pause().stop().destroy() }

    /** The order list, opened from Mine's "my order" row. */
    private fun orders() = Robolectric.buildActivity(OrderActivity::class.java, mineRow(R.id.tv_my_order)).setup().also { screens += it }.get()

    /**
     * Keeps only order items, leaving out the LoadMore footer the paged list appends.
     */
    private val FragmentOrder.orders get() = rv_order.items.filterIsInstance<OrderItemEntity>()
    /**
     * Reads the status from the server's data, not from the screen, so it shows what an action
     * changed.
     */
    private fun status(id: String) = OrderDataSource.getOrderDetail(id).await().orderStatus

    @Test
    fun o1_sixStatusTabsListOrdersWithPagingAndPullToRefresh() {
        val screen = orders()
        // The six titles in order, so below tab(0) is unpaid, tab(1) to ship, tab(4) after-sale
        // and tab(5) all.
        assertEquals(listOf("待付款", "待发货", "已发货", "待评价", "售后", "全部"),
                (0 until screen.tab_layout.tabCount).map { screen.tab_layout.getTabAt(it)!!.text.toString() })
        assertEquals(listOf("o001", "o002", "o003"), screen.tab(0).orders.map { it.id })

        val all = screen.tab(5)
        // The first page of the all tab holds 15 orders.
        assertEquals(15, all.orders.size)
        all.rv_order.rows()                               // scrolled to the end: the footer asks for page 2
        idleUntil { all.orders.size == 25 }
        // Page 2 adds 10 orders, none repeating page 1.
        assertEquals(25, all.orders.map { it.id }.distinct().size)
        val footer = all.rv_order.items.last() as LoadMore
        assertEquals(258, footer.status)
        val calls = server.calls.size
        // Calls load-more by hand with the footer of the finished list; Phone.pass gives any
        // request time to go out before the call count is compared.
        all.presenter.onLoadMore("", footer)              // asked again on the last page: nothing is requested
        Phone.pass(300)
        assertEquals(calls, server.calls.size)
        all.refresh_layout.pull()
        // A pull refresh starts over from page 1, so page 2's orders are dropped: 25 back to 15.
        idleUntil { all.orders.size == 15 }
        assertEquals(3, screen.tab(0).orders.size)        // the first tab was let go on the way: made again
    }

    @Test
    fun o1_aRefreshReplacesTheListWhenTheEndIsShownBeforeItAnswers() {
        val all = orders().tab(5)
        all.refresh_layout.pull()
        all.rv_order.rows()                               // scrolled to the end before the refresh answers
        // After 1000 ms the list holds only the first page, 15 orders, although the end was shown
        // while the refresh was pending.
        Phone.pass(1000)
        assertEquals(15, all.orders.size)
        // Scrolling to the end again after the refresh does load page 2.
        all.rv_order.rows()
        idleUntil { all.orders.size == 25 }
    }

    @Test
    fun o1_aRecreatedScreenListsItsTabs() {
        // Built without the Mine intent; the screen still lists its tabs.
        val screen = Robolectric.buildActivity(OrderActivity::class.java).setup().also { screens += it }
        // Tab 1 is opened before recreate so more than one tab fragment exists to be restored.
        screen.get().tab(1)
        screen.recreate()                                   // e.g. turned: the tabs made before are restored
        assertEquals(listOf("o001", "o002", "o003"), screen.get().tab(0).orders.map { it.id })
    }

    @Test
    fun o1_eachRowShowsItsStatusLabelAndItsActions() {
        val all = orders().tab(5)
        all.rv_order.rows()
        idleUntil { all.orders.size == 25 }
        // Builds "LB20246001" plus the two digits, so row("04") is LB2024600104. The result is the
        // status label, then the shown buttons, which count only while the action layout is
        // visible.
        fun row(sn: String) = all.row("LB20246001$sn").let { v ->
            listOf(v.shown(R.id.tv_order_status)) + listOf(R.id.btn_gray_first, R.id.btn_gray_second, R.id.btn_red).mapNotNull { v.shown(it) }
                    .takeIf { v.findViewById<View>(R.id.layout_handle_order).visibility == View.VISIBLE }.orEmpty()
        }
        assertEquals(listOf("待付款", "线下交易", "联系客户"), row("01"))
        // The three buttons carry labels that depend on status: here gray first is contact, gray
        // second independent delivery and red appointment. Row 06 shows the red label that o004
        // gets in the logistics test once its pick-up is booked.
        assertEquals(listOf("待发货", "联系客户", "独立配送", "预约配送"), row("04"))
        assertEquals(listOf("待发货", "联系客户", "输入物流信息"), row("06"))
        assertEquals(listOf("待发货（线下交易）", "联系客户", "独立配送", "预约配送"), row("07"))
        assertEquals(listOf("已发货", "联系客户"), row("08"))
        assertEquals(listOf("已发货（线下交易）", "联系客户"), row("10"))
        assertEquals(listOf("待评价", "联系客户"), row("11"))
        assertEquals(listOf("部分待评价", "联系客户"), row("13"))
        // Finished and refunded orders show no action layout, so the list holds only the label.
        assertEquals(listOf("交易完成"), row("14"))
        assertEquals(listOf("交易完成（线下交易）"), row("16"))
        assertEquals(listOf("交易取消", "联系客户"), row("17"))
        assertEquals(listOf("交易取消"), row("18"))
        assertEquals(listOf("线下交易", "联系客户"), row("19"))
        assertEquals(listOf("售后中", "联系客户", "拒绝退货", "同意"), row("20"))
        assertEquals(listOf("售后完成"), row("22"))
        assertEquals(listOf("退款中", "联系客户", "拒绝退款", "同意"), row("23"))
        assertEquals(listOf("退款完成"), row("24"))
    }

    @Test
    fun statusLabelsAreMarkedOfflineOnlyForAnAgreedOfflineTrade() {
        // getOrderType takes a status code and an offline code; only "3" as the second argument
        // adds the offline suffix.
        val codes = listOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12")
        // Traced with "3", code "1" gives the to-ship label with the suffix, while "1" gives the
        // plain one. Codes "0", "5" and "7" to "10" get no suffix either way. Code "6" has a label
        // only with "3", and code "12" gives an empty string for both.
        assertEquals(listOf("待付款", "待发货（线下交易）", "已发货（线下交易）", "待评价（线下交易）", "交易完成（线下交易）", "交易取消", "线下交易",
                "售后中", "售后完成", "退款中", "退款完成", "部分待评价（线下交易）", ""), codes.map { OrderTypeUtil.getOrderType(it, "3") })
        assertEquals(listOf("待付款", "待发货", "已发货", "待评价", "交易完成", "交易取消", "", "售后中", "售后完成", "退款中", "退款完成", "部分待评价", ""),
                codes.map { OrderTypeUtil.getOrderType(it, "1") })
    }

    @Test
    fun o2_offlineTradeTurnsAnUnpaidOrderIntoOneToShip() {
        val unpaid = orders().tab(0)
        // On an unpaid row the second gray button is the offline trade; it asks for confirmation,
        // and tapDialogButton confirms.
        unpaid.row("LB2024600101").tap(R.id.btn_gray_second)
        tapDialogButton()
        // The tab reloads without o001: 3 orders down to 2.
        idleUntil { unpaid.orders.size == 2 }
        assertEquals("已转为线下交易", toast())
        val order = OrderDataSource.getOrderDetail("o001").await()
        // Status "1" is to-ship and offline "3" marks the agreed offline trade, the pair that
        // makes the label read to-ship with the offline suffix.
        assertEquals("1" to "3", order.orderStatus to order.offlineStatus)

        OrderDataSource.offlineOrder("o002", "1").await()     // meanwhile, elsewhere
        unpaid.row("LB2024600102").tap(R.id.btn_gray_second)
        tapDialogButton()
        // The row still shows the button, so the refusal comes from the server's answer, not from
        // a screen check.
        idleUntil { toast() == "只有待付款的订单可以线下交易" }
    }

    @Test
    fun o3_contactBuyerOpensTheChatWithTheBuyer() {
        orders().tab(0).row("LB2024600102").tap(R.id.btn_red)
        // The red button on an unpaid row opens a peer-to-peer chat, and the account recorded by
        // NimUIKit is the buyer's.
        assertEquals("buyer_2002", NimUIKit.p2pSessionAccount)
    }

    @Test
    fun o5_independentDeliveryShipsTheOrderAndTheToShipTabReloads() {
        val screen = orders()
        val toShip = screen.tab(1)
        // On a to-ship row the second gray button is independent delivery.
        toShip.row("LB2024600104").tap(R.id.btn_gray_second)
        val delivery = opened(screen, IndependentDeliveryActivity::class.java)
        delivery.enter(R.id.edt_clerk_name, "王师傅")
        delivery.enter(R.id.edt_clerk_mobile, "13922223333")
        delivery.tap(R.id.btn_submit)
        idleUntil { delivery.isFinishing }
        assertEquals("发货成功", toast())
        idleUntil { toShip.orders.none { it.id == "o004" } }
        // The tab reloads without o004, and the other orders keep their order.
        assertEquals(listOf("o005", "o006", "o007"), toShip.orders.map { it.id })
        assertEquals("2", status("o004"))
    }

    @Test
    fun onlyTheShippedEventReloadsAndOnlyTheToShipTab() {
        val screen = orders()
        val unpaid = screen.tab(0)
        val toShip = screen.tab(1)
        // Both changes go through the data source, outside the screen, so only a reload can show
        // them.
        OrderDataSource.submitShippingInfo("o005", "王师傅", "13922223333").await()
        OrderDataSource.offlineOrder("o003", "1").await()
        val calls = server.calls.size
        // Events with other codes must not reload either tab.
        EventBus.getDefault().post(EventMessage(1, 2))
        EventBus.getDefault().post(EventMessage(2, 3))
        EventBus.getDefault().post(EventMessage(EventMessage.UPDATE_ORDER_LIST, EventMessage.PAGE_ORDER_TYPE_UNDELIVERED))
        idleUntil { toShip.orders.none { it.id == "o005" } }
        // screens left open by earlier tests may reload too: only order lists are asked for
        assertTrue(server.calls.drop(calls).all { it == "POST /api/order/get-seller-order" })
        // The unpaid tab still shows o003 although the server no longer has it unpaid, so that tab
        // did not reload.
        assertEquals(3, unpaid.orders.size)
    }

    @Test
    fun anAnswerThatComesAfterTheScreenIsClosedIsDropped() {
        assertEquals(emptyList<Throwable>(), undeliveredErrors {
            // orders() adds its controller to screens, so removeAt(0) takes it out before
            // destroying it and @After does not destroy it again. Phone.pass then lets the pending
            // answer arrive, and undeliveredErrors must report nothing.
            orders().tab(0).refresh_layout.pull()
            screens.removeAt(0).pause().stop().destroy()     // back, before the list answers
            Phone.pass(1000)
        })
    }

    @Test
    fun o8_returnRequestIsRefusedOrAgreedAfterTheTradePassword() {
        val returns = orders().tab(4)
        // On after-sale rows the second gray button refuses a return and the red one agrees;
        // refusing needs only the confirm dialog.
        returns.row("LB2024600120").tap(R.id.btn_gray_second)
        tapDialogButton()
        // Status "2" is shipped, so a refused return puts the order back to shipped.
        idleUntil { status("o020") == "2" }

        returns.row("LB2024600121").tap(R.id.btn_red)
        // Agreeing asks for the trade password in a fragment of the tab. The wrong password is
        // given first, and the returned field is watched and later set to the right one.
        val password = returns.childFragmentManager.tradePassword("111111")
        idleUntil { password.text.isEmpty() }
        assertEquals("交易密码错误", toast())
        // A wrong password clears the field and leaves the order in after-sale, status "7".
        assertEquals("7", status("o021"))
        password.setText("123456")
        // With the right password the status moves to "8", after-sale done, and the tab's row
        // follows once reloaded.
        idleUntil { status("o021") == "8" }
        idleUntil { returns.orders.first { it.id == "o021" }.orderStatus == "8" }
    }

    @Test
    fun o9_detailShowsTheOrderAndActsOnIt() {
        val screen = orders()
        // Clicking the row itself, not a button, opens the detail.
        screen.tab(4).row("LB2024600121").performClick()
        val detail = opened(screen, OrderDetailActivity::class.java)
        val rv = detail.findViewById<RecyclerView>(R.id.rv_order_detail)
        idleUntil { rv.items.isNotEmpty() }
        // Row 0 holds the status and goods count, row 2 the consignee, and row 4 the action panel.
        val rows = rv.rows()
        assertEquals("售后中", rows[0].shown(R.id.tv_status))
        assertEquals("查看全部6件商品", rows[0].shown(R.id.tv_good_all_number))
        assertEquals("13911110001", rows[2].shown(R.id.tv_consignee_number))
        assertEquals(listOf("联系客户", "拒绝退货", "同意"), listOf(R.id.tv_contact_buyer, R.id.btn_refuse, R.id.btn_agree).map { rows[4].shown(it) })
        rows[4].tap(R.id.tv_contact_buyer)
        assertEquals("buyer_2001", NimUIKit.p2pSessionAccount)
        rows[4].tap(R.id.btn_refuse)
        tapDialogButton()
        idleUntil { toast() == "处理成功" }
        // After the refusal the order is shipped again, yet the panel still offers agree.
        assertEquals("2", status("o021"))
        rows[4].tap(R.id.btn_agree)                        // still offered on the screen: the server refuses
        tapDialogButton()
        idleUntil { toast() == "该订单没有待处理的退货退款申请" }
        assertEquals("2", status("o021"))
    }

    @Test
    fun o10_goodsListPagesToTheLastPageAndAsksNoFurther() {
        val screen = orders()
        val all = screen.tab(5)
        all.rv_order.rows()
        idleUntil { all.orders.size == 25 }
        // LB2024600125 is on page 2 of the all tab, hence the scroll first.
        all.row("LB2024600125").performClick()
        val detail = opened(screen, OrderDetailActivity::class.java)
        val rv = detail.findViewById<RecyclerView>(R.id.rv_order_detail)
        idleUntil { rv.items.isNotEmpty() }
        rv.rows()[0].tap(R.id.layout_find_more_good)
        val goods = opened(detail, OrderGoodListActivity::class.java).findViewById<RecyclerView>(R.id.rv_good_all)
        idleUntil { goods.items.isNotEmpty() }
        // The detail's more-goods row opens the full goods list, whose first page holds 15 goods.
        assertEquals(15, goods.items.count { it is SellerOrderItemBo })
        goods.rows()                                      // scrolled to the end: the footer asks for page 2
        // 31 items after page 2; the distinct check below shows that 30 of them are different
        // goods.
        idleUntil { goods.items.size == 31 }
        val calls = server.calls.size
        goods.rows()                                      // page 2 is full, so the footer asks again: it is the last one
        Phone.pass(300)
        assertEquals(calls, server.calls.size)
        // Page 2 repeats none of page 1's goods.
        assertEquals(30, goods.items.mapNotNull { (it as? SellerOrderItemBo)?.id }.distinct().size)
    }

    @Test
    fun detailActionsFollowTheStatus() {
        val screen = orders()
        // Opens the detail for the order id through LBRouter from the list screen. It returns the
        // labels on the last row's action panel, or nothing if the panel is hidden.
        fun panel(id: String): List<String?> {
            LBRouter.navigateToOrderDetail(screen, id)
            val detail = opened(screen, OrderDetailActivity::class.java)
            val rv = detail.findViewById<RecyclerView>(R.id.rv_order_detail)
            idleUntil { rv.items.isNotEmpty() }
            val v = rv.rows().last()
            if (v.findViewById<View>(R.id.layout_handle_order).visibility != View.VISIBLE) return emptyList()
            // The same three views serve every status, so on o004 btn_refuse reads independent
            // delivery and btn_agree appointment.
            return listOf(R.id.tv_contact_buyer, R.id.btn_refuse, R.id.btn_agree).mapNotNull { v.shown(it) }
        }
        // Unpaid o001 still offers the offline trade in the detail, as on its list row.
        assertEquals(listOf("线下交易", "联系客户"), panel("o001"))
        assertEquals(listOf("联系客户", "独立配送", "预约配送"), panel("o004"))
        assertEquals(listOf("联系客户", "输入物流信息"), panel("o006"))
        assertEquals(listOf("联系客户"), panel("o008"))
        assertEquals(listOf("联系客户"), panel("o011"))
        // o014, o022 and o024 are finished orders, and their panel is hidden.
        assertEquals(emptyList<String>(), panel("o014"))
        assertEquals(listOf("联系客户"), panel("o017"))
        assertEquals(emptyList<String>(), panel("o022"))
        assertEquals(listOf("联系客户", "拒绝退款", "同意"), panel("o023"))
        assertEquals(emptyList<String>(), panel("o024"))
    }
}
