package com.jz.jzlive.ui.web

import android.webkit.WebView
import android.webkit.WebViewClient
import com.jz.jzlive.R
import com.jz.jzlive.common.base.BaseActivity
import com.jz.jzlive.extension.initCommonSetting

/**
 * Web page screen: intent_title goes to the nav bar, intent_url is loaded in the WebView.
 */
class H5Activity : BaseActivity<H5Presenter>(), H5View {

    override fun getLayout(): Int = R.layout.activity_h5

    override fun loadPresenter(): H5Presenter = H5Presenter(this)

    override fun initViewAndData() {
        // A missing title extra leaves the title empty.
        setNavBarTitle(intent.getStringExtra("intent_title") ?: "")
        val webView = findViewById<WebView>(R.id.wv_h5)
        // Common settings first, so the DOM storage line below adds to them.
        webView.initCommonSetting()
        // Lets pages use localStorage and sessionStorage.
        webView.settings.domStorageEnabled = true
        // A client keeps link taps inside this WebView instead of handing them to a browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("intent_url") ?: "")
    }
}
