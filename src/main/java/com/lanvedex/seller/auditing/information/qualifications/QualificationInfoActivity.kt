/*
 * Shows the form where a seller enters licence, business licence and legal representative details
 * and uploads them through QualificationInfoContract.Present. When finish is tapped, each field's
 * trimmed text is copied into the presenter's three beans and then uploadInformation is called. A
 * tap on a date field opens a time picker and sends the formatted date to the presenter, which
 * hands it back through showBusinessLicenceTime or showLicenceTime. A tap on a picture row asks
 * the presenter, which calls showSelectPhoneView to open an upload screen. onActivityResult then
 * stores the returned image URLs in the matching bean.
 */
package com.lanvedex.seller.auditing.information.qualifications

import android.app.Activity
import android.arch.lifecycle.LifecycleObserver
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.lanvedex.seller.R
import com.lanvedex.seller.base.BaseActivity
import com.lanvedex.seller.uploadimage.UploadImageType
import com.lanvedex.seller.ext.hideKeyboard
import com.lanvedex.seller.utils.DateUtils
import com.lanvedex.seller.utils.LBRouter
import com.lanvedex.seller.widget.ExpandView
import com.lanvedex.seller.widget.edittext.ClearEditText

class QualificationInfoActivity : BaseActivity(), QualificationInfoContract.View {

    /**
     * RESULT_OK tells the calling screen the upload went through before this screen closes.
     */
    override fun uploadSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun getLifecycleObserver(): LifecycleObserver = super.getLifecycleObserver()

    /**
     * Read by every click handler and by onActivityResult, so it must be set before any of them
     * can run.
     */
    override lateinit var presenter: QualificationInfoContract.Present

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set ahead of super.onCreate, so the lateinit presenter is already initialised for
        // anything the base class does during onCreate.
        presenter = QualificationPresent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qualification_info)

        initViewAndEvent()
    }

    override fun showBusinessLicenceTime(businessLicenceTime: String?) {
        findViewById<TextView>(R.id.cet_business_licence_dateline).text = businessLicenceTime
    }

    override fun showLicenceTime(licenceTime: String?) {
        findViewById<TextView>(R.id.cet_licence_dateline).text = licenceTime
    }

    private fun initViewAndEvent() {
        findViewById<TextView>(R.id.tv_title).setText(R.string.qualification_info)
        findViewById<ImageView>(R.id.iv_back).apply {
            visibility = View.VISIBLE
            setOnClickListener {
                finish()
            }
        }
        findViewById<TextView>(R.id.tv_right).apply {
            // INVISIBLE hides the right title action but keeps its space in the title bar.
            visibility = View.INVISIBLE
        }

        // No check is done here: an empty field goes into its bean as an empty string, and every
        // value is trimmed first.
        findViewById<Button>(R.id.btn_finish)
                .setOnClickListener {

                    presenter.businessLicenceBean.businessLicenseName = findViewById<ClearEditText>(R.id.cet_business_licence_name).text.toString().trim()
                    presenter.businessLicenceBean.businessLocation = findViewById<ClearEditText>(R.id.cet_business_licence_place).text.toString().trim()
                    presenter.businessLicenceBean.registrationNumber = findViewById<ClearEditText>(R.id.cet_business_licence_number).text.toString().trim()
                    presenter.businessLicenceBean.legalRepresentative = findViewById<ClearEditText>(R.id.cet_business_licence_owner).text.toString().trim()
                    // Both dateline fields are TextViews. Their text comes from the date pickers
                    // by way of showBusinessLicenceTime and showLicenceTime, not from typing.
                    presenter.businessLicenceBean.businessLicenseValidity = findViewById<TextView>(R.id.cet_business_licence_dateline).text.toString().trim()
                    presenter.legalRepresentativeBean.name = findViewById<ClearEditText>(R.id.cet_representative_name).text.toString().trim()
                    presenter.legalRepresentativeBean.idNumber = findViewById<ClearEditText>(R.id.cet_representative_ic).text.toString().trim()
                    presenter.licenceBean.legalName = findViewById<ClearEditText>(R.id.cet_licence_representative).text.toString().trim()
                    presenter.licenceBean.licenseAddress = findViewById<ClearEditText>(R.id.cet_licence_place).text.toString().trim()
                    presenter.licenceBean.licenseName = findViewById<ClearEditText>(R.id.cet_licence_name).text.toString().trim()
                    presenter.licenceBean.permitNumber = findViewById<ClearEditText>(R.id.cet_licence_number).text.toString().trim()
                    presenter.licenceBean.licenseValidity = findViewById<TextView>(R.id.cet_licence_dateline).text.toString().trim()

                    // Called only after all eleven bean fields have been filled from the form.
                    presenter.uploadInformation()
                }

        // Each section is collapsed before its content layout is set.
        findViewById<ExpandView>(R.id.expand_view_idcard).apply {
            collapse()
            setLayoutId(R.layout.layout_info_id_card)
        }

        findViewById<ExpandView>(R.id.expand_view_business_licence).apply {
            collapse()
            setLayoutId(R.layout.layout_info_business_licence)
        }

        findViewById<ExpandView>(R.id.expand_view_licence).apply {
            collapse()
            setLayoutId(R.layout.layout_info_license)
        }

        findViewById<RelativeLayout>(R.id.rl_business_licence_pic)
                .setOnClickListener {

                    presenter.clickBusinessLicencePic()
                }

        // The keyboard is hidden first so it doesn't cover the picker. The picked date is
        // formatted from its millisecond time by DateUtils.formatBirth and passed to the presenter
        // rather than written to the field directly.
        findViewById<TextView>(R.id.cet_business_licence_dateline).setOnClickListener {
            hideKeyboard(this@QualificationInfoActivity)
            TimePickerBuilder(this@QualificationInfoActivity, OnTimeSelectListener { date, _ ->
                presenter.onBusinessLicenceChanged(DateUtils.formatBirth(date.time))
            })
                    .build()
                    .show()
        }

        findViewById<TextView>(R.id.cet_licence_dateline).setOnClickListener {

            hideKeyboard(this@QualificationInfoActivity)
            TimePickerBuilder(this@QualificationInfoActivity, OnTimeSelectListener { date, _ ->
                presenter.onLicenceChanged(DateUtils.formatBirth(date.time))
            })
                    .build()
                    .show()
        }


        findViewById<RelativeLayout>(R.id.rl_representative_photo)
                .setOnClickListener {

                    presenter.clickIdCardPic()
                }

        findViewById<RelativeLayout>(R.id.rl_licence_pic)
                .setOnClickListener {

                    presenter.clickLicencePic()
                }
    }



    /**
     * onActivityResult matches the returned request code against the UploadImageType constants, so
     * an upload screen opened here must report under one of them.
     */
    override fun showSelectPhoneView(isStore: Boolean, type: Int, imageUrl: String?) {
        LBRouter.navigateToUploadImage(this, type, isStore, imageUrl)
    }

    /**
     * Used for the ID card, whose front and back come back together under TYPE_ID_CARD.
     */
    override fun showSelectPhoneView(isStore: Boolean, topPath: String?, bottomPath: String?) {
        LBRouter.navigateToMultiUploadImage(this, isStore, topPath, bottomPath)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results leave every bean unchanged.
        if (Activity.RESULT_OK != resultCode) return

        when (requestCode) {
            // business licence picture
            UploadImageType.TYPE_BUSINESS_LICENSE -> {
                val imgPath = data?.extras?.getString("extra_result_upload")
                // With RESULT_OK but no extra_result_upload string, the !! throws a
                // NullPointerException.
                presenter.businessLicenceBean.businessLicensePic = imgPath!!
            }
            // licence picture
            UploadImageType.TYPE_LICENSE -> {
                val imgPath = data?.extras?.getString("extra_result_upload")
                presenter.licenceBean.licenseMap = imgPath!!
            }
            // representative id card, front and back
            UploadImageType.TYPE_ID_CARD -> {

                val imgPathTop = data?.extras?.getString("extra_top_image_url")
                val imgPathBottom = data?.extras?.getString("extra_bottom_image_url")
                presenter.legalRepresentativeBean.idCardPositive = imgPathTop!!
                presenter.legalRepresentativeBean.idCardReverse = imgPathBottom!!
            }

            else -> {

            }
        }
    }

}
