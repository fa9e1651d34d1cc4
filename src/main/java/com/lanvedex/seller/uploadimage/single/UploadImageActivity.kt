/*
 * Lets a seller pick one image from the album or take a photo, shows it in the top image view, and
 * returns the result to the calling screen. The activity is the View half of the contract. Launch
 * extras configure the presenter, album and camera results are passed to
 * presenter.onImageSelected, and the presenter answers through setImage, setProgress,
 * showConfirmDialog and back. The imageFile field is shared by openCamera and onActivityResult,
 * and its path is saved across recreation so a camera result can still be found.
 */
package com.lanvedex.seller.uploadimage.single

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import android.view.View

import com.bumptech.glide.Glide
import com.ligl.android.widget.iosdialog.LBSheetDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.lanvedex.base.ViewUtils
import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.uploadimage.ImageContract
import com.lanvedex.seller.uploadimage.UploadImageType
import com.lanvedex.seller.utils.PictureUtils
import kotlinx.android.synthetic.main.activity_upload_image.*
import kotlinx.android.synthetic.main.layout_title_bar.*

import java.io.File

class UploadImageActivity : BaseActivity(), UploadImageContract.View {
    override lateinit var presenter: UploadImageContract.Present
    private var isStore = false
    private var uploadType = 0
    private var uploadIndex = 0
    private lateinit var imageFile: File

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is assigned before super.onCreate, so it is already set if BaseActivity's
        // onCreate reads it.
        presenter = UploadImagePresent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload_image)
        // Restores the photo path saved in onSaveInstanceState. Without it, a recreated activity
        // would read an uninitialized lateinit imageFile when the camera result arrives, and that
        // read throws.
        savedInstanceState?.getString("image_file")?.let { imageFile = File(it) }
        initBundleData()
        initView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The camera may outlive this instance; the new one reads its photo from the same file.
        if (this::imageFile.isInitialized) outState.putString("image_file", imageFile.path)
    }

    private fun initBundleData() {
        // isStore and uploadType fall back to false and 0 when the extras are missing. Both are
        // copied into the presenter before any presenter call is made.
        this.isStore = intent.getBooleanExtra("extra_is_store", false)
        this.uploadType = intent.getIntExtra("extra_upload_type", 0)
        presenter.uploadType = uploadType
        presenter.isStore = isStore
        // An existing image URL, when given, is handed to the presenter as the current top image.
        intent.getStringExtra("extra_image_url")?.let(presenter::onTopImageUrlAttach)
    }

    /**
     * Confirming starts the upload. Declining hides the progress and puts the sample image back in
     * place of the chosen one.
     */
    override fun showConfirmDialog() {
        AlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_upload)
                .setMessage(R.string.dialog_message_upload)
                .setPositiveButton(R.string.dialog_positive_title) { _, _ ->
                    presenter.uploadTopImage()
                }
                .setNegativeButton(R.string.dialog_negative_title) { _, _ ->
                    dismissProgress()
                    setExampleImage()
                }
                .create().show()
    }

    private fun setExampleImage() {
        // Each known upload type shows its own sample drawable. Any other value leaves iv_top
        // unchanged.
        when (uploadType) {
            UploadImageType.TYPE_SHOP_FRONT -> iv_top.setImageResource(R.drawable.image_example_store)
            UploadImageType.TYPE_SHOP_CASHIER -> iv_top.setImageResource(R.drawable.image_example_cashier)
            UploadImageType.TYPE_SHOP_LOGO -> iv_top.setImageResource(R.drawable.image_example_store_logo)
            UploadImageType.TYPE_BUSINESS_LICENSE -> iv_top.setImageResource(R.drawable.image_example_business_licence)
            UploadImageType.TYPE_ID_CARD_FRONT -> iv_top.setImageResource(R.drawable.image_example_idcard_front)
            UploadImageType.TYPE_ID_CARD_BEHIND -> iv_top.setImageResource(R.drawable.image_example_idcard_behind)
            UploadImageType.TYPE_LICENSE -> iv_top.setImageResource(R.drawable.image_example_licence)
            else -> {
            }
        }
    }

    private fun initView() {
        setExampleImage()
        iv_back.apply {
            visibility = View.VISIBLE
            setOnClickListener { finish() }
        }
        tv_upload.setOnClickListener {
            // The index is set before the sheet opens. openCamera makes a new file only for this
            // index, and onActivityResult passes the index on to the presenter.
            uploadIndex = ImageContract.INDEX_TOP
            showUploadDialog()
        }
        btn_finish.setOnClickListener {
            // The presenter decides whether the screen may close; it calls back() when it does.
            presenter.tryFinish()
        }
    }

    override fun setToolbarText(@StringRes stringRes: Int) {
        tv_title.setText(stringRes)
    }

    override fun setTipText(@StringRes stringRes: Int) {
        tv_tip.setText(stringRes)
    }

    private fun showUploadDialog() {
        val grayColor = ContextCompat.getColor(this, R.color.text_mine_sub)
        LBSheetDialog.Builder(this)
                .setTitle(LBSheetDialog.SheetItem(getString(R.string.upload_image), ContextCompat.getColor(this, R.color.text_dialog_title), 12f))
                .setData(arrayOf(LBSheetDialog.SheetItem(getString(R.string.album), grayColor, 19f),
                        LBSheetDialog.SheetItem(getString(R.string.photograph), grayColor, 19f)),
                        DialogInterface.OnClickListener { dialog, which ->
                            when (which) {
                                // Item 0 opens the system picker limited to images; the chosen URI
                                // returns in onActivityResult.
                                0 -> {
                                    val intent = Intent(Intent.ACTION_PICK)
                                    intent.type = "image/*"
                                    startActivityForResult(intent, ImageContract.REQUEST_CODE_PICK_IMAGE)
                                }
                                1 -> {
                                    // openCamera is passed as the callback, so the photo flow
                                    // continues only after the user grants the permission.
                                    if (!isCameraPermissionGranted()) {
                                        requestCameraPermission(this::openCamera)
                                    } else {
                                        openCamera()
                                    }
                                }
                            }
                        })
                .setCancel(LBSheetDialog.SheetItem(getString(R.string.back), ContextCompat.getColor(this, R.color.colorPrimary), 19f))
                .show()
    }

    private fun openCamera() {
        // A new file is created only for the top index. For any other index, the current imageFile
        // is reused as is.
        if (uploadIndex == ImageContract.INDEX_TOP){
            imageFile = getPhotoFile()
        }
        val capture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // When no app can handle the capture intent, the method does nothing and shows no message.
        val canTakePhoto = capture.resolveActivity(packageManager) != null
        if (canTakePhoto) {
            // The authority is the package name plus ".fileprovider", which must match the app's
            // declared FileProvider. The camera app writes the photo into imageFile through this
            // content URI.
            val uri = FileProvider.getUriForFile(this, application.packageName + ".fileprovider", imageFile)
            PictureUtils.takePicture(this, uri, ImageContract.REQUEST_CODE_TAKE_PHOTO)
        }
    }

    private fun getPhotoFile(): File {
        // The app's own cache, out of other apps' reach (the provider's "photos" path).
        val photoDir = File(cacheDir, "photos").apply { mkdirs() }
        // The name is "LB" followed by the millisecond clock and has no extension. The result of
        // mkdirs above is not checked.
        val filename = "LB" + System.currentTimeMillis()
        return File(photoDir.path, filename)
    }

    override fun setImage(uri: Uri) {
        Glide.with(this)
                .load(uri)
                .into(iv_top)
    }

    override fun setImage(path: String) {
        Glide.with(this)
                .load(path)
                .into(iv_top)
    }

    override fun setProgress(current: Int, max: Int) {
        // max is set before progress because ProgressBar clamps progress to max. For example,
        // setProgress(80, 100) after an earlier max of 50 would otherwise be stored as 50.
        pb_top.max = max
        pb_top.progress = current
    }

    override fun setProgressVisible(visible: Int) {
        // Takes a View visibility constant such as View.VISIBLE or View.GONE.
        pb_top.visibility = visible
    }

    override fun setTopClickable(clickable: Boolean) {
        iv_top.isClickable = clickable
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            ImageContract.REQUEST_CODE_PICK_IMAGE -> {
                data?.data?.let {
                    presenter.onImageSelected(it, uploadIndex)
                }
            }
            ImageContract.REQUEST_CODE_TAKE_PHOTO -> {
                // The capture intent returns no image data here; the photo is read from the file
                // that was passed to the camera.
                presenter.onImageSelected(imageFile.path, uploadIndex)
            }
        }
    }

    override fun back(topImagePath: String) {
        val intent = Intent().apply {
            // The caller reads the image path under "extra_result_upload".
            putExtra("extra_result_upload", topImagePath)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    @SuppressLint("CheckResult")
    override fun requestCameraPermission(granted: () -> Unit) {
        // The user's answer arrives asynchronously. On grant the given callback runs; on denial a
        // toast is shown instead.
        RxPermissions(this).request(Manifest.permission.CAMERA)
                .subscribe {
                    if (it) {
                        granted()
                    } else {
                        ViewUtils.showToast(R.string.can_not_take_a_photo)
                    }
                }
    }

    override fun isCameraPermissionGranted(): Boolean {
        // Only checks the current state and never prompts the user; requestCameraPermission does
        // the asking.
        val hasPermission = packageManager.checkPermission(Manifest.permission.CAMERA, packageName)
        return hasPermission == PackageManager.PERMISSION_GRANTED
    }
}
