/*
 * Base activity that keeps its lifecycle observer registered for the activity's lifetime and shows
 * a shared progress dialog on request.
 */
package com.lanvedex.seller.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.lanvedex.base.ILifecycleObserverProvider
import com.lanvedex.network.IProgressView
import com.lanvedex.seller.widget.ProgressDialog

abstract class BaseActivity : AppCompatActivity(), ILifecycleObserverProvider,
    IProgressView {
    override fun showProgress() {
        ProgressDialog.show(this)
    }

    override fun dismissProgress() {
        ProgressDialog.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added on create and removed on destroy, so a presenter supplied as lifecycleObserver
        // follows this activity's events.
        lifecycle.addObserver(lifecycleObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(lifecycleObserver)
    }
}
