/*
 * Drives the shipping screens from the order list's to-ship tab with Robolectric. Each test opens
 * an OrderActivity from the Mine row intent and taps an order's button. It then follows the
 * activities started in turn (shipping information, independent delivery, appointment, company
 * list, address form), handing each result back to its parent with returnResult. StandIn.server is
 * reset and the seller signed in before each test. Input checks are asserted through the toast
 * each failed submit leaves, and server effects by reading the order back through OrderDataSource.
 */
package com.lanvedex.seller.logistics

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.NumberPicker
import com.lanvedex.seller.R
import com.lanvedex.seller.StandIn
import com.lanvedex.seller.await
import com.lanvedex.seller.data.datasource.OrderDataSource
import com.lanvedex.seller.data.entitiy.logistics.LogisticsCompanyEntity
import com.lanvedex.seller.data.entitiy.order.orderitem.OrderItemEntity
import com.lanvedex.seller.enter
import com.lanvedex.seller.idleUntil
import com.lanvedex.seller.items
import com.lanvedex.seller.mineRow
import com.lanvedex.seller.opened
import com.lanvedex.seller.returnResult
import com.lanvedex.seller.row
import com.lanvedex.seller.rowOf
import com.lanvedex.seller.tab
import com.lanvedex.seller.tap
import com.lanvedex.seller.tapDialogButton
import com.lanvedex.seller.text
import com.lanvedex.seller.toast
import com.lanvedex.seller.logistics.address.CompleteAddressActivity
import com.lanvedex.seller.logistics.appoint.AppointActivity
import com.lanvedex.seller.logistics.companylist.LogisticsCompanyListActivity
import com.lanvedex.seller.logistics.independentdelivery.IndependentDeliveryActivity
import com.lanvedex.seller.logistics.shippinginformation.ShippingInformationActivity
import com.lanvedex.seller.order.OrderActivity
import com.lanvedex.seller.shown
import com.lanvedex.seller.signIn
import kotlinx.android.synthetic.main.fragment_order.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** O4-O7: shipping an order by express, by the shop's own clerk or by a booked pick-up, and the checks on the way. */
@RunWith(RobolectricTestRunner::class)
class LogisticsScreensTest {
    private val server = StandIn.server
    /**
     * Every OrderActivity controller built by fromToShipList is added here, and closeScreens walks
     * the list after each test so no order screen outlives it.
     */
    private val screens = mutableListOf<ActivityController<OrderActivity>>()

    @Before
    fun startingData() {
        // Reset comes before signIn so each test starts from the same server data, whatever an
        // earlier test shipped or booked.
        server.reset()
        signIn()
    }

    @After
    fun closeScreens() = screens.forEach { it.pause().stop().destroy() }

    /** The order list's to-ship tab (opened from Mine), where the seller taps [button] on the order [orderSn]. */
    private fun fromToShipList(orderSn: String, button: Int): OrderActivity {
        // The intent comes from the Mine tab's order row, so the screen opens as a user would
        // reach it; setup takes the activity through create, start and resume.
        val screen = Robolectric.buildActivity(OrderActivity::class.java, mineRow(R.id.tv_my_order)).setup().also { screens += it }.get()
        // tab(1) is the to-ship tab; the screen is returned because the activity the tap starts is
        // looked up from it with opened.
        screen.tab(1).row(orderSn).tap(button)
        return screen
    }

    /**
     * The list also holds items that are not orders, such as the load-more footer, so only
     * OrderItemEntity rows are kept; tests use this to see a shipped order leave the tab.
     */
    private fun OrderActivity.toShip() = tab(1).rv_order.items.filterIsInstance<OrderItemEntity>()

    /** O7: the company list screen that [parent] opened; the seller taps [name], the choice goes back. */
    private fun pickCompany(parent: Activity, name: String) {
        val list = opened(parent, LogisticsCompanyListActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.rv_logistics_company)
        // The companies arrive after the screen opens, so the check waits for rows before
        // comparing names.
        idleUntil { rv.items.isNotEmpty() }
        // The list is checked in full and in this order, so any change in the companies offered
        // fails every test that picks one.
        assertEquals(listOf("顺丰速运", "中通快递", "圆通速递", "申通快递", "韵达快递", "京东物流", "德邦快递"),
                rv.items.map { (it as LogisticsCompanyEntity).expressCompanyName })
        rv.rowOf { (it as LogisticsCompanyEntity).expressCompanyName == name }.performClick()
        // Clicking a row has to close the list by itself; only then is its result handed to parent
        // through returnResult.
        assertTrue(list.isFinishing)
        returnResult(parent, list)
    }

    @Test
    fun o4_o7_shipByExpressWithTheCompanyPickedFromTheList() {
        // On LB2024600106 (o006) the red button is the one labelled for entering logistics info,
        // as the row checks in OrderScreensTest show.
        val list = fromToShipList("LB2024600106", R.id.btn_red)
        val shipping = opened(list, ShippingInformationActivity::class.java)
        shipping.tap(R.id.layout_logistics)
        pickCompany(shipping, "中通快递")
        assertEquals("中通快递", shipping.text(R.id.tv_logistics_name))
        shipping.enter(R.id.edt_logistics_number, "ZT7788990011")
        shipping.tap(R.id.btn_submit)
        // The shipping screen finishes only after the server answers, so the test waits for that
        // before reading the toast.
        idleUntil { shipping.isFinishing }
        assertEquals("发货成功", toast())
        // Status "2" is the shipped code: OrderTypeUtil maps it to the shipped label in the
        // status-label test.
        assertEquals("2", OrderDataSource.getOrderDetail("o006").await().orderStatus)
        idleUntil { list.toShip().none { it.id == "o006" } }
    }

    @Test
    fun shippingChecksTheCompanyThenTheNumberThenTheServerAnswer() {
        val shipping = opened(fromToShipList("LB2024600106", R.id.btn_red), ShippingInformationActivity::class.java)
        // A number is entered first, so the company-missing toast below shows that the company is
        // checked before the number.
        shipping.enter(R.id.edt_logistics_number, "SF1")
        shipping.tap(R.id.layout_logistics)
        val list = opened(shipping, LogisticsCompanyListActivity::class.java)
        list.onBackPressed()                                // back without a pick: no company yet
        // The cancelled list's result is still delivered, so the shipping screen has to handle a
        // return with no company picked.
        returnResult(shipping, list)
        shipping.tap(R.id.btn_submit)
        assertEquals("请选择物流公司", toast())
        shipping.tap(R.id.layout_logistics)
        pickCompany(shipping, "顺丰速运")
        shipping.enter(R.id.edt_logistics_number, "")
        shipping.tap(R.id.btn_submit)
        assertEquals("请输入运单号", toast())
        // Neither failed submit reached the server: no express-shipment POST is in the call log.
        assertFalse(server.calls.contains("POST /api/order/order-shipments-express"))
        OrderDataSource.submitShippingInfo("o006", "王师傅", "13922223333").await()     // meanwhile, elsewhere
        shipping.enter(R.id.edt_logistics_number, "SF1")
        shipping.tap(R.id.btn_submit)
        // o006 was shipped by independent delivery through the data source, so it no longer waits
        // to ship. The screen's own checks now pass, the refusal comes from the server's answer,
        // and the screen stays open.
        idleUntil { toast() == "只有待发货的订单可以发货" }
        assertFalse(shipping.isFinishing)
    }

    @Test
    fun independentDeliveryChecksTheNameThenTheMobileThenItsForm() {
        // On LB2024600105 the second gray button opens independent delivery; the two header fields
        // are compared as a pair.
        val delivery = opened(fromToShipList("LB2024600105", R.id.btn_gray_second), IndependentDeliveryActivity::class.java)
        assertEquals("s1001" to "LB2024600105", delivery.text(R.id.tv_order_id) to delivery.text(R.id.tv_order_number))
        // The mobile is filled but the name is empty, so the first toast proves the name is
        // checked before the mobile.
        delivery.enter(R.id.edt_clerk_mobile, "13922223333")
        delivery.tap(R.id.btn_submit)
        assertEquals("请输入配送员姓名", toast())
        delivery.enter(R.id.edt_clerk_name, "王师傅")
        delivery.enter(R.id.edt_clerk_mobile, "")
        delivery.tap(R.id.btn_submit)
        assertEquals("请输入配送员手机号码", toast())
        // A seven-digit number passes the empty check but fails the format check.
        delivery.enter(R.id.edt_clerk_mobile, "1392222")
        delivery.tap(R.id.btn_submit)
        assertEquals("请输入正确的手机号码", toast())
        // None of the three failed submits sent the self-delivery POST.
        assertFalse(server.calls.contains("POST /api/order/order-shipments-self"))
    }

    @Test
    fun o6_appointmentWithAnEditedReceiverBooksThePickUp() {
        val list = fromToShipList("LB2024600104", R.id.btn_red)
        val appoint = opened(list, AppointActivity::class.java)
        // The sender and receiver labels fill in after the order's data loads, so the test waits
        // for the sender prefix before reading them.
        idleUntil { appoint.text(R.id.tv_consignor_name).startsWith("发件人：") }
        assertEquals("LB2024600104", appoint.text(R.id.tv_appoint_order_number))
        assertEquals("发件人：刘志强", appoint.text(R.id.tv_consignor_name))
        assertEquals("收件人：陈晓明", appoint.text(R.id.tv_receiver_name))
        assertEquals("收件人地址：广东省东莞市南城区鸿福路 88 号", appoint.text(R.id.tv_receiver_address))
        // Booking with no company picked is stopped on the screen itself.
        appoint.tap(R.id.btn_appoint)
        assertEquals("请选择快递公司", toast())

        appoint.tap(R.id.layout_choose_company)
        pickCompany(appoint, "顺丰速运")
        assertEquals("顺丰速运", appoint.text(R.id.tv_logistics_name))

        appoint.tap(R.id.iv_edit_receiver)
        val address = opened(appoint, CompleteAddressActivity::class.java)
        // The same CompleteAddressActivity edits both parties, and its title tells which one; the
        // sender test sees the other title.
        assertEquals("收件人信息", address.text(R.id.tv_title))
        address.tap(R.id.btn_finish)
        assertEquals("请输入收件人姓名", toast())
        address.enter(R.id.cet_name, "赵六")
        address.enter(R.id.cet_phone, "13955556666")
        address.enter(R.id.cet_detail_address, "春熙路 1 号")
        // Tapping the zone field opens a dialog of pickers. Only the district picker is moved, to
        // index 0, and the dialog's button then gives the zone checked next.
        address.tap(R.id.cet_zone)
        ShadowDialog.getLatestDialog().findViewById<NumberPicker>(R.id.stub_city_picker_district).value = 0
        tapDialogButton()
        assertEquals("四川省-成都市-锦江区", address.text(R.id.cet_zone))
        address.tap(R.id.btn_finish)
        returnResult(appoint, address)
        assertEquals("收件人：赵六", appoint.text(R.id.tv_receiver_name))
        // The appointment joins province, city and district without the dashes and appends the
        // detail line.
        assertEquals("收件人地址：四川省成都市锦江区春熙路 1 号", appoint.text(R.id.tv_receiver_address))

        appoint.tap(R.id.btn_appoint)
        idleUntil { appoint.isFinishing }
        assertEquals("预约成功", toast())
        // The booking is recorded on shipmentsStatus, and the order is still found in the to-ship
        // tab afterwards.
        assertEquals("1", OrderDataSource.getOrderDetail("o004").await().shipmentsStatus)
        idleUntil { list.toShip().first { it.id == "o004" }.shipmentsStatus == "1" }   // the list reloads: now it waits for its number
        // With shipmentsStatus "1" the row's red button changes from booking a pick-up to entering
        // the logistics number.
        assertEquals("输入物流信息", list.tab(1).row("LB2024600104").shown(R.id.btn_red))
    }

    @Test
    fun o6_senderAddressIsCheckedInOrderThenShownOnTheAppointment() {
        val appoint = opened(fromToShipList("LB2024600105", R.id.btn_red), AppointActivity::class.java)
        idleUntil { appoint.text(R.id.tv_consignor_name) == "发件人：刘志强" }
        appoint.tap(R.id.iv_edit_consignor)
        val address = opened(appoint, CompleteAddressActivity::class.java)
        assertEquals("发件人信息", address.text(R.id.tv_title))
        // Each pair is a field and the text typed after the next failed submit. Because the loop
        // taps finish first, each toast reports the form before its own entry. An empty form gives
        // the name toast. With the name set, the phone toast follows. With "1380000" typed, the
        // format toast follows. With a valid phone, the detail-address toast follows, and the
        // detail is typed last.
        val steps = listOf(R.id.cet_name to "王小二", R.id.cet_phone to "1380000", R.id.cet_phone to "13800000009", R.id.cet_detail_address to "五山路 1 号")
        val toasts = steps.map { (field, text) ->
            address.tap(R.id.btn_finish)
            address.enter(field, text)
            toast()
        }
        assertEquals(listOf("请输入发件人姓名", "请输入发件人手机号码", "请输入正确的手机号码", "请输入发件人详细地址"), toasts)
        // Four failed submits leave the form open.
        assertFalse(address.isFinishing)
        address.tap(R.id.btn_finish)
        returnResult(appoint, address)
        // The zone is never set in this test, so the region in the shown address is the one the
        // form started with.
        assertEquals(listOf("发件人：王小二", "13800000009", "发件人地址：四川省成都市成华区五山路 1 号"),
                listOf(R.id.tv_consignor_name, R.id.tv_consignor_phone, R.id.tv_consignor_address).map { appoint.text(it) })
    }
}
