/*
 * Declares the two calls a view makes to show and hide a progress indicator.
 */
package com.lanvedex.network

interface IProgressView {
    /**
     * 显示进度条
     */
    fun showProgress()

    /**
     * 关闭进度条
     */
    fun dismissProgress()
}
