package com.lanvedex.seller

import android.app.Activity
import android.app.Instrumentation
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.support.v4.app.FragmentManager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanvedex.recyclerview.CommonAdapter
import com.lanvedex.seller.data.entitiy.order.orderitem.OrderItemEntity
import com.lanvedex.seller.main.MainActivity
import com.lanvedex.seller.order.OrderActivity
import com.lanvedex.seller.order.orderlist.FragmentOrder
import com.lanvedex.seller.widget.edittext.ClearEditText
import com.lanvedex.seller.widget.edittext.PayEditText
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import kotlinx.android.synthetic.main.activity_order.*
import kotlinx.android.synthetic.main.fragment_order.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * Runs the app as a phone does, under Robolectric: starts the manifest's launcher activity, lets time pass so
 * that timers and network answers arrive, and starts each activity that the app asks for.
 */
object Phone {

    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        return start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    /** Answers "allow" to every permission the manifest asks for, as the user of the phone would. */
    fun grantAll() {
        val app = RuntimeEnvironment.getApplication()
        val permissions = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        shadowOf(app).grantPermissions(*permissions)
    }

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /** Lets [millis] of real and simulated time pass on the main looper. */
    fun pass(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** The next activity the app starts within [seconds], started; null if it starts none. */
    fun next(seconds: Int = 10): Activity? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            // a permission request has no component: it is answered by grantAll, not started
            app.nextStartedActivity?.let { if (it.component != null) return start(it) }
            pass(50)
        }
        return null
    }

    /** Draws the activity's window into a PNG (needs Robolectric's native graphics mode). */
    fun shoot(activity: Activity, file: File) {
        val view = activity.window.decorView
        val metrics = activity.resources.displayMetrics
        view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/* What a user of a screen does and sees, for the screen tests. */

fun <T : Activity> open(screen: Class<T>, intent: Intent? = null): T =
    Robolectric.buildActivity(screen, intent).setup().get()

/** The intent of the next activity this one starts, waited for on the main looper. */
fun Activity.awaitStarted(): Intent {
    idleUntil { shadowOf(this).peekNextStartedActivity() != null }
    return shadowOf(this).nextStartedActivity
}

/** The class name of the activity this one started, taken off the queue; null if none. */
fun Activity.started(): String? = shadowOf(this).nextStartedActivity?.component?.className

/** Opens [screen], which [from] starts next, the way Android would. */
fun <T : Activity> opened(from: Activity, screen: Class<T>): T =
    open(screen, from.awaitStarted().also { assertEquals(screen.name, it.component?.className) })

/** The intent that a tap on Mine's row [row] starts, in a main screen opened for it (and closed again). */
fun mineRow(row: Int): Intent {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup()
    main.get().tap(R.id.tv_mine)
    main.get().tap(row)
    return main.get().awaitStarted().also { main.pause().stop().destroy() }
}

/** The screen [screen] that Mine's row [row] opens. */
fun <T : Activity> fromMine(row: Int, screen: Class<T>): T =
    open(screen, mineRow(row).also { assertEquals(screen.name, it.component?.className) })

/** Hands the result [child] finished with back to [parent], which started it for a result. */
fun returnResult(parent: Activity, child: Activity) {
    val request = shadowOf(parent).nextStartedActivityForResult.intent
    shadowOf(parent).receiveResult(request, shadowOf(child).resultCode, shadowOf(child).resultIntent)
}

/** Taps the view [id], which the user can only do while it is enabled. */
fun View.tap(id: Int) {
    findViewById<View>(id).run { assertTrue(isEnabled); performClick() }
    idle()
}

fun Activity.tap(id: Int) = window.decorView.tap(id)

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

fun Activity.text(id: Int): String = window.decorView.text(id)

/** A text view's text, or null when it is not shown. */
fun View.shown(id: Int): String? = findViewById<TextView>(id).takeIf { it.visibility == View.VISIBLE }?.text?.toString()

fun Activity.shown(id: Int): String? = window.decorView.shown(id)

/** Types into a field: an EditText or the app's ClearEditText. */
fun View.enter(text: String) {
    if (this is ClearEditText) setText(text) else (this as TextView).text = text
    idle()
}

fun View.enter(id: Int, text: String) = findViewById<View>(id).enter(text)

fun Activity.enter(id: Int, text: String) = window.decorView.enter(id, text)

fun toast(): String? = ShadowToast.getTextOfLatestToast()

/** Taps the row of the latest dialog (sheet or alert) that shows [label]. */
fun tapInDialog(label: String) {
    fun find(v: View): View? = when {
        v is TextView && v.text.toString() == label -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
        else -> null
    }
    find(ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
    idle()
}

/** Taps a button (DialogInterface.BUTTON_POSITIVE, ...) of the latest alert dialog, app or support kind. */
fun tapDialogButton(which: Int = DialogInterface.BUTTON_POSITIVE) {
    val dialog = ShadowDialog.getLatestDialog()
    (if (dialog is AlertDialog) dialog.getButton(which) else (dialog as android.app.AlertDialog).getButton(which)).performClick()
    idle()
}

/** Lays the list out on a tall screen (binding every row, the load-more footer too) and answers its row views. */
fun RecyclerView.rows(): List<View> {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 30000)
    return (0 until childCount).map { getChildAt(it) }
}

/** The items the list's CommonAdapter holds. */
@Suppress("UNCHECKED_CAST")
val RecyclerView.items: List<Any> get() = (adapter as CommonAdapter<Any>).let { if (it.itemCount == 0) emptyList() else it.getData() }

/** The row showing [item]. */
fun RecyclerView.rowOf(item: (Any) -> Boolean): View = rows().first { item(items[getChildAdapterPosition(it)]) }

/** What a user's pull on the list does: the refresh listener runs. */
fun SwipeRefreshLayout.pull() {
    val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    (field.get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}

/** The order list's tab [index] (R.array.order_tab), shown and loaded. */
fun OrderActivity.tab(index: Int): FragmentOrder {
    vp_order.setCurrentItem(index, false)
    fun tab() = supportFragmentManager.fragments.filterIsInstance<FragmentOrder>().firstOrNull { it.userVisibleHint }
    idleUntil { tab()?.run { rv_order.items.isNotEmpty() && !refresh_layout.isRefreshing } == true }
    return tab()!!
}

/** The row of the order [orderSn] in an order list tab. */
fun FragmentOrder.row(orderSn: String): View = rv_order.rowOf { it is OrderItemEntity && it.orderSn == orderSn }

/** Types [password] into the trade password dialog (tag "validate_trade") that these fragments show, once it is up. */
fun FragmentManager.tradePassword(password: String): PayEditText {
    idleUntil { findFragmentByTag("validate_trade")?.view != null }
    return findFragmentByTag("validate_trade")!!.view!!.findViewById<PayEditText>(R.id.pet_password).apply { setText(password) }
}

/** Taps [tile], chooses the album and answers as a gallery does: a media-store content URI of picture [id]. */
fun pickFromAlbum(screen: Activity, tile: View, id: Int = 1) {
    tile.performClick()
    idle()
    tapInDialog(screen.getString(R.string.album))
    val pick = shadowOf(screen).nextStartedActivity
    assertEquals(Intent.ACTION_PICK, pick.action)
    val picture = Uri.parse("content://media/external/images/media/$id")
    shadowOf(screen.contentResolver).registerInputStreamSupplier(picture) { samplePng().inputStream() }
    shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Intent().setData(picture))
    idle()
}

/**
 * Taps [tile], chooses the camera and answers as a camera does: [photo] written where EXTRA_OUTPUT points (in the
 * provider's [folder]), no data. When [killed], the app's process dies while the camera is open and the answer goes
 * to the screen Android makes again from its saved state; the screen that got the photo is returned.
 */
fun <T : Activity> takePhoto(screen: T, tile: View, photo: ByteArray = samplePng(), folder: String = "dcim", killed: Boolean = false): T {
    Phone.grantAll()
    shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "Camera" } })
    // as on a phone, the public folders lie in the external storage that FileProvider's external-path names
    ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs()
    freshFileProvider()
    tile.performClick()
    idle()
    tapInDialog(screen.getString(R.string.photograph))
    val capture = shadowOf(screen).nextStartedActivity
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
    val output = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
    assertEquals("content://com.lanvedex.seller.fileprovider/$folder", output.toString().substringBeforeLast('/'))
    screen.contentResolver.openOutputStream(output)!!.use { it.write(photo) }
    val answered = if (!killed) screen else Bundle().let { state ->
        Instrumentation().callActivityOnSaveInstanceState(screen, state)
        Robolectric.buildActivity(screen.javaClass, screen.intent).setup(state).get()
    }
    shadowOf(answered).receiveResult(capture, Activity.RESULT_OK, null)
    idle()
    return answered
}

fun samplePng(): ByteArray = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
    .let { b -> ByteArrayOutputStream().also { b.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray() }
