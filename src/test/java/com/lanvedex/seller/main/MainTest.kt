/*
 * Checks MainActivity after a fresh sign-in. The three bottom tabs switch a single visible
 * fragment and a single selected tab, the selection survives recreation, a double back press
 * exits, and each Mine row starts its own activity. openMain resets StandIn.server, signs in and
 * opens the activity before every test. tab() is the shared step that clicks a tab and hands back
 * the visible fragment's view for text checks.
 */
package com.lanvedex.seller.main

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import com.lanvedex.seller.R
import com.lanvedex.seller.StandIn
import com.lanvedex.seller.aftersale.AfterSaleActivity
import com.lanvedex.seller.capital.CapitalInfoActivity
import com.lanvedex.seller.contact.ContactActivity
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.data.entitiy.image.Image
import com.lanvedex.seller.evaluate.type.good.EvaluateActivity
import com.lanvedex.seller.image.ui.ImageDetailActivity
import com.lanvedex.seller.image.ui.ImageDetailFragment
import com.lanvedex.seller.message.FragmentMessage
import com.lanvedex.seller.mine.FragmentMine
import com.lanvedex.seller.order.OrderActivity
import com.lanvedex.seller.sales.FragmentSales
import com.lanvedex.seller.setting.SettingActivity
import com.lanvedex.seller.setting.help.HelpCenterActivity
import com.lanvedex.seller.shop.ShopActivity
import com.lanvedex.seller.setting.store.StoreSettingActivity
import com.lanvedex.seller.idle
import com.lanvedex.seller.open
import com.lanvedex.seller.opened
import com.lanvedex.seller.signIn
import com.lanvedex.seller.started
import com.lanvedex.seller.tap
import com.lanvedex.seller.text
import com.lanvedex.seller.toast
import java.security.Permission
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** MainActivity's three tabs and the Mine tab's rows, for the audited seller. */
@RunWith(RobolectricTestRunner::class)
class MainTest {
    /**
     * Reassigned by tests that build their own MainActivity, because tab() always reads this
     * field.
     */
    private lateinit var main: MainActivity

    @Before
    fun openMain() {
        StandIn.server.reset()
        signIn()
        main = open(MainActivity::class.java)
    }

    /**
     * Clicks the tab, lets queued work run, then returns the root view of the visible fragment.
     * single throws when no fragment or more than one is visible, so every call also checks that
     * exactly one page shows.
     */
    private fun tab(id: Int): View {
        main.findViewById<View>(id).performClick()
        idle()
        return main.supportFragmentManager.fragments.single { it.isVisible }.view!!
    }

    @Test
    fun m1_m2_m3_oneTabIsSelectedAtATimeWithItsPage() {
        val tabs = listOf(R.id.tv_message, R.id.tv_sales, R.id.tv_mine)
        // A list rather than a count, so a failure names which tabs are selected.
        fun selected() = tabs.filter { main.findViewById<View>(it).isSelected }
        // The message tab is the one selected when the activity first opens.
        assertEquals(listOf(R.id.tv_message), selected())
        // The visits go to sales, then mine, then back to message, so the last step also checks a
        // return to the starting tab.
        listOf(Triple(R.id.tv_sales, FragmentSales::class.java, R.string.title_sales),
            Triple(R.id.tv_mine, FragmentMine::class.java, R.string.title_mine),
            Triple(R.id.tv_message, FragmentMessage::class.java, R.string.title_message)).forEach { (id, page, title) ->
            assertEquals(main.getString(title), tab(id).text(R.id.tv_title))
            assertEquals(listOf(id), selected())
            assertEquals(listOf(page), main.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass })
        }
        val messages = main.findViewById<RecyclerView>(R.id.rv_message)
        // The message list has a layout manager and an adapter, and holds no rows for this seller.
        assertTrue(messages.layoutManager != null && messages.adapter!!.itemCount == 0)
    }

    @Test
    fun m1_aRecreatedMainKeepsEachTabOnceWithTheShownOneSelected() {
        // A controller is built here because recreate is called on it.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().tap(R.id.tv_mine)
        main = controller.recreate().get()
        // After recreate, the selected tab is the one tapped before it, not the default message
        // tab.
        assertTrue(main.findViewById<View>(R.id.tv_mine).isSelected)
        // Both titles are read through tab(), whose single-visible check fails if recreation left
        // duplicate fragments.
        assertEquals(main.getString(R.string.title_sales), tab(R.id.tv_sales).text(R.id.tv_title))
        assertEquals(main.getString(R.string.title_mine), tab(R.id.tv_mine).text(R.id.tv_title))
    }

    @Test
    fun m1_backTwiceWithinTwoSecondsExits() {
        // Sends a back key-down straight to onKeyDown and returns whether it was consumed.
        fun back() = main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // The second press within 2 s calls System.exit(0): a SecurityManager (still allowed on JDK 17) stops it, as any
        // press too early would be stopped, failing the test instead of ending the test JVM.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            assertTrue(back())
            assertEquals(main.getString(R.string.press_again_exit), toast())
            // Waiting past the two-second window makes the next press count as a first press
            // again: it shows the hint toast and does not exit.
            Thread.sleep(2100)
            // Clears the shown toasts so the next toast() reads the new hint, not the old one.
            ShadowToast.reset()
            assertTrue(back())
            assertEquals(main.getString(R.string.press_again_exit), toast())
            assertFalse(main.isFinishing)
            // The third press follows the second within the window; the exit call is turned into a
            // SecurityException whose message carries the status.
            val exited = try { back(); null } catch (e: SecurityException) { e.message }
            assertEquals("exit 0", exited)
        } finally {
            System.setSecurityManager(null)
        }
        // isFinishing was false before the third press and is true after the stopped exit, so
        // finish is reached before System.exit in the back handling.
        assertTrue(main.isFinishing)
    }

    @Test
    fun m4_mineShowsTheStoreAndEachRowOpensItsScreen() {
        val mine = tab(R.id.tv_mine)
        assertEquals("广州五金旗舰店", mine.text(R.id.tv_store_name))
        // Two rows lead to the order list and two to store settings, so each row is clicked and
        // checked on its own rather than per screen.
        listOf(R.id.tv_my_order to OrderActivity::class.java, R.id.ll_latest_order to OrderActivity::class.java,
            R.id.tv_after_sale to AfterSaleActivity::class.java, R.id.tv_capital_info to CapitalInfoActivity::class.java,
            R.id.tv_evaluate_manage to EvaluateActivity::class.java, R.id.tv_store_setting to StoreSettingActivity::class.java,
            R.id.layout_header to StoreSettingActivity::class.java, R.id.iv_right to SettingActivity::class.java,
            R.id.tv_contact to ContactActivity::class.java, R.id.tv_help to HelpCenterActivity::class.java
        ).forEach { (row, screen) ->
            mine.findViewById<View>(row).performClick()
            // started() gives the name of the activity the click launched; the assertNull after
            // the loop expects nothing left over.
            assertEquals(screen.name, main.started())
        }
        assertNull(main.started())
        // The store row's screen is opened for real, not just checked by class, so its title and
        // back button can be tested.
        mine.findViewById<View>(R.id.tv_store).performClick()
        val shop = opened(main, ShopActivity::class.java)
        assertEquals(shop.getString(R.string.title_shop), shop.text(R.id.tv_title))
        shop.tap(R.id.iv_back)
        assertTrue(shop.isFinishing)
    }

    @Test
    fun m5_logoOpensTheImageViewerOnTheStoreLogo() {
        tab(R.id.tv_mine).findViewById<View>(R.id.iv_avatar).performClick()
        // Only the store logo is passed, as a one-item list under the image-list key; peeking
        // leaves the intent queued for opened.
        assertEquals(arrayListOf(Image(AccountManager.user.storeLogo)),
            shadowOf(main).peekNextStartedActivity().getParcelableArrayListExtra<Image>(ImageDetailFragment.PARAM_IMAGE_LIST))
        val pager = opened(main, ImageDetailActivity::class.java).findViewById<ViewPager>(R.id.pager_detail_content)
        // The viewer holds one page and shows it from index 0.
        assertEquals(1, pager.adapter!!.count)
        assertEquals(0, pager.currentItem)
    }
}
