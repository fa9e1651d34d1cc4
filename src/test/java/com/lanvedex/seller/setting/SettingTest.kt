/*
 * Robolectric tests drive the seller app's settings screens end to end against a shared server
 * object, whose data and call log are reset before each test. Each test signs in or opens a screen
 * directly and taps views by id. It then checks the started activity, toasts, dialogs, stored
 * settings and the requests the server logged. Two tests swap the RxJava io scheduler through
 * RxJavaPlugins and restore it in a finally block, because the handler is global and would
 * otherwise leak into later tests. Where work runs off the main thread, tests mostly wait with
 * idleUntil on a visible condition.
 */
package com.lanvedex.seller.setting

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Switch
import com.example.library.AutoFlowLayout
import com.lanvedex.network.entity.User
import com.lanvedex.seller.R
import com.lanvedex.seller.StandIn
import com.lanvedex.seller.Phone
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.data.entitiy.feedback.ImageShowItem
import com.lanvedex.seller.data.datasource.DownloadDataSource
import com.lanvedex.seller.awaitStarted
import com.lanvedex.seller.freshFileProvider
import com.lanvedex.seller.fromMine
import com.lanvedex.seller.idleUntil
import com.lanvedex.seller.items
import com.lanvedex.seller.open
import com.lanvedex.seller.opened
import com.lanvedex.seller.pickFromAlbum
import com.lanvedex.seller.rows
import com.lanvedex.seller.started
import com.lanvedex.seller.takePhoto
import com.lanvedex.seller.tap
import com.lanvedex.seller.tapDialogButton
import com.lanvedex.seller.text
import com.lanvedex.seller.toast
import com.lanvedex.seller.undeliveredErrors
import com.lanvedex.seller.login.LoginActivity
import com.lanvedex.seller.setting.about.AboutActivity
import com.lanvedex.seller.setting.common.CommonActivity
import com.lanvedex.seller.setting.feedback.FeedbackActivity
import com.lanvedex.seller.setting.help.HelpCenterActivity
import com.lanvedex.seller.setting.notice.NoticeSettingActivity
import com.lanvedex.seller.signIn
import com.lanvedex.seller.utils.Settings
import com.lanvedex.seller.widget.TextProgressBar
import com.netease.nim.uikit.api.NimUIKit
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import java.io.File
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingTest {
    /**
     * One server object is shared by all tests. Some tests change its data, so the reset before
     * each test is what keeps the tests independent.
     */
    private val server = StandIn.server
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test, so edits such as the version's apk or versionName made by the g2
     * tests never reach the next one.
     */
    @Before
    fun startingData() = server.reset()

    /** Mine's settings icon, then the settings row [row]: the screen it opens. */
    private fun <T : Activity> fromSettings(row: Int, screen: Class<T>): T {
        signIn()
        val settings = fromMine(R.id.iv_right, SettingActivity::class.java)
        settings.tap(row)
        return opened(settings, screen)
    }

    @Test
    fun g1_rowsOpenTheirScreensAndSignOutClearsTheUserAndToken() {
        signIn()
        val screen = fromMine(R.id.iv_right, SettingActivity::class.java)
        // Each row is tapped in turn on the same settings screen, so started() has to reflect only
        // the latest tap. The map pairs each row id with the activity that row should start.
        mapOf(R.id.layout_setting_message to NoticeSettingActivity::class.java, R.id.layout_setting_common to CommonActivity::class.java,
                R.id.layout_setting_feedback to FeedbackActivity::class.java, R.id.layout_setting_about to AboutActivity::class.java)
                .forEach { (row, next) -> screen.tap(row); assertEquals(next.name, screen.started()) }

        // Sign out is checked last because it finishes the settings screen.
        screen.tap(R.id.btn_sign_out)
        val login = shadowOf(screen).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // The bitwise and is non-zero only when FLAG_ACTIVITY_CLEAR_TASK is set, whatever other
        // flags the login intent carries.
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(screen.isFinishing)
        // After sign-out, AccountManager holds an empty User rather than null, the refresh token
        // is an empty string and there is no IM account.
        assertEquals(User(), AccountManager.user)
        assertFalse(AccountManager.isLogin())
        assertEquals("", Settings.refreshToken)
        assertNull(NimUIKit.getAccount())
    }

    @Test
    fun g2_aNewerVersionIsDownloadedAndHandedToTheInstaller() {
        // Called before the About screen opens. The test later expects the install intent to carry
        // a content uri.
        freshFileProvider()
        val about = fromSettings(R.id.layout_setting_about, AboutActivity::class.java)
        // The update badge shows only after the version check answers, so the test waits for it
        // before tapping.
        idleUntil { about.findViewById<View>(R.id.tv_status_update).visibility == View.VISIBLE }

        about.tap(R.id.layout_check_update)
        // The upgrade dialog's message must contain the release text the server returns.
        val upgrade = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(shadowOf(upgrade).message.contains("新增预约发货"))
        // Confirming the dialog starts the download. awaitStarted then yields the intent the About
        // screen starts afterwards.
        tapDialogButton()
        val install = about.awaitStarted()

        val download = ShadowAlertDialog.getLatestAlertDialog()
        // A separate progress dialog is now the latest one. Its TextProgressBar must reach 100,
        // and the dialog must be dismissed before the installer is started.
        assertEquals(100, (shadowOf(download).view as TextProgressBar).progress)
        assertFalse(download.isShowing)
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content", install.data!!.scheme)
        // The local file is named 1.2.0.apk, while the server path is seller-1.2.0.apk. A length
        // above zero shows that bytes were written.
        val apk = File(app.cacheDir, "download/apk/1.2.0.apk")
        assertTrue(apk.length() > 0)
        assertTrue("GET /files/apk/seller-1.2.0.apk" in server.calls)
    }

    @Test
    fun g2_aMissingOrCutOffPackageFailsTheDownloadAndAnEarlyCancelIsQuiet() {
        server.data.getAsJsonObject("version").addProperty("apk", "missing.apk")    // the server answers 404
        val about = fromSettings(R.id.layout_setting_about, AboutActivity::class.java)
        idleUntil { about.findViewById<View>(R.id.tv_status_update).visibility == View.VISIBLE }
        about.tap(R.id.layout_check_update)
        tapDialogButton()
        // A failed download is reported only as the fail_get_apk toast, and no installer is
        // started.
        idleUntil { toast() == about.getString(R.string.fail_get_apk) }
        assertNull(shadowOf(about).nextStartedActivity)

        // A second MockWebServer exercises DownloadDataSource directly. It promises 8192 body
        // bytes but disconnects part way through, so the stream ends early.
        val cut = MockWebServer().apply { start() }
        cut.enqueue(MockResponse().setBody("x".repeat(8192)).setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY))
        val path = File(app.cacheDir, "cut.apk").path
        // test() subscribes a TestObserver, whose isTerminated becomes true on error or on
        // completion.
        val download = DownloadDataSource.progressDownload(cut.url("/").toString(), path).test()
        idleUntil { download.isTerminated }
        // A body cut off mid-transfer must surface as an error, not as a completed download.
        assertTrue(download.errors().isNotEmpty())
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from { } }                // the io thread has not made the call yet
        try {
            // Disposing before the request has started must not push any error to RxJavaPlugins'
            // global handler. undeliveredErrors collects such errors, so the list must stay empty.
            assertEquals(listOf<Throwable>(), undeliveredErrors { DownloadDataSource.progressDownload(cut.url("/").toString(), path).subscribe().dispose() })
        } finally {
            // Resetting the handler and closing the server in finally keeps a failed assertion
            // from leaking either one into later tests.
            RxJavaPlugins.setIoSchedulerHandler(null)
            cut.shutdown()
        }
    }

    @Test
    fun g2_onlyAVersionAboveTheInstalledOneIsOfferedElseNoUpgradeIsToasted() {
        // installed: the package's version (the manifest's 1.1.0, then 1.2.0); the server's name is compared, or its code
        // when only that one is dotted
        val version = server.data.getAsJsonObject("version")
        // Robolectric's mutable PackageInfo lets each case set the installed versionName without
        // reinstalling.
        val installed = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        // Each case pairs the installed name with the server's name, the server's code and whether
        // an upgrade is offered. For example, installed 1.1.0 against name 120 and code 1.2.0 is
        // offered, because only the code is dotted and 1.2.0 is above 1.1.0. Name 2 with code 3
        // has neither value dotted, so nothing is offered.
        listOf("1.1.0" to Triple("1.1.0", "110", false), "1.1.0" to Triple("1.0.9", "109", false), "1.1.0" to Triple("2", "3", false),
                "1.1.0" to Triple("120", "1.2.0", true), "1.2.0" to Triple("1.2.0", "120", false))
                .forEach { (now, case) ->
                    val (name, code, upgradable) = case
                    installed.versionName = now
                    version.addProperty("versionName", name)
                    version.addProperty("versionCode", code)
                    // Counting version requests lets each pass wait for its own screen's check,
                    // since screens opened in earlier passes also made one.
                    fun asked() = server.calls.count { it == "GET /api/version/get-android-version" }
                    val before = asked()
                    val about = open(AboutActivity::class.java)
                    idleUntil { asked() > before }
                    Phone.pass(300)
                    // The server name is passed as the assertion message, so a failure shows which
                    // case broke.
                    assertEquals(name, upgradable, about.findViewById<View>(R.id.tv_status_update).visibility == View.VISIBLE)
                    // Toasts are cleared so that a toast from an earlier case can't satisfy the
                    // check below.
                    ShadowToast.reset()
                    // The latest dialog is taken before the tap. A different dialog afterwards
                    // means the tap opened the upgrade dialog.
                    val dialog = ShadowDialog.getLatestDialog()
                    about.tap(R.id.layout_check_update)
                    assertEquals(name, if (upgradable) null else about.getString(R.string.no_upgrade), toast())
                    assertEquals(name, upgradable, ShadowDialog.getLatestDialog() !== dialog)
                }
    }

    @Test
    fun g3_helpCentreShowsThePageWithItsProgress() {
        signIn()
        val help = fromMine(R.id.tv_help, HelpCenterActivity::class.java)
        val web = help.findViewById<WebView>(R.id.webview)
        val bar = help.findViewById<ProgressBar>(R.id.progress_help)
        // The help page's URL is loaded when the screen opens. The WebView clients are then called
        // by hand, since Robolectric's WebView loads no pages.
        assertEquals("https://www.baidu.com", shadowOf(web).lastLoadedUrl)
        shadowOf(web).webViewClient.onPageStarted(web, "https://www.baidu.com", null)
        shadowOf(web).webChromeClient!!.onProgressChanged(web, 40)
        // At progress 40 after page start, the bar is visible and shows 40. Page finish sets it to
        // INVISIBLE, which keeps its space in the layout.
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(40, bar.progress)
        shadowOf(web).webViewClient.onPageFinished(web, "https://www.baidu.com")
        assertEquals(View.INVISIBLE, bar.visibility)
    }

    @Test
    fun g4_autoDownloadIsStoredAndTheCacheIsMeasuredAndCleared() {
        // Starts from false, so the tap below proves that the row turns the setting on.
        Settings.isAutoDownloadClient = false
        signIn()
        val settings = fromMine(R.id.iv_right, SettingActivity::class.java)
        app.cacheDir.deleteRecursively()
        // One file sits in a subfolder and one at the top, at 2048 and 1536 bytes, so the size
        // pass has to descend into folders.
        val cached = listOf("images/a.bin" to 2048, "b.bin" to 1536)
                .map { (name, size) -> File(app.cacheDir, name).apply { parentFile.mkdirs(); writeBytes(ByteArray(size)) } }
        settings.tap(R.id.layout_setting_common)
        RxJavaPlugins.setIoSchedulerHandler { TestScheduler() }       // the background size pass is not done before clear is tapped
        // The handler is reset as soon as the screen is created, so only that first size pass is
        // held on a scheduler that never advances.
        val common = try { opened(settings, CommonActivity::class.java) } finally { RxJavaPlugins.setIoSchedulerHandler(null) }
        common.tap(R.id.layout_wifi_auto_update)
        assertTrue(Settings.isAutoDownloadClient)
        // A freshly opened CommonActivity reads the stored value, so its checked switch shows that
        // the setting was kept.
        assertTrue(open(CommonActivity::class.java).findViewById<Switch>(R.id.switch_update).isChecked)

        idleUntil { common.text(R.id.tv_cache_size) == "3.00KB" }      // 3584 bytes in two folders, whole kilobytes
        common.tap(R.id.layout_clear_cache)
        // Clearing deletes the files and the size label drops to 0Byte. The clear dialog must be
        // closed afterwards.
        idleUntil { common.text(R.id.tv_cache_size) == "0Byte" }
        assertFalse(cached.any { it.exists() })
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // A second clear with nothing cached only shows the need_not_clean toast.
        common.tap(R.id.layout_clear_cache)
        assertEquals(common.getString(R.string.need_not_clean), toast())
    }

    @Test
    fun g4_clearingManyFilesCountsEveryOne() {
        val cache = app.cacheDir.apply { deleteRecursively(); mkdirs() }
        // Writes 1000 one-byte files, all in one folder.
        repeat(1000) { File(cache, "f$it").writeBytes(ByteArray(1)) }
        val common = open(CommonActivity::class.java)
        Phone.pass(300)
        common.tap(R.id.layout_clear_cache)
        repeat(2000) { if (cache.exists()) Thread.sleep(5) }    // all deleted before the screen takes a total
        idleUntil { common.text(R.id.tv_cache_size) == "0Byte" }
        // The progress bar inside the clear dialog's custom frame must read 1000, one step per
        // deleted file, so no deletion is left out of the count.
        assertEquals(1000, (ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.custom).getChildAt(0) as TextProgressBar).progress)
    }

    @Test
    fun g5_eachNoticeRowFlipsItsOwnSwitch() {
        val notice = fromSettings(R.id.layout_setting_message, NoticeSettingActivity::class.java)
        val notification = notice.findViewById<Switch>(R.id.switch_notification)
        val voice = notice.findViewById<Switch>(R.id.switch_voice)
        // The starting values are read rather than assumed, so the test holds whatever the stored
        // settings are.
        val (n, v) = notification.isChecked to voice.isChecked
        notice.tap(R.id.layout_notification)
        // Each tap must flip only its own switch and leave the other one as it was.
        assertEquals(!n to v, notification.isChecked to voice.isChecked)
        notice.tap(R.id.layout_voice)
        assertEquals(!n to !v, notification.isChecked to voice.isChecked)
    }

    @Test
    fun g6_feedbackNeedsTypeAndTextThenIsSentWithAGalleryPictureAndAPhoto() {
        val first = fromSettings(R.id.layout_setting_feedback, FeedbackActivity::class.java)
        // The photo is taken from the grid's last row. The activity returned replaces first for
        // the rest of the test.
        val feedback = takePhoto(first, first.findViewById<RecyclerView>(R.id.rv_image).rows().last(), killed = true)
        // The request count taken here must not grow while validation keeps rejecting the submit.
        val calls = server.calls.size
        feedback.tap(R.id.btn_submit)
        assertEquals(feedback.getString(R.string.tips_feedback_type), toast())
        // Picks the third chip of the type layout. Its label is the bugType checked in the sent
        // feedback below.
        feedback.findViewById<AutoFlowLayout>(R.id.flexBoxLayout).getChildAt(2).performClick()
        feedback.tap(R.id.btn_submit)
        assertEquals(feedback.getString(R.string.tips_empty_feedback), toast())
        assertEquals(calls, server.calls.size)

        val grid = feedback.findViewById<RecyclerView>(R.id.rv_image)
        pickFromAlbum(feedback, grid.rows().last())
        feedback.findViewById<EditText>(R.id.edit_feedback).setText("订单列表偶尔加载很慢")
        feedback.tap(R.id.btn_submit)
        idleUntil { feedback.isFinishing }
        // The pictures are uploaded first, and the feedback is then posted with their URLs.
        assertEquals(listOf("POST /headImgUploadList", "POST /api/bug/feedback"), server.calls.takeLast(2))
        val sent = server.data.getAsJsonArray("feedback").last().asJsonObject
        assertEquals("功能异常" to "订单列表偶尔加载很慢", sent["bugType"].asString to sent["bugDetail"].asString)
        // Both the album picture and the photo must be sent as URLs under the server's upload
        // folder.
        assertEquals(listOf(true, true), sent.getAsJsonArray("bugImgs").map { it.asString.startsWith(server.url + "files/upload/500/") })
    }

    @Test
    fun g6_theGridTakesUpToFourPicturesAndDeletingOneBringsTheAddTileBack() {
        signIn()
        val feedback = open(FeedbackActivity::class.java)
        val grid = feedback.findViewById<RecyclerView>(R.id.rv_image)
        // Each item maps to its file name after the last underscore, or to add for the add tile.
        fun shown() = grid.items.map { (it as? ImageShowItem)?.imageUrl?.substringAfterLast('_') ?: "add" }
        assertEquals(listOf("add"), shown())
        (41..44).forEach { pickFromAlbum(feedback, grid.rows().last(), it) }
        // Four picks fill the grid, and at four pictures the add tile is gone.
        assertEquals(listOf("41.jpg", "42.jpg", "43.jpg", "44.jpg"), shown())

        // Closing the second picture removes it, and the add tile returns at the end of the list.
        grid.rows()[1].findViewById<View>(R.id.ic_close).performClick()
        assertEquals(listOf("41.jpg", "43.jpg", "44.jpg", "add"), shown())
    }
}
