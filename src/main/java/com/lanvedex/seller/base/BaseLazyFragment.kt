/*
 * Base fragment that turns ViewPager visibility hints and show/hide calls into two hooks,
 * onFragmentFirstVisible and onFragmentVisibleChange. Its flags record whether the first showing
 * is still pending, whether the fragment counts as visible, and the first view created.
 * initVariable resets them in onCreate and onDestroy. Because setUserVisibleHint can arrive before
 * the view exists, onViewCreated fires the first-visible hook itself when the hint is already
 * true.
 */
package com.lanvedex.seller.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.lanvedex.base.ILifecycleObserverProvider
import com.lanvedex.seller.widget.ProgressDialog

abstract class BaseLazyFragment : Fragment(), ILifecycleObserverProvider {

    private var isFirstVisible: Boolean = false

    private var isFragmentVisible: Boolean = false

    private var rootView: View? = null
    //是否复用rootView
    private var isReuseView: Boolean = false

    /**
     * 使用show，hide方法调用Fragment的生命周期方法会阶段
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Forwarded only after the first showing, so hide and show calls before it produce no
        // callback.
        if (!isFirstVisible) {
            if (hidden) {
                onFragmentVisibleChange(false)
            } else {
                onFragmentVisibleChange(true)
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hints that arrive before onViewCreated stores the view are dropped; onViewCreated reads
        // userVisibleHint instead.
        if (rootView == null) {
            return
        }
        // Example: swiping to a page whose view exists calls onFragmentFirstVisible, then
        // onFragmentVisibleChange(true); swiping away calls onFragmentVisibleChange(false).
        if (isFirstVisible && isVisibleToUser) {
            onFragmentFirstVisible()
            isFirstVisible = false
        }
        if (isVisibleToUser) {
            if (!isFragmentVisible) {
                onFragmentVisibleChange(true)
                isFragmentVisible = true
                return
            }
            return
        }
        if (isFragmentVisible) {
            isFragmentVisible = false
            onFragmentVisibleChange(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initVariable()
        lifecycle.addObserver(lifecycleObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only the first view is kept, so a later onViewCreated does not fire the first-visible
        // hook again; this path marks the fragment visible without calling
        // onFragmentVisibleChange.
        if (rootView == null) {
            rootView = view
            if (userVisibleHint) {
                if (isFirstVisible) {
                    onFragmentFirstVisible()
                    isFirstVisible = false
                    isFragmentVisible = true
                }
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroy() {
        lifecycle.removeObserver(lifecycleObserver)
        initVariable()
        super.onDestroy()
    }

    private fun initVariable() {
        isFirstVisible = true
        isFragmentVisible = false
        rootView = null
        isReuseView = true
    }

    fun reuseView(isReuse: Boolean) {
        isReuseView = isReuse
    }

    /**
     * 第一次可见时调用
     */
    open fun onFragmentFirstVisible() {

    }

    open fun onFragmentVisibleChange(isVisiable: Boolean) {

    }

    fun showProgress() {
        ProgressDialog.show(context!!)
    }

    fun dismissProgress() {
        ProgressDialog.dismiss()
    }
}
