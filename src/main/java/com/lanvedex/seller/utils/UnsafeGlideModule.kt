/*
 * Builds one OkHttpClient when the module is constructed and makes Glide fetch every GlideUrl
 * through it. The client uses the platform's default trust manager and hostname verifier. It is
 * created in init, so registerComponents, which Glide calls later, can hand that same instance to
 * the OkHttp loader factory.
 */
package com.lanvedex.seller.utils

import android.content.Context
import android.util.Log

import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule

import java.io.InputStream
import java.security.KeyStore
import java.security.SecureRandom

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.OkHttpClient

/**
 * 让Glide通过OkHttpClient加载图片，证书和主机名按系统默认方式校验
 */
class UnsafeGlideModule : AppGlideModule() {
    private val okHttpClient: OkHttpClient

    init {
        try {
            // The platform's trust manager, which validates certificate chains
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore makes the factory fall back to the system's default trusted
            // certificates.
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers = trustManagerFactory.trustManagers

            // Install the platform's trust manager
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, trustManagers, SecureRandom())

            // Create an ssl socket factory with that manager
            val sslSocketFactory = sslContext.socketFactory

            val builder = OkHttpClient.Builder()
            // OkHttp needs the X509TrustManager alongside the socket factory, so the first manager
            // is cast; a non-X509 entry would throw here.
            builder.sslSocketFactory(sslSocketFactory, trustManagers[0] as X509TrustManager)
            builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())

            okHttpClient = builder.build()
        } catch (e: Exception) {
            // Any setup failure, including a missing algorithm or a failed cast, turns into an
            // unchecked exception, so constructing the module fails.
            throw RuntimeException(e)
        }
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        Log.e("abc", "registerComponents")
        // replace, unlike append, removes Glide's existing GlideUrl loaders, so image requests go
        // only through this client.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(okHttpClient))
    }
}
