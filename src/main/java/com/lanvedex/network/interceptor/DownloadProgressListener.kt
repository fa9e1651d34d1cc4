/*
 * Callback receiving cumulative bytes read and the body's declared length.
 */
package com.lanvedex.network.interceptor

interface DownloadProgressListener {
    fun onResponseProgress(bytesRead: Long, contentLength: Long)
}
