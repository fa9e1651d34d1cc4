package com.lanvedex.seller.main

import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.lanvedex.seller.Phone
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
import com.lanvedex.seller.setting.store.StoreSettingActivity
import com.lanvedex.seller.signIn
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
    private lateinit var main: MainActivity

    @Before
    fun openMain() {
        StandIn.server.reset()
        signIn()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun tab(id: Int): View {
        main.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return main.supportFragmentManager.fragments.single { it.isVisible }.view!!
    }

    private fun title(page: View) = page.findViewById<TextView>(R.id.tv_title).text.toString()

    @Test
    fun m1_oneTabIsSelectedAtATimeWithItsPage() {
        val tabs = listOf(R.id.tv_message, R.id.tv_sales, R.id.tv_mine)
        fun selected() = tabs.filter { main.findViewById<View>(it).isSelected }
        assertEquals(listOf(R.id.tv_message), selected())
        listOf(R.id.tv_sales to FragmentSales::class.java, R.id.tv_mine to FragmentMine::class.java,
            R.id.tv_message to FragmentMessage::class.java).forEach { (id, page) ->
            tab(id)
            assertEquals(listOf(id), selected())
            assertEquals(listOf(page), main.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass })
        }
    }

    @Test
    fun m1_backTwiceWithinTwoSecondsExits() {
        fun back() = main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(back())
        assertEquals(main.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast())
        Thread.sleep(2100)
        ShadowToast.reset()
        assertTrue(back())
        assertEquals(main.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)

        // The second press within 2 s calls System.exit(0): a SecurityManager (still allowed on JDK 17) stops it here.
        val exit = object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        }
        System.setSecurityManager(exit)
        val exited = try { back(); null } catch (e: SecurityException) { e.message } finally { System.setSecurityManager(null) }
        assertEquals("exit 0", exited)
        assertTrue(main.isFinishing)
    }

    @Test
    fun m2_messageTabShowsItsTitleAndList() {
        val page = tab(R.id.tv_message)
        assertEquals(main.getString(R.string.title_message), title(page))
        val list = page.findViewById<RecyclerView>(R.id.rv_message)
        assertTrue(list.layoutManager != null && list.adapter!!.itemCount == 0)
    }

    @Test
    fun m3_salesTabShowsItsTitle() {
        assertEquals(main.getString(R.string.title_sales), title(tab(R.id.tv_sales)))
    }

    @Test
    fun m4_mineShowsTheStoreAndEachRowOpensItsScreen() {
        val mine = tab(R.id.tv_mine)
        assertEquals(main.getString(R.string.title_mine), title(mine))
        assertEquals("广州五金旗舰店", mine.findViewById<TextView>(R.id.tv_store_name).text.toString())
        listOf(R.id.tv_my_order to OrderActivity::class.java, R.id.ll_latest_order to OrderActivity::class.java,
            R.id.tv_after_sale to AfterSaleActivity::class.java, R.id.tv_capital_info to CapitalInfoActivity::class.java,
            R.id.tv_evaluate_manage to EvaluateActivity::class.java, R.id.tv_store_setting to StoreSettingActivity::class.java,
            R.id.layout_header to StoreSettingActivity::class.java, R.id.iv_right to SettingActivity::class.java,
            R.id.tv_contact to ContactActivity::class.java, R.id.tv_help to HelpCenterActivity::class.java
        ).forEach { (row, screen) ->
            mine.findViewById<View>(row).performClick()
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun m5_logoOpensTheImageViewerOnTheStoreLogo() {
        tab(R.id.tv_mine).findViewById<View>(R.id.iv_avatar).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ImageDetailActivity::class.java.name, intent.component!!.className)
        assertEquals(arrayListOf(Image(AccountManager.user.storeLogo)),
            intent.getParcelableArrayListExtra<Image>(ImageDetailFragment.PARAM_IMAGE_LIST))

        val viewer = Phone.start(intent)
        val pager = viewer.findViewById<ViewPager>(R.id.pager_detail_content)
        assertEquals(1, pager.adapter!!.count)
        assertEquals(0, pager.currentItem)
    }
}
