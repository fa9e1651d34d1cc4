/*
 * Base fragment that keeps its provided lifecycle observer registered between onCreate and
 * onDestroy and offers progress-dialog helpers.
 */
package com.lanvedex.seller.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.lanvedex.base.ILifecycleObserverProvider
import com.lanvedex.seller.widget.ProgressDialog

abstract class BaseFragment : Fragment(), ILifecycleObserverProvider {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Same registration pattern as BaseActivity, tied to the fragment's own lifecycle.
        lifecycle.addObserver(lifecycleObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(lifecycleObserver)
    }

    fun showProgress() {
        // Throws if the fragment is not attached, since context is null then.
        ProgressDialog.show(context!!)
    }

    fun dismissProgress() {
        ProgressDialog.dismiss()
    }

    // The view from onCreateView; support-fragment 28 has no requireView() yet.
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView()")
}
