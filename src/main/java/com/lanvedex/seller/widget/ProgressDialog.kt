/*
 * Keeps one app-wide progress dialog whose content is a single inflated view with a spinning
 * image. show(context) builds the Dialog through init when none exists, while show() requires one
 * already. dismiss hides the dialog, stops the animation, detaches the view and clears the
 * reference, so the next show(context) builds a new Dialog around the same view. The view is
 * inflated from the application context, and only the Dialog is tied to the caller's context.
 */
package com.lanvedex.seller.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView

import com.lanvedex.seller.R
import com.lanvedex.seller.utils.AppUtils

@SuppressLint("StaticFieldLeak")
object ProgressDialog {

    private lateinit var rootView: View
    private var dialog: Dialog? = null
    private lateinit var progressIv: ImageView

    private val rotateAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(AppUtils.context, R.anim.rotate_infinite)
    }

    fun init(context: Context) {
        // Inflated only once; dismiss detaches the view from its parent so a later Dialog can take
        // it as content again.
        if (!this::rootView.isInitialized) {
            rootView = LayoutInflater.from(context.applicationContext).inflate(R.layout.dialog_progress, null)
            progressIv = rootView.findViewById(R.id.iv_progress)
        }

        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.setContentView(rootView)
        this.dialog = dialog

    }

    fun show(context: Context) {
        if (dialog == null) {
            init(context)
        }

        showDialog()
    }

    private fun showDialog(){
        dialog?.let {
            // Starting the animation only when the dialog was hidden keeps repeated show calls
            // from restarting the spin.
            if (!it.isShowing) {
                it.show()
                progressIv.startAnimation(rotateAnimation)
            }
        }
    }

    fun show() {
        if (dialog == null) {
            throw RuntimeException("dialog is null")
        }
        showDialog()
    }

    /**
     * Returns null rather than false when no dialog exists, for example after dismiss.
     */
    fun isShow() = dialog?.isShowing

    fun dismiss() {
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
                progressIv.clearAnimation()
                rotateAnimation.reset()
            }

            if (rootView.parent != null) {
                (rootView.parent as ViewGroup).removeView(rootView)
            }
            // After this, show() without a context throws until show(context) or init runs again.
            dialog = null
        }
    }
}
