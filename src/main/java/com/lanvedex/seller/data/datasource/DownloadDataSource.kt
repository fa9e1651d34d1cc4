/*
 * Downloads a URL to a file path and emits whole-number progress percentages as a Flowable. The
 * create block builds the OkHttp call, empties the target file and enqueues the call. The callback
 * then writes the body in 1 KB chunks, emitting after each, and completes. The call is kept in a
 * shared local so that cancellation can abort it.
 */
package com.lanvedex.seller.data.datasource

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

 object DownloadDataSource {
    /**
     * One client serves every download, so its connection pool and dispatcher are reused.
     */
    private val okHttpClient: OkHttpClient = OkHttpClient.Builder().build()
    fun progressDownload(
        url: String,
        path: String
    ): Flowable<Int> {
        // shared between the download and the cancel handler
        var call: Call? = null
        return Flowable.create<Int>({ subscriber ->
            try {
                val request = Request.Builder().url(url).build()
                 // This stores the call in the outer variable so doOnCancel can reach it; a
                 // malformed URL makes url() throw, and that error is emitted instead.
                 call = okHttpClient.newCall(request)
            } catch (e: Exception) {
                if (!subscriber.isCancelled) {
                    subscriber.onError(e)
                }
                return@create
            }
            val file = File(path)
            if (!file.parentFile.exists()) {
                file.parentFile.mkdirs()
            }
            // Any earlier file at the path is removed first, so the target starts empty.
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()

            // enqueue runs the callback on OkHttp's dispatcher thread, so the Schedulers.io()
            // below covers only the set-up in this block.
            call!!.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    if (!subscriber.isCancelled) {
                        subscriber.onError(e)
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    // A not-found or server-error answer fails the download; its body is not the file.
                    if (!response.isSuccessful) {
                        response.close()
                        if (!subscriber.isCancelled) {
                            subscriber.onError(IOException("HTTP " + response.code()))
                        }
                        return
                    }
                    val inputStream = response.body()!!.byteStream()
                    val contentLength = response.body()!!.contentLength()
                    val fileOutputStream = FileOutputStream(file)
                    var sum: Long = 0
                    var len: Int = 0
                    val buf = ByteArray(1024)
                    try {
                        // read returns -1 at the end of the body; apply stores each chunk size in
                        // len before the comparison.
                        while ( inputStream.read(buf).apply {
                            len = this
                        }!= -1){
                            sum += len
                            fileOutputStream.write(buf, 0, len)
                            // progress in percent after every chunk, when the length is known
                            if (contentLength > 0) {
                                // Example: 512000 of 1024000 bytes gives 0.5 * 100 = 50.
                                subscriber.onNext((sum * 1.0 / contentLength * 100).toInt())
                            }
                        }
                        fileOutputStream.flush()
                    } catch (e: IOException) {
                        // The connection dropped or the call was cancelled while reading.
                        if (!subscriber.isCancelled) {
                            subscriber.onError(e)
                        }
                        return
                    } finally {
                        inputStream.close()
                        fileOutputStream.close()
                    }
                    // Completion is signalled only after the whole body has been written and
                    // flushed.
                    subscriber.onComplete()

                }
            })
        }, BackpressureStrategy.LATEST)
            .subscribeOn(Schedulers.io())
            .distinctUntilChanged()
            .doOnCancel {
                // Cancelling the subscription also cancels the HTTP call, unless it is already
                // cancelled or was never made.
                call?.let {
                    if (!it.isCanceled) {
                        it.cancel()
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
    }
}
