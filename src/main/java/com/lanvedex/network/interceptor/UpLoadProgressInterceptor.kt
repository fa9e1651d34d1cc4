/*
 * Wraps each request body so that bytes written to the network are counted and reported with the
 * total length. The report goes to the listener captured when the request was intercepted.
 * Requests without a body, or sent while no listener is set, go out unchanged, and the rebuilt
 * request keeps the original method.
 */
package com.lanvedex.network.interceptor

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio

/**
 * Reports the bytes of each request body as they are written to the listener set last.
 */
class UpLoadProgressInterceptor : Interceptor {

    private var listener: UploadProgressListener? = null

    fun setProgressListener(listener: UploadProgressListener?) {
        this.listener = listener
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val body = request.body()
        val progressListener = listener
        if (body == null || progressListener == null) return chain.proceed(request)
        val counted = object : RequestBody() {
            override fun contentType(): MediaType? = body.contentType()

            override fun contentLength(): Long = body.contentLength()

            override fun writeTo(sink: BufferedSink) {
                // written is a local variable, so a second writeTo call restarts the count at
                // zero.
                val total = contentLength()
                var written = 0L
                val counting = Okio.buffer(object : ForwardingSink(sink) {
                    override fun write(source: Buffer, byteCount: Long) {
                        super.write(source, byteCount)
                        written += byteCount
                        progressListener.onRequestProgress(written, total)
                    }
                })
                body.writeTo(counting)
                // Flushes the buffer so that its last bytes reach the real sink, and are reported,
                // before writeTo returns.
                counting.flush()
            }
        }
        return chain.proceed(request.newBuilder().method(request.method(), counted).build())
    }
}
