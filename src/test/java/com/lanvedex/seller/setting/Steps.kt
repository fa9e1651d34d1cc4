package com.lanvedex.seller.setting

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import com.lanvedex.seller.Phone
import com.lanvedex.seller.R
import com.lanvedex.seller.freshFileProvider
import com.lanvedex.seller.idle
import com.lanvedex.seller.mineRow
import com.lanvedex.seller.open
import com.lanvedex.seller.samplePng
import com.lanvedex.seller.tapInDialog
import java.io.File
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/* What the settings, capital and upload tests do as a user does: start from Mine, pick pictures as the phone hands them back. */

/** The screen [screen] that Mine's row [row] opens (the seller signed in first). */
fun <T : Activity> fromMine(row: Int, screen: Class<T>): T =
    open(screen, mineRow(row).also { assertEquals(screen.name, it.component?.className) })

/** Taps [tile], chooses the album and answers as a gallery does: a media-store content URI of picture [id]. */
fun pickFromGallery(screen: Activity, tile: View, id: Int = 1) {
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

/** Taps [tile], chooses the camera and answers as a camera does: [photo] written where EXTRA_OUTPUT points, no data. */
fun takePhoto(screen: Activity, tile: View, photo: ByteArray = samplePng()) {
    Phone.grantAll()
    shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "Camera" } })
    // as on a phone, the public folders lie in the external storage that FileProvider's external-path names
    ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
    val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).apply { mkdirs() }
    freshFileProvider()
    tile.performClick()
    idle()
    tapInDialog(screen.getString(R.string.photograph))
    val capture = shadowOf(screen).nextStartedActivity
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
    val output = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
    assertEquals("content://com.lanvedex.seller.fileprovider/dcim", output.toString().substringBeforeLast('/'))
    File(dcim, output.lastPathSegment!!).writeBytes(photo)
    shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null)
    idle()
}
