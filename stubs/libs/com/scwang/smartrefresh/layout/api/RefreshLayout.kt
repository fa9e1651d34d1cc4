// A small stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh), written for this app from its calls.
package com.scwang.smartrefresh.layout.api

/**
 * A pull-to-refresh layout, as its listener sees it.
 */
interface RefreshLayout {
    /**
     * Hides the refresh indicator once the reload is done.
     */
    fun finishRefresh()
}
