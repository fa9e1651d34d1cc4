/*
 * Builds Retrofit service proxies against one shared base URL, using two stacks: a plain one whose
 * bodies go through kotlinx serialization in non-strict mode, and a progress one with 60-second
 * timeouts, upload and download interceptors, and Gson. The base URL comes from the seller.server
 * system property when it is set, otherwise from the release or debug domain. Setting debug
 * rebuilds both Retrofit instances with the newly chosen URL, and services are created on demand
 * from whichever instance is current.
 */
package com.lanvedex.network

import com.lanvedex.network.converter.stringBased
import com.lanvedex.network.interceptor.DownloadProgressInterceptor
import com.lanvedex.network.interceptor.DownloadProgressListener
import com.lanvedex.network.interceptor.UpLoadProgressInterceptor
import com.lanvedex.network.interceptor.UploadProgressListener
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import okhttp3.MediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import kotlin.reflect.KClass

object ServiceGenerator {
    /**
     * Re-evaluated on every read, so it follows debug; while the object is being initialized debug
     * still holds false, so the first pick is DOMAIN.
     */
    private val serverDomain: String
        get() = if (debug) {
            DOMAIN_DEBUG
        } else {
            DOMAIN
        }

    private var baseUrl: String = serverDomain

    /**
     * The !! would throw only if parsing returned null, which this fixed, well-formed type does
     * not cause.
     */
    private val contentType: MediaType = MediaType.parse("application/json")!!

    private val uploadInterceptor by lazy { UpLoadProgressInterceptor() }

    private val downloadInterceptor by lazy { DownloadProgressInterceptor() }

    private var okHttpClient: OkHttpClient
    private var retrofit: Retrofit

    private var progressOkHttpClient: OkHttpClient
    private var progressRetrofit: Retrofit

    private const val TIME_OUT = 60L

    init {
        // The system property "seller.server" points the app at another server, such as a local stand-in.
        baseUrl = System.getProperty("seller.server") ?: serverDomain
        okHttpClient = OkHttpClient.Builder().build()
        retrofit = Retrofit.Builder().baseUrl(baseUrl).client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(
                stringBased(
                    contentType,
                    Json.nonstrict::parse,
                    Json.nonstrict::stringify
                )
            )
            .build()
        // Only this client carries the progress interceptors and the longer timeouts; the plain
        // client keeps OkHttp's default timeouts.
        progressOkHttpClient = OkHttpClient.Builder().readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
            .addInterceptor(downloadInterceptor)
            .addInterceptor(uploadInterceptor)
            .build()
        progressRetrofit = Retrofit.Builder().baseUrl(baseUrl).client(progressOkHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    var debug = false
        set(value) {
            field = value
            // The services made from now on use the server this selects.
            baseUrl = System.getProperty("seller.server") ?: serverDomain
            // newBuilder keeps the existing client, call adapter and converter, and changes only
            // the base URL.
            retrofit = retrofit.newBuilder().baseUrl(baseUrl).build()
            progressRetrofit = progressRetrofit.newBuilder().baseUrl(baseUrl).build()
        }

    fun <T> createService(serviceClass: Class<T>): T {
        return retrofit.create(serviceClass)
    }

    /**
     * Unwraps the KClass to its Java class and uses the plain Retrofit, the same as the Class
     * overload.
     */
    fun <T : Any> createService(serviceClass: KClass<T>): T {
        return retrofit.create(serviceClass.java)
    }

    @Deprecated("下载进度无效果建议使用DownloadDataSource")
    fun <T> createProgressService(
        serviceClass: Class<T>,
        uploadListener: UploadProgressListener? = null,
        downloadListener: DownloadProgressListener? = null
    ): T {
        // The listeners go to the single interceptor instances shared by every service built from
        // progressRetrofit, so each call also changes what services created earlier report to.
        uploadInterceptor.setProgressListener(uploadListener)
        downloadInterceptor.setProgressListener(downloadListener)
        return progressRetrofit.create(serviceClass)
    }

    /**
     * 基于KClass的上传进度的网络请求 ServiceGenerator.createProgressService<>
     * @uploadListener 上传进度的listener,
     * @downLoadListener同理
     */
    @Deprecated("下载进度无效果建议使用DownloadDataSource")
    fun <T : Any> createProgressService(
        serviceClass: KClass<T>,
        uploadListener: UploadProgressListener? = null,
        downloadListener: DownloadProgressListener? = null
    ): T {
        // This has the same shared-listener behaviour as the Class overload; the only difference
        // is that the KClass is unwrapped to its Java class.
        uploadInterceptor.setProgressListener(uploadListener)
        downloadInterceptor.setProgressListener(downloadListener)
        return progressRetrofit.create(serviceClass.java)
    }

    private const val DOMAIN = "https://api.hardware-store.example"
    private const val DOMAIN_DEBUG = "https://test-api.hardware-store.example"
}
