/*
 * Shows a help web page under a title bar with a back button, and a progress bar that tracks page
 * loading. onCreate first runs initViewAndEvent, which stores the layout's WebView, attaches both
 * clients and starts loading URL. initWebView then changes settings through that stored reference;
 * in the reverse order the reference would still be null and the settings block would be skipped.
 * The chrome client writes load progress into the bar, while the view client shows the bar when a
 * page starts and hides it when it finishes.
 */
package com.lanvedex.seller.setting.help

import android.graphics.Bitmap
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.lanvedex.seller.R
import kotlinx.android.synthetic.main.activity_help_center.*
import kotlinx.android.synthetic.main.layout_title_bar.*

class HelpCenterActivity : AppCompatActivity() {
    companion object {
        private const val URL = "https://www.baidu.com"
    }

    // Passes each progress value from 0 to 100 straight to the bar.
    private val webChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            progress_help.progress = newProgress
        }
    }

    private val webClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            progress_help.visibility = View.VISIBLE
        }

        // This overload exists only from API 21; older devices fall back to WebViewClient's string
        // overload, which is not overridden here.
        @RequiresApi(21)
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            view?.loadUrl(request?.url.toString())
            // Handled here: the WebView must not load the same URL a second time.
            return true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // INVISIBLE rather than GONE keeps the bar's space, so the page does not shift when
            // loading ends.
            progress_help.visibility = View.INVISIBLE
        }
    }

    // Nullable so onDestroy can drop the reference after destroying the view.
    private var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_center)
        initViewAndEvent()
        initWebView()
    }

    private fun initWebView() {
        webView?.settings?.apply {
            this.cacheMode = WebSettings.LOAD_NO_CACHE
            this.setSupportZoom(true)
            this.domStorageEnabled = true
            this.builtInZoomControls = true
        }
    }

    private fun initViewAndEvent() {
        tv_title.setText(R.string.title_help_center)
        iv_back.visibility = View.VISIBLE
        iv_back.setOnClickListener {
            finish()
        }
        this.webView = webview
        this.webView?.webChromeClient = webChromeClient
        this.webView?.webViewClient = webClient
        this.webView?.loadUrl(URL)
    }

    override fun onDestroy() {
        this.webView?.destroy()
        this.webView = null
        super.onDestroy()
    }
}
