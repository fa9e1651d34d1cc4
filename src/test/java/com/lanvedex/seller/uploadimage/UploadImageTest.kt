package com.lanvedex.seller.uploadimage

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.widget.ImageView
import com.lanvedex.seller.R
import com.lanvedex.seller.StandIn
import com.lanvedex.seller.freshFileProvider
import com.lanvedex.seller.idleUntil
import com.lanvedex.seller.open
import com.lanvedex.seller.pickFromAlbum
import com.lanvedex.seller.samplePng
import com.lanvedex.seller.signIn
import com.lanvedex.seller.tap
import com.lanvedex.seller.tapDialogButton
import com.lanvedex.seller.tapInDialog
import com.lanvedex.seller.text
import com.lanvedex.seller.toast
import com.lanvedex.seller.uploadimage.multi.UploadMultiImageActivity
import com.lanvedex.seller.uploadimage.single.UploadImageActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class UploadImageTest {
    private val server = StandIn.server

    @Before
    fun startingData() = server.reset()

    private fun uploads() = server.calls.count { it == "POST /headImgUpload" }

    @Test
    fun u1_theTypeSetsTheScreenAndThePickedImageIsUploadedAndReturned() {
        signIn()
        val screen = open(UploadImageActivity::class.java, Intent().putExtra(ImageContract.EXTRA_UPLOAD_TYPE, UploadImageType.TYPE_SHOP_FRONT)
                .putExtra(ImageContract.EXTRA_IS_STORE, true))
        assertEquals(screen.getString(R.string.upload_store_picture) to screen.getString(R.string.tip_store_door),
                screen.text(R.id.tv_title) to screen.text(R.id.tv_tip))
        assertEquals(R.drawable.image_example_store, shadowOf(screen.findViewById<ImageView>(R.id.iv_top).drawable).createdFromResId)
        screen.tap(R.id.btn_finish)
        assertEquals(screen.getString(R.string.tip_upload_image), toast())
        pickFromAlbum(screen, screen.findViewById(R.id.tv_upload))
        tapDialogButton(DialogInterface.BUTTON_NEGATIVE)
        screen.tap(R.id.btn_finish)
        assertEquals(screen.getString(R.string.tip_uploading_image), toast())

        pickFromAlbum(screen, screen.findViewById(R.id.tv_upload))
        tapDialogButton()
        idleUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(shadowOf(screen).resultIntent.getStringExtra(ImageContract.RESULT_UPLOAD)!!.startsWith(server.url + "files/upload/101/"))
        assertEquals(1, uploads())
    }

    @Test
    fun u1_aPhotoFromTheCameraIsUploadedToo() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "Camera" } })
        // as on a phone, the public folders lie in the external storage that FileProvider's external-path names
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs()
        freshFileProvider()
        val screen = open(UploadImageActivity::class.java, Intent().putExtra(ImageContract.EXTRA_UPLOAD_TYPE, UploadImageType.TYPE_SHOP_LOGO))
        screen.tap(R.id.tv_upload)
        tapInDialog(screen.getString(R.string.photograph))
        val capture = shadowOf(screen).nextStartedActivity
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        val photo = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("content://com.lanvedex.seller.fileprovider/dcim/", photo.toString().substringBeforeLast('/') + "/")
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), photo.lastPathSegment!!).writeBytes(samplePng())
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null)
        tapDialogButton()
        idleUntil { screen.isFinishing }
        assertTrue(shadowOf(screen).resultIntent.getStringExtra(ImageContract.RESULT_UPLOAD)!!.startsWith(server.url + "files/upload/101/"))
    }

    @Test
    fun u1_anImageAlreadyUploadedIsReturnedAsIs() {
        val licence = server.url + "files/seed/licence.png"
        val screen = open(UploadImageActivity::class.java, Intent().putExtra(ImageContract.EXTRA_UPLOAD_TYPE, UploadImageType.TYPE_LICENSE)
                .putExtra(ImageContract.EXTRA_IMAGE_PATH, licence))
        screen.tap(R.id.btn_finish)
        assertEquals(licence, shadowOf(screen).resultIntent.getStringExtra(ImageContract.RESULT_UPLOAD))
    }

    @Test
    fun u2_bothIdCardSidesAreRequiredThenBothUrlsAreReturned() {
        signIn()
        val screen = open(UploadMultiImageActivity::class.java, Intent().putExtra(ImageContract.EXTRA_IS_STORE, false))
        assertEquals(listOf(R.string.title_upload_idcard, R.string.title_upload_idcard_front, R.string.title_upload_idcard_behind).map { screen.getString(it) },
                listOf(R.id.tv_title, R.id.tv_top, R.id.tv_bottom).map { screen.text(it) })
        screen.tap(R.id.btn_finish)
        assertEquals(screen.getString(R.string.tip_upload_image), toast())

        pickFromAlbum(screen, screen.findViewById(R.id.tv_upload_top))
        tapDialogButton()
        idleUntil { toast() == screen.getString(R.string.upload_success) }
        screen.tap(R.id.btn_finish)
        assertEquals(screen.getString(R.string.tip_upload_image), toast())

        pickFromAlbum(screen, screen.findViewById(R.id.tv_upload_bottom))
        tapDialogButton()
        idleUntil { uploads() == 2 && toast() == screen.getString(R.string.upload_success) }
        screen.tap(R.id.btn_finish)
        val result = shadowOf(screen).resultIntent
        listOf(ImageContract.EXTRA_TOP_IMAGE_URL, ImageContract.EXTRA_BOTTOM_IMAGE_URL)
                .forEach { assertTrue(result.getStringExtra(it)!!.startsWith(server.url + "files/upload/102/")) }
    }
}
