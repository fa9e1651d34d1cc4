// A small stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh), written for this app from its calls.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.util.AttributeSet
import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * Pull-to-refresh around one child, for the screens' `refresh_layout` ids; the support
 * library's SwipeRefreshLayout does the work. A plain lambda given to `setOnRefreshListener`
 * goes to SwipeRefreshLayout's own listener.
 */
class SmartRefreshLayout(context: Context, attrs: AttributeSet?) :
        SwipeRefreshLayout(context, attrs), RefreshLayout {

    // named in full: inside this class the simple name means SwipeRefreshLayout.OnRefreshListener
    fun setOnRefreshListener(listener: com.scwang.smartrefresh.layout.listener.OnRefreshListener) {
        super.setOnRefreshListener(OnRefreshListener { listener.onRefresh(this) })
    }

    override fun finishRefresh() {
        isRefreshing = false
    }
}
