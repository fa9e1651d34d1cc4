/*
 * Collects a feedback category, free text and images from the user, then hands the text to the
 * presenter on submit. Tag clicks, image removals, gallery picks, camera captures and the submit
 * text are all forwarded to the presenter. The presenter pushes lists back through showImage or
 * notifyShowImage, and each call replaces the adapter's data whole. A gallery pick comes back as a
 * Uri in the result intent. A camera capture writes into avatarFile, whose path survives
 * recreation through the saved state. submitSuccess closes the screen.
 */
package com.lanvedex.seller.setting.feedback

import android.Manifest
import android.app.Activity
import android.arch.lifecycle.LifecycleObserver
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.example.library.AutoFlowLayout
import com.ligl.android.widget.iosdialog.LBSheetDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.lanvedex.base.ViewUtils
import com.lanvedex.recyclerview.AdapterConstraint
import com.lanvedex.recyclerview.BaseViewHolder
import com.lanvedex.recyclerview.CommonAdapter
import com.lanvedex.recyclerview.decorator.GridSpacingItemDecoration
import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.data.entitiy.feedback.AddImageItem
import com.lanvedex.seller.data.entitiy.feedback.ImageShowItem
import com.lanvedex.seller.uploadimage.ImageContract
import com.lanvedex.seller.utils.DensityUtils

import java.io.File

class FeedbackActivity : BaseActivity(), FeedbackContract.View {
    override lateinit var presenter: FeedbackContract.Present
    override fun getLifecycleObserver(): LifecycleObserver = super.getLifecycleObserver()


    private val imageAdapter = CommonAdapter<Any>()
    private lateinit var avatarFile: File

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the presenter exists before any code in
        // BaseActivity.onCreate can read it; reading an unassigned lateinit throws.
        presenter = FeedbackPresent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        // Restores the camera target after the activity is recreated, so a photo result delivered
        // to the new instance still finds the file; without it the take-photo branch of
        // onActivityResult would throw UninitializedPropertyAccessException.
        savedInstanceState?.getString("avatar_file")?.let { avatarFile = File(it) }
        initViewAndEvent()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The guard is needed because avatarFile is assigned only once openCamera has run; reading
        // it earlier throws.
        if (this::avatarFile.isInitialized) outState.putString("avatar_file", avatarFile.path)
    }


    private fun initViewAndEvent() {
        findViewById<TextView>(R.id.tv_title).setText(R.string.title_feedback)
        findViewById<ImageView>(R.id.iv_back).run {
            this.visibility = View.VISIBLE
            this.setOnClickListener {
                finish()
            }
        }

        // Each label is both shown as a tag and passed verbatim to setBugType, so its index must
        // stay aligned with the tag's view position in the flow layout.
        val feedbackTypes = arrayOf("新功能建议", "体验问题", "功能异常", "服务建议", "其它")


        val inflater = layoutInflater
        // The tags are added in array order, so a click position on the flow layout indexes
        // feedbackTypes directly.
        for (type in feedbackTypes) {
            // Inflated against the flow layout with attachToRoot false so the item's layout params
            // fit that parent, then added explicitly just below.
            val item = inflater.inflate(R.layout.item_feedback, findViewById<AutoFlowLayout>(R.id.flexBoxLayout), false)
            val tvTag = item.findViewById<TextView>(R.id.tv_tag)
            tvTag.text = type
            findViewById<AutoFlowLayout>(R.id.flexBoxLayout)
                .addView(item)
        }

        findViewById<AutoFlowLayout>(R.id.flexBoxLayout)
            .setOnItemClickListener { position, view ->
                view.isSelected = true
                // The presenter receives the label text for the clicked position, not the index.
                presenter.setBugType(feedbackTypes[position])
            }


        // Maps each item class to its holder class, so the adapter's list of Any can mix the add
        // cell and image cells.
        imageAdapter.setAdapterConstraint(
            AdapterConstraint.Builder()
                .putConstraint(AddImageItem::class, AddImageViewHolder::class)
                .putConstraint(ImageShowItem::class, ImageShowViewHolder::class).build()
        )

        imageAdapter.setOnBindHolderListener(object : CommonAdapter.OnBindHolderListener {
            override fun onBindHolder(holder: BaseViewHolder<*>, data: Any) {
                if (holder is ImageShowViewHolder) {
                    // Reattached on every bind because holders are recycled, so the callback
                    // always belongs to the item currently shown.
                    holder.imageCloseListener = object : ImageShowViewHolder.ImageCloseListener {
                        override fun imageClose(position: Int) {

                            // The row is removed from the view first, then the presenter drops the
                            // same position from its own list.
                            imageAdapter.notifyItemRemoved(position)
                            presenter.deleteCurrentImage(position)
                        }
                    }
                }
            }
        })

        imageAdapter.setOnItemClickListener(object : CommonAdapter.OnItemClickListener<Any> {
            override fun onItemClick(adapter: CommonAdapter<Any>, view: View, data: Any, position: Int) {
                // Only the add cell reacts to clicks; clicks on images already shown are ignored.
                if (data is AddImageItem) {
                    showImageDialog()
                }
            }
        })

        val imgRecyclerView = findViewById<RecyclerView>(R.id.rv_image)
        // Three images per row, spaced 16dp converted to pixels for the screen's density.
        val layoutManager = GridLayoutManager(imgRecyclerView.context, 3)

        imgRecyclerView.addItemDecoration(GridSpacingItemDecoration(
            DensityUtils.dp2px(imgRecyclerView.context, 16f), true))
        imgRecyclerView.layoutManager = layoutManager
        imgRecyclerView.adapter = imageAdapter

        // Called after the adapter is attached, so the first list the presenter pushes back lands
        // in a visible grid.
        presenter.initAddImage()

        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            presenter.submit(findViewById<EditText>(R.id.edit_feedback).text.toString())
        }
    }

    override fun submitSuccess() {
        finish()
    }

    override fun showImage(data: ArrayList<Any>) {
        imageAdapter.setData(data)
        imageAdapter.notifyDataSetChanged()
    }

    private fun showImageDialog() {
        LBSheetDialog.Builder(this)
            .setTitle(
                LBSheetDialog.SheetItem(
                    getString(R.string.upload_image),
                    ContextCompat.getColor(this, R.color.text_dialog_title), 12f
                )
            )
            .setData(arrayOf(
                LBSheetDialog.SheetItem(getString(R.string.album), ContextCompat.getColor(this, R.color.text_mine_sub), 19f),
                LBSheetDialog.SheetItem(getString(R.string.photograph), ContextCompat.getColor(this, R.color.text_mine_sub), 19f)),
                DialogInterface.OnClickListener { _, which ->
                    if (which == 0) {
                        // The picked image comes back as a content Uri in the result intent's
                        // data.
                        val intent = Intent(Intent.ACTION_PICK)
                        intent.type = "image/*"
                        startActivityForResult(intent, ImageContract.REQUEST_CODE_PICK_IMAGE)
                    } else if (which == 1) {
                        // The Boolean emitted is true only when both the camera and storage
                        // permissions are granted; otherwise a toast is shown and no photo is
                        // taken.
                        RxPermissions(this)
                            .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe { granted ->
                                if (granted!!) {
                                    openCamera()
                                } else {
                                    ViewUtils.showToast(R.string.can_not_take_a_photo)
                                }
                            }
                    }
                }).setCancel(
                LBSheetDialog.SheetItem(
                    getString(R.string.back),
                    ContextCompat.getColor(this, R.color.colorPrimary), 19f
                )
            )
            .show()
    }


    private fun openCamera() {
        // The camera writes into this file and returns no path, so it is kept in a field (and in the
        // saved state) for the 257 result.
        avatarFile = getPhotoFile()
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, application?.packageName + ".fileprovider", avatarFile)
        } else {
            uri = Uri.fromFile(avatarFile)
        }
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        startActivityForResult(intent, ImageContract.REQUEST_CODE_TAKE_PHOTO)
    }

    private fun getPhotoFile(): File {
        val file =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        // Names the file "LB" plus the current time in milliseconds, without an extension, in the
        // public DCIM folder. The file is not created here; the camera app writes it.
        return File(file.path, "LB" + System.currentTimeMillis())
    }

    override fun notifyShowImage(list: ArrayList<String>) {
        // Each URL is wrapped in an ImageShowItem, so after this call the list holds only image
        // cells and no add cell.
        imageAdapter.setData(list.map { ImageShowItem(imageUrl = it) })
        imageAdapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // A cancelled pick or capture is ignored. After a cancelled capture, avatarFile still
        // names a file the camera may never have written.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            ImageContract.REQUEST_CODE_PICK_IMAGE -> {
                // A pick result without a data Uri is dropped silently.
                if (data?.data != null) {
                    val uri = data.data
                    presenter.addImage(uri!!)
                }
            }

            ImageContract.REQUEST_CODE_TAKE_PHOTO -> {
                // The photo is passed as a path string rather than a Uri, so it goes to the
                // presenter's other addImage variant.
                presenter.addImage(avatarFile.absolutePath)
            }
        }
    }


}
