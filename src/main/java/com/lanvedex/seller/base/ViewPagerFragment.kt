/*
 * Base fragment for ViewPager pages that calls initData only after the view exists and the page is
 * visible. isPrepareView, isVisibleToUser and isInitData gate lazyInitData. Both
 * setUserVisibleHint and onActivityCreated call it, because either may come last. Destroying the
 * view clears the gates, so initData runs again for the next view.
 */
package com.lanvedex.seller.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lanvedex.base.ILifecycleObserverProvider
import com.lanvedex.seller.widget.ProgressDialog

abstract class ViewPagerFragment : Fragment(), ILifecycleObserverProvider {

    private var isInitData = false

    private var isVisibleToUser = false

    private var isPrepareView = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the page's presenter for lifecycle events, as BaseFragment does; onDestroy removes it.
        lifecycle.addObserver(lifecycleObserver)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isPrepareView = true
    }

    private fun lazyInitData() {
        // Example: an off-screen page gets its view while the hint is false, so nothing runs;
        // swiping to it calls setUserVisibleHint(true), and initData runs once.
        if (!isInitData && isPrepareView && isVisibleToUser) {
            isInitData = true
            initData()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        lazyInitData()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        lazyInitData()
    }

    override fun onDestroy() {
        isInitData = false
        isPrepareView = false
        super.onDestroy()
        lifecycle.removeObserver(lifecycleObserver)
    }

    override fun onDestroyView() {
        // isVisibleToUser is kept, so a recreated view on the current page loads again from
        // onActivityCreated.
        isInitData = false
        isPrepareView = false
        super.onDestroyView()
    }

    fun showProgress() {
        ProgressDialog.show(context!!)
    }

    fun dismissProgress() {
        ProgressDialog.dismiss()
    }

    /**
     * 懒加载，当切换Fragment或Fragment销毁后又重新创建的时候会调用
     */
    internal abstract fun initData()
}
