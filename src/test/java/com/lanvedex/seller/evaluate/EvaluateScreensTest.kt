/*
 * Tests the goods and store evaluation screens: a first page headed by the store brief and a
 * title, paging to the end, pull-to-refresh including its races with a scroll or a page-2 load,
 * the store's own evaluations and replying to an evaluation. Every test starts from reset data
 * with the seller signed in, and evaluations() opens the screen from Mine and waits for its first
 * items. Counts go by item class through count(), so page sizes are checked apart from the brief,
 * title and footer items.
 */
package com.lanvedex.seller.evaluate

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.lanvedex.recyclerview.entity.LoadMore
import com.lanvedex.seller.Phone
import com.lanvedex.seller.R
import com.lanvedex.seller.StandIn
import com.lanvedex.seller.data.entitiy.evaluate.DetailReplayEntity
import com.lanvedex.seller.data.entitiy.evaluate.GoodEvaluateEntity
import com.lanvedex.seller.data.entitiy.evaluate.StoreBriefEntity
import com.lanvedex.seller.data.entitiy.evaluate.StoreEvaluateEntity
import com.lanvedex.seller.data.entitiy.evaluate.TitleEntity
import com.lanvedex.seller.evaluate.detail.EvaluateDetailActivity
import com.lanvedex.seller.evaluate.type.good.EvaluateActivity
import com.lanvedex.seller.evaluate.type.store.StoreEvaluateActivity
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
import com.lanvedex.seller.toast
import kotlinx.android.synthetic.main.activity_evaluate.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** E1-E3: goods and store evaluations with paging, an evaluation's detail and the seller's reply. */
@RunWith(RobolectricTestRunner::class)
class EvaluateScreensTest {
    private val server = StandIn.server

    @Before
    fun startingData() {
        // Reset comes first so that the sign-in is made against the restored data.
        server.reset()
        signIn()
    }

    /**
     * Counts the list's items that are instances of kind.
     */
    private fun RecyclerView.count(kind: Class<*>) = items.count { kind.isInstance(it) }

    /** The evaluations screen, opened from Mine's row, with its first page shown. */
    private fun evaluations() = fromMine(R.id.tv_evaluate_manage, EvaluateActivity::class.java)
            .also { screen -> idleUntil { screen.rv_evaluate.items.isNotEmpty() } }

    @Test
    fun e1_storeBriefThenGoodsEvaluationsWithPagingAndRefresh() {
        val screen = evaluations()
        val rv = screen.rv_evaluate
        assertEquals(listOf(StoreBriefEntity::class.java, TitleEntity::class.java), rv.items.take(2).map { it.javaClass })
        // Fifteen goods evaluations on page 1; page 2 adds three to make 18.
        assertEquals(15, rv.count(GoodEvaluateEntity::class.java))
        val brief = rv.rows()[0]                            // scrolled to the end: the footer asks for page 2
        assertEquals("广州五金旗舰店", brief.shown(R.id.tv_store_name))
        assertEquals("好评率：83.3%", brief.shown(R.id.tv_feedback_rate))
        idleUntil { rv.count(GoodEvaluateEntity::class.java) == 18 }
        // After the last page the footer's status must read 258, the same value e2 checks.
        assertEquals(258, (rv.items.last() as LoadMore).status)
        // A pull drops the list back to page 1's fifteen and must show the brief once, not twice.
        screen.refresh_layout.pull()
        idleUntil { rv.count(GoodEvaluateEntity::class.java) == 15 && !screen.refresh_layout.isRefreshing }
        assertEquals(1, rv.count(StoreBriefEntity::class.java))

        // rowOf picks the row bound to evaluation c003, and the detail screen must receive that
        // id.
        rv.rowOf { it is GoodEvaluateEntity && it.id == "c003" }.performClick()
        assertEquals("c003", opened(screen, EvaluateDetailActivity::class.java).evaluateId)
        // The first row is the store brief; tapping it opens the store's evaluations.
        rv.rows()[0].performClick()
        opened(screen, StoreEvaluateActivity::class.java)
    }

    /**
     * A refresh answered after the list has been scrolled to its end must still rebuild the list
     * with a single brief.
     */
    @Test
    fun e1_aRefreshRebuildsTheListWhenTheEndIsShownBeforeItAnswers() {
        val screen = evaluations()
        screen.refresh_layout.run { isRefreshing = true; pull() }     // a pull shows the indicator and refreshes
        screen.rv_evaluate.scrollBy(0, 30000)               // scrolled to the end before the refresh answers
        idleUntil { !screen.refresh_layout.isRefreshing }
        assertEquals(1, screen.rv_evaluate.count(StoreBriefEntity::class.java))
    }

    /**
     * The pull comes while page 2 is still loading; once Phone.pass(1000) has run, only page 1's
     * fifteen remain, so the late page 2 must not be appended.
     */
    @Test
    fun e1_aRefreshWhilePage2LoadsShowsTheFirstPageAlone() {
        val screen = evaluations()
        screen.rv_evaluate.rows()                           // scrolled to the end: the footer asks for page 2
        screen.refresh_layout.pull()                        // and the list is pulled before page 2 answers
        Phone.pass(1000)
        assertEquals(15, screen.rv_evaluate.count(GoodEvaluateEntity::class.java))
    }

    @Test
    fun e2_storeEvaluationsPageToTheEnd() {
        val evaluations = evaluations()
        evaluations.rv_evaluate.rows()[0].performClick()     // the store's brief
        val rv = opened(evaluations, StoreEvaluateActivity::class.java).findViewById<RecyclerView>(R.id.rv_store_evaluate)
        idleUntil { rv.items.isNotEmpty() }
        assertEquals(15, rv.count(StoreEvaluateEntity::class.java))
        assertEquals("5.0分", rv.rows()[0].shown(R.id.tv_desc_grade))
        // Page 2 of the store's evaluations adds two, for seventeen in all.
        idleUntil { rv.count(StoreEvaluateEntity::class.java) == 17 }
        val calls = server.calls.size
        rv.rows()                                           // the last page is shown: nothing more is asked for
        assertEquals(258, (rv.items.last() as LoadMore).status)
        assertEquals(calls, server.calls.size)
    }

    /**
     * An evaluation that already has a reply hides the input; one without a reply shows it. An
     * empty reply gets the server's failure toast, while a real one is appended as a reply item
     * and hides the input.
     */
    @Test
    fun e3_replyToAnEvaluationShowsTheReplyAndHidesTheInput() {
        val evaluations = evaluations()
        fun detail(id: String): EvaluateDetailActivity {
            evaluations.rv_evaluate.rowOf { it is GoodEvaluateEntity && it.id == id }.performClick()
            return opened(evaluations, EvaluateDetailActivity::class.java)
        }
        val replied = detail("c002")
        val repliedRows = replied.findViewById<RecyclerView>(R.id.rv_evaluate_detail)
        // c002 already carries a reply, so its detail has three items and no input.
        idleUntil { repliedRows.items.size == 3 }
        assertEquals(View.GONE, replied.findViewById<View>(R.id.layout_reply).visibility)

        val screen = detail("c001")
        val rv = screen.findViewById<RecyclerView>(R.id.rv_evaluate_detail)
        // c001 has no reply yet: two items and a visible input.
        idleUntil { rv.items.size == 2 }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layout_reply).visibility)
        val input = screen.findViewById<EditText>(R.id.edt_reply)
        // Sending with the field empty still reaches the server and ends in the failure toast.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        idleUntil { toast() != null }
        assertEquals("回复失败", toast())
        input.enter("感谢支持，欢迎再来")
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        // The reply arrives as a third item whose replyContent is the sent text.
        idleUntil { rv.items.size == 3 }
        assertEquals("回复成功", toast())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.layout_reply).visibility)
        assertEquals("感谢支持，欢迎再来", (rv.items[2] as DetailReplayEntity).replyContent)
        assertTrue(rv.rows()[2].shown(R.id.tv_reply_content)!!.endsWith("感谢支持，欢迎再来"))
    }
}
