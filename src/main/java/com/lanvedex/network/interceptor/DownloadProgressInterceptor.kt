/*
 * Wraps each response body so that every read from its source reports the running byte total and
 * the body's declared length. The report goes to the listener that was set when the request went
 * through. Responses without a body, or made while no listener is set, pass through untouched.
 */
package com.lanvedex.network.interceptor

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio

/**
 * Reports the bytes of each response body as they are read to the listener set last.
 */
class DownloadProgressInterceptor : Interceptor {

    private var listener: DownloadProgressListener? = null

    fun setProgressListener(listener: DownloadProgressListener?) {
        this.listener = listener
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val body = response.body()
        val progressListener = listener
        if (body == null || progressListener == null) return response
        val counted = object : ResponseBody() {
            // Built once on first access, so the counter belongs to this single wrapped source. A
            // read that returns -1 at end of stream still reports the final total. contentLength
            // is -1 when unknown.
            private val source: BufferedSource by lazy {
                var read = 0L
                Okio.buffer(object : ForwardingSource(body.source()) {
                    override fun read(sink: Buffer, byteCount: Long): Long {
                        val n = super.read(sink, byteCount)
                        if (n != -1L) read += n
                        progressListener.onResponseProgress(read, body.contentLength())
                        return n
                    }
                })
            }

            override fun contentType(): MediaType? = body.contentType()

            override fun contentLength(): Long = body.contentLength()

            override fun source(): BufferedSource = source
        }
        return response.newBuilder().body(counted).build()
    }
}
