/*
 * Lets the user supply two images, a top one and a bottom one, each either picked from the gallery
 * or taken with the camera. Each choice goes to a presenter, which handles uploading and calls
 * back to set this screen's texts, images, progress bars and clickability. Tapping an upload label
 * records the slot in uploadIndex and opens a sheet. The camera route writes into a cache file
 * through a FileProvider uri, and onActivityResult hands the file path or picked uri, with the
 * slot, to the presenter. When the presenter calls back, both image paths are returned to the
 * caller and the screen closes.
 */
package com.lanvedex.seller.uploadimage.multi

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.ligl.android.widget.iosdialog.LBSheetDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.lanvedex.base.ViewUtils
import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.uploadimage.ImageContract
import com.lanvedex.seller.utils.PictureUtils

import java.io.File

class UploadMultiImageActivity : BaseActivity(), MultiImageContract.View {

    /**
     * Created in onCreate before initBundleData runs, since that method writes isStore to it and
     * attaches the starting image paths.
     */
    override lateinit var presenter: MultiImageContract.Present
    /**
     * 0 means top, 1 means bottom. It is set by the upload buttons before the sheet opens and read
     * again in openCamera and onActivityResult, so it must stay unchanged until the result
     * returns; it is kept in the saved state for that.
     */
    private var uploadIndex = 0

    //拍照保存的照片文件
    private lateinit var topFile: File
    /**
     * Assigned in openCamera, and again from the saved state when the screen is made anew while the
     * camera is open. onActivityResult reads them on request code 257, which only follows
     * takePicture, so the lateinit is set by then.
     */
    private lateinit var bottomFile: File

    /**
     * Read from the launching intent, false when the extra is absent, and copied onto the
     * presenter.
     */
    private var isStore = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Built before super.onCreate and before the bundle data is read, so everything later in
        // onCreate can use it.
        presenter = MultiImagePresent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload_multi_image)
        // Restores the state before initBundleData and initView. A key that was never saved leaves
        // its lateinit file unset rather than assigning a bogus one.
        savedInstanceState?.run {
            uploadIndex = getInt("upload_index")
            getString("top_file")?.let { topFile = File(it) }
            getString("bottom_file")?.let { bottomFile = File(it) }
        }
        // Runs on every creation, including recreation, so the presenter gets the intent's image
        // paths each time.
        initBundleData()
        initView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("upload_index", uploadIndex)
        // The isInitialized checks matter because reading an unset lateinit throws
        // UninitializedPropertyAccessException; a slot never photographed simply has no key.
        if (this::topFile.isInitialized) outState.putString("top_file", topFile.path)
        if (this::bottomFile.isInitialized) outState.putString("bottom_file", bottomFile.path)
    }

    private fun initBundleData() {
        isStore = intent.getBooleanExtra("extra_is_store", false)
        presenter.isStore = isStore
        // Each extra is optional, and an absent one skips its attach call.
        intent.getStringExtra("extra_image_path_top")?.let {
            presenter.onTopImageUrlAttach(it)
        }
        intent.getStringExtra("extra_image_path_bottom")?.let {
            presenter.onBottomImageUrlAttach(it)
        }
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_back).apply {
            visibility = View.VISIBLE
            setOnClickListener {
                finish()
            }
        }
        findViewById<TextView>(R.id.tv_upload_top).apply {
            setOnClickListener {
                // The slot is recorded before the sheet opens because the sheet's callbacks don't
                // carry it; later steps read it back.
                uploadIndex = ImageContract.INDEX_TOP
                showUploadDialog()
            }
        }
        findViewById<TextView>(R.id.tv_upload_bottom).apply {
            setOnClickListener {
                uploadIndex = ImageContract.INDEX_BOTTOM
                showUploadDialog()
            }
        }
        findViewById<Button>(R.id.btn_finish).apply {
            setOnClickListener {
                presenter.tryFinish()
            }
        }
    }

    override fun setToolbarText(stringRes: Int) {
        findViewById<TextView>(R.id.tv_title).setText(stringRes)
    }

    override fun setTopText(stringRes: Int) {
        findViewById<TextView>(R.id.tv_top).setText(stringRes)
    }

    override fun setTopTipText(stringRes: Int) {
        findViewById<TextView>(R.id.tv_tip_top).setText(stringRes)
    }

    override fun setBottomText(stringRes: Int) {
        findViewById<TextView>(R.id.tv_bottom).setText(stringRes)
    }

    override fun setBottomTipText(stringRes: Int) {
        findViewById<TextView>(R.id.tv_tip_bottom).setText(stringRes)
    }

    override fun setTipText(stringRes: Int) {
        findViewById<TextView>(R.id.tv_tip).setText(stringRes)
    }

    /**
     * 显示小弹窗，拍照还是选图
     */
    private fun showUploadDialog() {
        // One colour shared by both option rows; the title and cancel rows use their own colours.
        val color = ContextCompat.getColor(this, R.color.text_mine_sub)
        LBSheetDialog.Builder(this)
            .setTitle(
                LBSheetDialog.SheetItem(
                    getString(R.string.upload_image),
                    ContextCompat.getColor(this, R.color.text_dialog_title),
                    12f
                )
            )
            .setData(
                arrayOf(
                    LBSheetDialog.SheetItem(getString(R.string.album), color, 19f),
                    LBSheetDialog.SheetItem(getString(R.string.photograph), color, 19f)
                )
            ) { _, which ->
                when (which) {
                    // which is the position in the data array, so 0 is the album row and 1 the
                    // camera row; the cancel row is not part of that array.
                    0 -> { //从相册
                        val intent = Intent(Intent.ACTION_PICK)
                        intent.type = "image/*"
                        // The picked image comes back as intent.data in onActivityResult.
                        startActivityForResult(intent, ImageContract.REQUEST_CODE_PICK_IMAGE)
                    }
                    1 -> { //拍照
                        if (!isCameraPermissionGranted()) {
                            // openCamera is passed as the callback, so the camera only opens after
                            // the user grants the permission; a refusal shows a toast instead.
                            requestCameraPermission(this::openCamera)
                        } else {
                            openCamera()
                        }
                    }
                }
            }
            .setCancel(
                LBSheetDialog.SheetItem(
                    getString(R.string.back),
                    ContextCompat.getColor(this, R.color.colorPrimary),
                    19f
                )
            )
            .show()
    }

    /**
     * 确认是否上传的弹窗
     */
    override fun showConfirmDialog(isTop: Boolean) {
        // Confirming starts the presenter's upload for the chosen slot. Declining dismisses the
        // progress and puts the slot's example picture back in place of the preview.
        AlertDialog.Builder(this)
            .setTitle(R.string.dialog_title_upload)
            .setMessage(R.string.dialog_message_upload)
            .setPositiveButton(R.string.dialog_positive_title) { _, _ ->
                if (isTop) {
                    presenter.uploadTopImage()
                } else {
                    presenter.uploadBottomImage()
                }
            }
            .setNegativeButton(R.string.dialog_negative_title) { _, _ ->
                dismissProgress()
                if (isTop) {
                    findViewById<ImageView>(R.id.iv_top)
                        .setImageResource(R.drawable.image_example_idcard_front)
                } else {
                    findViewById<ImageView>(R.id.iv_bottom)
                        .setImageResource(R.drawable.image_example_idcard_behind)
                }
            }
            .create()
            .show()
    }

    fun openCamera() {
        // A fresh file is made for each shot and replaces only the current slot's field, so the
        // other slot's photo is kept.
        if (uploadIndex == ImageContract.INDEX_TOP) {
            topFile = getPhotoFile()
        } else {
            bottomFile = getPhotoFile()
        }
        val captureImage = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // When no app handles the capture intent, nothing is launched and no result comes back.
        val canTakePhoto = captureImage.resolveActivity(packageManager) != null
        if (canTakePhoto) {
            // FileProvider.getUriForFile throws IllegalArgumentException if no provider uses this
            // authority or the file lies outside its configured paths.
            val authority = "${application.packageName}.fileprovider"
            val fileProviderUri = FileProvider.getUriForFile(
                this, authority, if (uploadIndex == ImageContract.INDEX_TOP) topFile else bottomFile
            )
            // The camera app writes the full image into the uri. The request code lets
            // onActivityResult tell this result apart from a gallery pick.
            PictureUtils.takePicture(this, fileProviderUri, ImageContract.REQUEST_CODE_TAKE_PHOTO)
        }
    }

    private fun getPhotoFile(): File {
        // The app's own cache, out of other apps' reach (the provider's "photos" path).
        val photoDir = File(cacheDir, "photos").apply { mkdirs() }
        // The file itself is not created here; the camera app writes it through the provider uri.
        val path = photoDir.path
        // The name is the prefix plus the current milliseconds, with no extension, so two calls in
        // the same millisecond would give the same file.
        val fileName = "LB${System.currentTimeMillis()}"
        return File(path, fileName)
    }

    /**
     * The uri overloads suit gallery picks, while the string overloads below take a file path or a
     * URL string; Glide loads either into the view.
     */
    override fun setTopImage(uri: Uri) {
        Glide.with(this)
            .load(uri)
            .into(findViewById<ImageView>(R.id.iv_top))
    }

    override fun setBottomImage(uri: Uri) {
        Glide.with(this)
            .load(uri)
            .into(findViewById<ImageView>(R.id.iv_bottom))
    }

    override fun setTopImage(path: String) {
        Glide.with(this)
            .load(path)
            .into(findViewById<ImageView>(R.id.iv_top))
    }

    override fun setBottomImage(path: String) {
        Glide.with(this)
            .load(path)
            .into(findViewById<ImageView>(R.id.iv_bottom))
    }

    /**
     * Max is set before progress because ProgressBar clamps progress to its current max. With an
     * old max of 100 and current=300, max=500, setting progress first would leave it at 100.
     */
    override fun setTopProgress(current: Int, max: Int) {
        findViewById<ProgressBar>(R.id.pb_top).max = max
        findViewById<ProgressBar>(R.id.pb_top).progress = current
    }

    override fun setBottomProgress(current: Int, max: Int) {
        findViewById<ProgressBar>(R.id.pb_bottom).max = max
        findViewById<ProgressBar>(R.id.pb_bottom).progress = current
    }

    /**
     * visible is a View visibility constant such as View.VISIBLE or View.GONE, passed straight
     * through.
     */
    override fun setTopProgressVisible(visible: Int) {
        findViewById<ProgressBar>(R.id.pb_top).visibility = visible
    }

    override fun setBottomProgressVisible(visible: Int) {
        findViewById<ProgressBar>(R.id.pb_bottom).visibility = visible
    }

    /**
     * Both the preview and its upload label are toggled together, so neither can start a new
     * choice for the slot while the other is locked.
     */
    override fun setTopClickable(clickable: Boolean) {
        findViewById<ImageView>(R.id.iv_top).isClickable = clickable
        findViewById<TextView>(R.id.tv_upload_top).isClickable = clickable
    }

    override fun setBottomClickable(clickable: Boolean) {
        findViewById<ImageView>(R.id.iv_bottom).isClickable = clickable
        findViewById<TextView>(R.id.tv_upload_bottom).isClickable = clickable
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled camera or picker tells the presenter nothing, and the slot's current image
        // stays as it was.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            ImageContract.REQUEST_CODE_TAKE_PHOTO -> {
                // uploadIndex still names the slot openCamera wrote to, so the matching file's
                // path is sent.
                if (uploadIndex == ImageContract.INDEX_TOP) {
                    presenter.onImageSelected(topFile.path, uploadIndex)
                } else {
                    presenter.onImageSelected(bottomFile.path, uploadIndex)
                }
            }
            ImageContract.REQUEST_CODE_PICK_IMAGE -> {
                // A result with no intent or no data uri ends quietly.
                data?.let { intent ->
                    val uri = intent.data ?: return@let
                    presenter.onImageSelected(uri, uploadIndex)
                }
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * The caller reads both paths back under these two extra keys.
     */
    override fun back(topImagePath: String, bottomImagePath: String) {
        val intent = Intent()
        intent.putExtra("extra_top_image_url", topImagePath)
        intent.putExtra("extra_bottom_image_url", bottomImagePath)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    @SuppressLint("CheckResult")
    override fun requestCameraPermission(granted: () -> Unit) {
        // The callback runs with true only when the user grants CAMERA.
        RxPermissions(this).request(Manifest.permission.CAMERA).subscribe {
            if (it) {
                granted()
            } else {
                ViewUtils.showToast(R.string.can_not_take_a_photo)
            }
        }
    }

    override fun isCameraPermissionGranted(): Boolean {
        // Asks the package manager whether this app's own package holds the CAMERA permission.
        val result = packageManager.checkPermission(Manifest.permission.CAMERA, packageName)
        return result == PackageManager.PERMISSION_GRANTED
    }

}
