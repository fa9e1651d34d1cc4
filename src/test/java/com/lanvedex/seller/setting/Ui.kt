package com.lanvedex.seller.setting

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanvedex.seller.R
import com.lanvedex.seller.widget.edittext.ClearEditText
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Small helpers for the settings, capital and upload tests: what a user taps and sees. */

fun <T : Activity> open(screen: Class<T>, intent: Intent? = null): T =
    Robolectric.buildActivity(screen, intent).setup().get()

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun Activity.tap(id: Int) {
    findViewById<View>(id).performClick()
    idle()
}

fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** Types into a field: an EditText or the app's ClearEditText. */
fun View.enter(text: String) {
    if (this is ClearEditText) setText(text) else (this as TextView).text = text
    idle()
}

fun Activity.enter(id: Int, text: String) = findViewById<View>(id).enter(text)

fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

/** The started activity's class name, taken off the queue. */
fun Activity.started(): String? = shadowOf(this).nextStartedActivity?.component?.className

/** Taps the row of the latest dialog (sheet or alert) that shows [label]. */
fun tapInDialog(label: String, dialog: Dialog = ShadowDialog.getLatestDialog()) {
    fun find(v: View): View? = when {
        v is TextView && v.text.toString() == label -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
        else -> null
    }
    find(dialog.window!!.decorView)!!.performClick()
    idle()
}

/** Taps a button (DialogInterface.BUTTON_POSITIVE, ...) of the latest alert dialog, app or support kind. */
fun tapDialogButton(which: Int = DialogInterface.BUTTON_POSITIVE) {
    val dialog = ShadowDialog.getLatestDialog()
    (if (dialog is AlertDialog) dialog.getButton(which) else (dialog as android.app.AlertDialog).getButton(which)).performClick()
    idle()
}

/** Lays a list out so its rows exist. */
fun RecyclerView.rows(): RecyclerView = apply {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
}

/** Taps [addTile], chooses the album in the sheet and answers with a picture file. */
fun pickFromAlbum(screen: Activity, addTile: View) {
    addTile.performClick()
    idle()
    tapInDialog(screen.getString(R.string.album))
    val pick = shadowOf(screen).nextStartedActivity
    assertEquals(Intent.ACTION_PICK, pick.action)
    val png = File(screen.cacheDir, "picked.png").apply { writeBytes(samplePng()) }
    shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
    idle()
}

fun samplePng(): ByteArray = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
    .let { b -> ByteArrayOutputStream().also { b.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray() }
