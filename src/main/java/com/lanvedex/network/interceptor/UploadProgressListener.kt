/*
 * Callback receiving cumulative bytes written and the request body's length.
 */
package com.lanvedex.network.interceptor

interface UploadProgressListener {
    fun onRequestProgress(bytesWritten: Long, contentLength: Long)
}
