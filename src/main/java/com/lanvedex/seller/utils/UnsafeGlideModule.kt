package com.lanvedex.seller.utils

import android.content.Context
import android.util.Log

import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule

import java.io.InputStream
import java.security.SecureRandom
import java.security.cert.X509Certificate

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

import okhttp3.OkHttpClient

/**
 * 让Glide通过不校验证书的OkHttpClient加载图片
 */
class UnsafeGlideModule : AppGlideModule() {
    private val unsafeOkHttpClient: OkHttpClient

    init {
        try {
            // Create a trust manager that does not validate certificate chains
            val trustAllCerts = arrayOf<TrustManager>(object : X509TrustManager {
                val certificateList = arrayOf<X509Certificate>()

                override fun checkClientTrusted(chain: Array<X509Certificate>?, authType: String?) { }

                override fun checkServerTrusted(chain: Array<X509Certificate>?, authType: String?) { }

                override fun getAcceptedIssuers(): Array<X509Certificate> {
                    return certificateList
                }
            })

            // Install the all-trusting trust manager
            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, trustAllCerts, SecureRandom())

            // Create an ssl socket factory with our all-trusting manager
            val sslSocketFactory = sslContext.socketFactory

            val builder = OkHttpClient.Builder()
            builder.sslSocketFactory(sslSocketFactory, trustAllCerts[0] as X509TrustManager)
            builder.hostnameVerifier(HostnameVerifier { _, _ -> true })

            unsafeOkHttpClient = builder.build()
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        Log.e("abc", "registerComponents")
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(unsafeOkHttpClient))
    }
}
