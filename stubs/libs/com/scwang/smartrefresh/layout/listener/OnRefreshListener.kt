// A small stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh), written for this app from its calls.
package com.scwang.smartrefresh.layout.listener

import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * Told when the user pulls the layout down to refresh.
 */
interface OnRefreshListener {
    fun onRefresh(refreshLayout: RefreshLayout)
}
