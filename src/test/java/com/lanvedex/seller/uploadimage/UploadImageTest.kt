/*
 * Robolectric tests of the single-image and two-sided upload screens, opened through LBRouter from
 * a plain Activity that stands in for the screens asking for an upload. Before each test the
 * server is reset, a seller signs in and a new caller is built. single and multi open a screen and
 * check the request code it was started with. Tests feed pictures through the album and camera
 * helpers, confirm or decline the dialog, and read the returned URL from the result intent, whose
 * upload folder depends on the image type. uploads() counts upload requests, to show that declined
 * or undecodable pictures never reach the server.
 */
package com.lanvedex.seller.uploadimage

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import com.lanvedex.seller.R
import com.lanvedex.seller.StandIn
import com.lanvedex.seller.idleUntil
import com.lanvedex.seller.opened
import com.lanvedex.seller.pickFromAlbum
import com.lanvedex.seller.signIn
import com.lanvedex.seller.takePhoto
import com.lanvedex.seller.tap
import com.lanvedex.seller.tapDialogButton
import com.lanvedex.seller.text
import com.lanvedex.seller.toast
import com.lanvedex.seller.uploadimage.multi.UploadMultiImageActivity
import com.lanvedex.seller.uploadimage.single.UploadImageActivity
import com.lanvedex.seller.utils.LBRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UploadImageTest {
    private val server = StandIn.server

    /** The screen that asks for an upload, as the seller-information screens do. */
    private lateinit var caller: Activity

    @Before
    fun startingData() {
        server.reset()
        signIn()
        // setup() takes the activity through create, start and resume, so it can start other
        // activities.
        caller = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * Counts only the upload requests; other calls on the list are ignored.
     */
    private fun uploads() = server.calls.count { it == "POST /headImgUpload" }

    private fun single(type: Int, url: String? = null): UploadImageActivity {
        // When url is given, the screen already has a picture; finishing returns that URL
        // unchanged with no upload.
        LBRouter.navigateToUploadImage(caller, type, true, url)
        // The request code equals the type, so the caller can tell results apart by type.
        assertEquals(type, shadowOf(caller).peekNextStartedActivityForResult().requestCode)      // the result comes back under the type
        return opened(caller, UploadImageActivity::class.java)
    }

    private fun multi(top: String? = null, bottom: String? = null): UploadMultiImageActivity {
        LBRouter.navigateToMultiUploadImage(caller, false, top, bottom)
        // The two-sided screen is expected to use request code 18 whichever URLs are passed.
        assertEquals(18, shadowOf(caller).peekNextStartedActivityForResult().requestCode)
        return opened(caller, UploadMultiImageActivity::class.java)
    }

    @Test
    fun u1_eachTypeHasItsTitleTipAndExampleAndUploadsToItsFolder() {
        // Each entry is title, tip, example drawable and upload folder: the three shop types use
        // 101, business licence and licence 102, and both ID card sides 500.
        listOf(UploadImageType.TYPE_SHOP_FRONT to listOf(R.string.upload_store_picture, R.string.tip_store_door, R.drawable.image_example_store, 101),
                UploadImageType.TYPE_SHOP_CASHIER to listOf(R.string.upload_store_cashier, R.string.tip_store_cashier, R.drawable.image_example_cashier, 101),
                UploadImageType.TYPE_SHOP_LOGO to listOf(R.string.upload_store_logo, R.string.tip_store_logo, R.drawable.image_example_store_logo, 101),
                UploadImageType.TYPE_BUSINESS_LICENSE to
                        listOf(R.string.title_upload_business_licence, R.string.tip_upload_business_licence, R.drawable.image_example_business_licence, 102),
                UploadImageType.TYPE_ID_CARD_FRONT to listOf(R.string.title_upload_idcard, R.string.tip_upload_idcard_front, R.drawable.image_example_idcard_front, 500),
                UploadImageType.TYPE_ID_CARD_BEHIND to listOf(R.string.title_upload_idcard, R.string.tip_upload_idcard_behind, R.drawable.image_example_idcard_behind, 500),
                UploadImageType.TYPE_LICENSE to listOf(R.string.title_upload_license, R.string.tip_upload_license, R.drawable.image_example_licence, 102)
        ).forEach { (type, expected) ->
            val (title, tip, example, folder) = expected
            val screen = single(type)
            assertEquals(screen.getString(title) to screen.getString(tip), screen.text(R.id.tv_title) to screen.text(R.id.tv_tip))
            assertEquals(example, shadowOf(screen.findViewById<ImageView>(R.id.iv_top).drawable).createdFromResId)
            pickFromAlbum(screen, screen.findViewById(R.id.tv_upload), type)
            tapDialogButton()
            idleUntil { screen.isFinishing }
            // The type is the assertion message, so a failure names the type that broke.
            assertTrue("$type", shadowOf(screen).resultIntent.getStringExtra(ImageContract.RESULT_UPLOAD)!!.startsWith(server.url + "files/upload/$folder/"))
        }
    }

    @Test
    fun u1_finishNeedsAnUploadedPictureAndReturnsOneGivenAsIs() {
        val screen = single(UploadImageType.TYPE_SHOP_FRONT)
        screen.tap(R.id.btn_finish)
        // Finishing with no picture at all gives tip_upload_image.
        assertEquals(screen.getString(R.string.tip_upload_image), toast())
        pickFromAlbum(screen, screen.findViewById(R.id.tv_upload))
        // Declining the dialog leaves the example picture in place and starts no upload.
        tapDialogButton(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(R.drawable.image_example_store, shadowOf(screen.findViewById<ImageView>(R.id.iv_top).drawable).createdFromResId)
        screen.tap(R.id.btn_finish)
        // Once a picture has been picked but not uploaded, finishing gives tip_uploading_image
        // instead, and no upload request was made.
        assertEquals(screen.getString(R.string.tip_uploading_image), toast())
        assertEquals(0, uploads())

        val licence = server.url + "files/seed/licence.png"
        // A licence URL passed in is returned as is, without picking or uploading anything.
        val given = single(UploadImageType.TYPE_LICENSE, licence)
        given.tap(R.id.btn_finish)
        assertEquals(licence, shadowOf(given).resultIntent.getStringExtra(ImageContract.RESULT_UPLOAD))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)                  // real decoding, as under the start command
    fun u1_u2_aPhotoThatIsNoPictureFailsToUploadAndTheSlotIsFreeAgainForARealOne() {
        val screen = single(UploadImageType.TYPE_SHOP_LOGO)
        // Bytes of a text string, not an image, so the upload fails.
        takePhoto(screen, screen.findViewById(R.id.tv_upload), "不是图片".toByteArray(), "photos")
        tapDialogButton()
        idleUntil { toast() == screen.getString(R.string.upload_fail) }
        // After the failure the progress bar is hidden again.
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.pb_top).visibility)
        screen.tap(R.id.btn_finish)
        // A failed upload leaves the screen where a finish gives tip_uploading_image, not the
        // no-picture tip.
        assertEquals(screen.getString(R.string.tip_uploading_image), toast())
        takePhoto(screen, screen.findViewById(R.id.tv_upload), folder = "photos")
        tapDialogButton()
        idleUntil { screen.isFinishing }
        assertTrue(shadowOf(screen).resultIntent.getStringExtra(ImageContract.RESULT_UPLOAD)!!.startsWith(server.url + "files/upload/101/"))

        val both = multi()
        // On the two-sided screen a photo is taken with no dialog to confirm, and the bad bytes
        // fail at once.
        takePhoto(both, both.findViewById(R.id.tv_upload_top), "不是图片".toByteArray(), "photos")
        idleUntil { toast() == screen.getString(R.string.upload_fail) }
        assertEquals(View.INVISIBLE, both.findViewById<View>(R.id.pb_top).visibility)
        // The top slot can be tapped again after the failure.
        assertTrue(both.findViewById<View>(R.id.tv_upload_top).isClickable)
        // Only the good photo on the single screen counts: the two bad pictures never became
        // upload requests.
        assertEquals(1, uploads())
    }

    @Test
    fun u2_bothIdCardSidesAreRequiredThenBothUrlsAreReturned() {
        val screen = multi()
        // The screen title, then the front and back labels, in that order.
        assertEquals(listOf(R.string.title_upload_idcard, R.string.title_upload_idcard_front, R.string.title_upload_idcard_behind).map { screen.getString(it) },
                listOf(R.id.tv_title, R.id.tv_top, R.id.tv_bottom).map { screen.text(it) })
        screen.tap(R.id.btn_finish)
        assertEquals(screen.getString(R.string.tip_upload_image), toast())

        pickFromAlbum(screen, screen.findViewById(R.id.tv_upload_top))
        tapDialogButton()
        idleUntil { toast() == screen.getString(R.string.upload_success) }
        screen.tap(R.id.btn_finish)
        // With only the top side uploaded, finishing still gives tip_upload_image.
        assertEquals(screen.getString(R.string.tip_upload_image), toast())
        pickFromAlbum(screen, screen.findViewById(R.id.tv_upload_bottom), 2)
        tapDialogButton(DialogInterface.BUTTON_NEGATIVE)
        screen.tap(R.id.btn_finish)
        // The bottom side is picked but declined, so finishing now gives tip_uploading_image.
        assertEquals(screen.getString(R.string.tip_uploading_image), toast())

        takePhoto(screen, screen.findViewById(R.id.tv_upload_bottom), folder = "photos")    // uploaded at once; kept in the app's own cache
        // Two uploads: the top from the album and the bottom from the camera; the declined pick
        // made none.
        idleUntil { uploads() == 2 && toast() == screen.getString(R.string.upload_success) }
        screen.tap(R.id.btn_finish)
        val result = shadowOf(screen).resultIntent
        listOf(ImageContract.EXTRA_TOP_IMAGE_URL, ImageContract.EXTRA_BOTTOM_IMAGE_URL)
                .forEach { assertTrue(result.getStringExtra(it)!!.startsWith(server.url + "files/upload/102/")) }

        val given = multi(server.url + "files/seed/front.png", server.url + "files/seed/back.png")
        given.tap(R.id.btn_finish)
        // URLs passed in are returned unchanged; the bottom one is checked.
        assertEquals(server.url + "files/seed/back.png", shadowOf(given).resultIntent.getStringExtra(ImageContract.EXTRA_BOTTOM_IMAGE_URL))
    }

    @Test
    fun u1_u2_aPhotoTakenWhileTheAppWasKilledIsUploadedForItsSlot() {
        val one = single(UploadImageType.TYPE_ID_CARD_FRONT)
        // With killed set, the screen comes back as a new activity, and its result, not that of
        // one, is read.
        val back = takePhoto(one, one.findViewById(R.id.tv_upload), folder = "photos", killed = true)
        tapDialogButton()
        idleUntil { back.isFinishing }
        assertTrue(shadowOf(back).resultIntent.getStringExtra(ImageContract.RESULT_UPLOAD)!!.startsWith(server.url + "files/upload/500/"))

        val both = multi(server.url + "files/seed/front.png")
        // Clears earlier toasts, so the success check below can only be met by a toast shown after
        // this point.
        ShadowToast.reset()
        val again = takePhoto(both, both.findViewById(R.id.tv_upload_bottom), folder = "photos", killed = true)
        // Two uploads: the single screen's photo and this bottom side; the given top URL is not
        // uploaded.
        idleUntil { uploads() == 2 && toast() == both.getString(R.string.upload_success) }
        // Finish is tapped on the recreated screen, whose result holds the bottom URL.
        again.tap(R.id.btn_finish)
        assertTrue(shadowOf(again).resultIntent.getStringExtra(ImageContract.EXTRA_BOTTOM_IMAGE_URL)!!.startsWith(server.url + "files/upload/102/"))
    }
}
