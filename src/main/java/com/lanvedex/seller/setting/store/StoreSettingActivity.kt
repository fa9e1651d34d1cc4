/*
 * Drives a seller's store-setting screen. Its presenter supplies store info, which marks five
 * sections completed or uncompleted, and taps on those rows open the matching detail screen or a
 * completion flow. For the logo, the user picks an album image or takes a camera photo into a DCIM
 * file, and the result goes to the presenter through addImage. The view methods showConfirmDialog,
 * back, setNewLogo and setLogoFailed then carry out the upload steps. The presenter is created
 * before super.onCreate, and the camera file path survives recreation through the saved-state
 * bundle.
 */
package com.lanvedex.seller.setting.store

import android.Manifest.permission
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.ligl.android.widget.iosdialog.LBSheetDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.lanvedex.base.ViewUtils
import com.lanvedex.network.entity.StoreInfoEntity
import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.setting.safe.SafeSettingActivity
import com.lanvedex.seller.utils.LBRouter

import kotlinx.android.synthetic.main.activity_store_setting.*
import kotlinx.android.synthetic.main.layout_title_bar.*

import java.io.File

class StoreSettingActivity : BaseActivity(), View.OnClickListener, StoreSettingContract.View {

    /**
     * Set by back and read by setNewLogo, so back must run first or reading this lateinit property
     * throws.
     */
    private lateinit var newLogo: String

    override lateinit var presenter: StoreSettingContract.Present

    /**
     * The five completion flags are derived in updateStatus from which parts of storeInfoEntity
     * are non-null. Until data arrives they stay false, so every row reads uncompleted and taps go
     * to the completion flow.
     */
    private var isCompleteStore: Boolean = false

    private var isCompleteAuthenticate: Boolean = false

    private var isCompleteLicence: Boolean = false

    private var isCompleteBusinessLicense: Boolean = false

    private var isCompleteContractor: Boolean = false

    /**
     * Last store info received through setData; stays null if loading never succeeded.
     */
    private var storeInfoEntity: StoreInfoEntity? = null

    /**
     * Writes the new logo onto the cached user, so later reverts (setLogoFailed, the dialog's
     * cancel) show it. The isDestroyed check is there because Glide rejects a destroyed activity.
     */
    override fun setNewLogo() {
        val user = AccountManager.getUser()
        user.storeLogo = newLogo
        if (!isDestroyed) {
            Glide.with(this)
                .load(newLogo)
                .into(iv_avatar)
        }
    }

    /**
     * Reverts the avatar to the logo still held by the cached user, dropping any preview.
     */
    override fun setLogoFailed() {
        if (!isDestroyed) {
            Glide.with(this)
                .load(AccountManager.getUser().storeLogo)
                .into(iv_avatar)
        }
    }

    override fun setData(storeInfo: StoreInfoEntity) {
        storeInfoEntity = storeInfo
        updateStatus()
    }

    /**
     * The flags keep their earlier values, so the rows repaint with the last known state, which is
     * all uncompleted on a first load.
     */
    override fun requestDataFail() {
        updateStatus()
    }

    /**
     * For example, data where only sellerShopSetBasicBo and sellerShopSetCertBo are non-null marks
     * store and contractor completed and the other three uncompleted.
     */
    private fun updateStatus() {
        val data = storeInfoEntity
        if (data == null) {
            setAllStatus()
            return
        }
        isCompleteStore = data.sellerShopSetBasicBo != null
        isCompleteAuthenticate = data.sellerShopSetAuthBo != null
        isCompleteLicence = data.sellerShopSetLicenceBo != null
        isCompleteBusinessLicense = data.sellerShopSetBuslBo != null
        isCompleteContractor = data.sellerShopSetCertBo != null
        setAllStatus()
    }

    private fun setAllStatus() {
        setCompleteStatus(tv_status_shopkeeper_authenticate, isCompleteAuthenticate)
        setCompleteStatus(tv_status_store, isCompleteStore)
        setCompleteStatus(tv_status_business_licence, isCompleteBusinessLicense)
        setCompleteStatus(tv_status_licence, isCompleteLicence)

        // setContractor also writes this view's text, so whichever runs last decides what is
        // shown. The contractor tap reads isSelected, not isCompleteContractor.
        setCompleteStatus(tv_status_contractor_authenticate, isCompleteContractor)
    }

    /**
     * A null view is skipped. Completed rows use colorPrimary, uncompleted rows gray.
     */
    private fun setCompleteStatus(textView: TextView?, isComplete: Boolean) {
        if (isComplete) {
            textView?.run {
                text = resources.getString(R.string.status_completed)
                setTextColor(resources.getColor(R.color.colorPrimary))
            }
        } else {
            textView?.run {
                text = resources.getString(R.string.status_uncompleted)
                setTextColor(resources.getColor(R.color.text_title_gray))
            }
        }
    }

    /**
     * Keeps the uploaded image URL so setNewLogo can apply it once the presenter has updated the
     * store logo.
     */
    override fun back(imageUrl: String) {
        newLogo = imageUrl
        presenter.updateStoreLogo(imageUrl)
    }

    /**
     * isSelected stores the contracted state for onClick to read later.
     */
    override fun setContractor(contracted: Boolean) {
        tv_status_contractor_authenticate.isSelected = contracted
        if (contracted) {
            tv_status_contractor_authenticate.setText(R.string.status_contracted)
        } else {
            tv_status_contractor_authenticate.setText(R.string.status_not_contracted)
        }
    }

    override fun updateAvatar(storeLogo: String) {
        Glide.with(this)
            .load(storeLogo)
            .into(iv_avatar)
    }

    override fun setImage(path: String) {
        Glide.with(this)
            .load(path)
            .into(iv_avatar)
    }

    /**
     * Confirming starts the upload. Cancelling hides the progress and restores the saved logo over
     * the preview shown by setImage.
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
                Glide.with(this)
                    .load(AccountManager.getUser().storeLogo)
                    .into(iv_avatar)
            }
            .create()
            .show()
    }

    override fun setImage(uri: Uri) {
        Glide.with(this)
            .load(uri)
            .into(iv_avatar)
    }

    /**
     * A completed section opens its detail screen with the matching part of storeInfoEntity;
     * otherwise it goes to readyGoComplete. The contractor row branches on isSelected and
     * otherwise goes to readyGoSignatory.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_store_info -> {
                if (isCompleteStore) {
                    LBRouter.navigateToStoreBasic(this, storeInfoEntity?.sellerShopSetBasicBo)
                } else {
                    LBRouter.readyGoComplete(this)
                }
            }
            R.id.layout_license_info -> {
                if (isCompleteLicence) {
                    LBRouter.navigateToStoreLicense(this, storeInfoEntity?.sellerShopSetLicenceBo)
                } else {
                    LBRouter.readyGoComplete(this)
                }
            }
            R.id.layout_business_license_info -> {
                if (isCompleteBusinessLicense) {
                    LBRouter.navigateToStoreBusiessLicense(
                            this,
                            storeInfoEntity?.sellerShopSetBuslBo
                    )
                } else {
                    LBRouter.readyGoComplete(this)
                }
            }
            R.id.layout_shopkeeper_authenticate -> {
                if (isCompleteAuthenticate) {
                    LBRouter.navigateToCertification(this, storeInfoEntity?.sellerShopSetAuthBo)
                } else {
                    LBRouter.readyGoComplete(this)
                }
            }
            R.id.layout_contractor_authenticate -> {
                if (tv_status_contractor_authenticate.isSelected) {
                    LBRouter.navigateToContractor(this, storeInfoEntity?.sellerShopSetCertBo)
                } else {
                    LBRouter.readyGoSignatory(this)
                }
            }
            R.id.layout_account_safe -> {
                LBRouter.readyGo(this, SafeSettingActivity::class.java)
            }
            R.id.layout_avatar -> {
                showDialogChoosePic()
            }
        }
    }

    /**
     * Index 0 is the album and 1 is the camera. The camera needs both CAMERA and
     * WRITE_EXTERNAL_STORAGE because the photo is written to public DCIM storage; denying either
     * shows a toast.
     */
    private fun showDialogChoosePic() {
        LBSheetDialog.Builder(this)
                .setTitle(LBSheetDialog.SheetItem(getString(R.string.upload_image),
                        ContextCompat.getColor(this, R.color.text_dialog_title), 12f))
                .setData(arrayOf(LBSheetDialog.SheetItem(getString(R.string.album),
                        ContextCompat.getColor(this, R.color.text_mine_sub), 19f),
                        LBSheetDialog.SheetItem(getString(R.string.photograph), ContextCompat.getColor(this, R.color.text_mine_sub), 19f))) { _, which ->
                    if (which == 0) {
                        val intent = Intent(Intent.ACTION_PICK)
                        intent.type = "image/*"
                        startActivityForResult(intent, PHONE_ALBUM)
                    } else if (which == 1) {
                        RxPermissions(this).request(permission.CAMERA, permission.WRITE_EXTERNAL_STORAGE).subscribe {
                            if (it) {
                                openCamera()

                            } else {
                                ViewUtils.showToast(R.string.can_not_take_a_photo)
                            }
                        }
                    }
                }.setCancel(LBSheetDialog.SheetItem(getString(R.string.back),
                        ContextCompat.getColor(this, R.color.colorPrimary), 19f)).show()
    }

    /**
     * This is the file the camera writes into. It is read back when CAMERA_REQUEST returns, also
     * by a new instance made from the saved state while the camera was open.
     */
    private lateinit var avatarFile: File

    private fun openCamera() {
        avatarFile = getPhotoFile()
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) FileProvider.getUriForFile(this,
                application?.packageName + ".fileprovider",
                avatarFile) else Uri.fromFile(avatarFile)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        startActivityForResult(intent, CAMERA_REQUEST)
    }

    /**
     * The name is "LB" followed by the current millisecond count, with no extension.
     */
    private fun getPhotoFile(): File {
        val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).path
        return File(dcim, "LB" + System.currentTimeMillis())
    }

    /**
     * The saved path restores avatarFile, so a CAMERA_REQUEST result that arrives after this
     * activity was recreated can still be read.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        presenter = StoreSettingPresent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_setting)
        savedInstanceState?.getString("avatar_file")?.let { avatarFile = File(it) }
        initViewAndEvent()
    }

    /**
     * The guard is needed because avatarFile stays unset until the camera has been opened once.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (this::avatarFile.isInitialized) outState.putString("avatar_file", avatarFile.path)
    }

    /**
     * Shows the cached user's logo straight away, before any store data arrives.
     */
    private fun initViewAndEvent() {
        tv_title.setText(R.string.title_store_setting)
        iv_back.visibility = View.VISIBLE
        iv_back.setOnClickListener {
            finish()
        }
        Glide.with(this)
            .load(AccountManager.getUser().storeLogo)
            .into(iv_avatar)

        layout_store_info.setOnClickListener(this)
        layout_license_info.setOnClickListener(this)
        layout_business_license_info.setOnClickListener(this)
        layout_shopkeeper_authenticate.setOnClickListener(this)
        layout_contractor_authenticate.setOnClickListener(this)
        layout_account_safe.setOnClickListener(this)
        layout_avatar.setOnClickListener(this)
    }

    /**
     * Results other than RESULT_OK are ignored. The album returns a content Uri in data. The
     * camera returns nothing useful there because EXTRA_OUTPUT was set, so the remembered
     * avatarFile path is used instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                PHONE_ALBUM -> {
                    data?.data?.let { presenter.addImage(it) }
                }
                CAMERA_REQUEST -> {
                    presenter.addImage(avatarFile.absolutePath)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Request codes that tell album results apart from camera results in onActivityResult.
     */
    companion object {

        const val PHONE_ALBUM = 0x100

        const val CAMERA_REQUEST = 0x101
    }

}
