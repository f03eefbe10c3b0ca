/*
 * Shows the privacy policy page full screen in a WebView and sends the back key through the page
 * history before leaving.
 */
package com.privovan.companion.healthconnect

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebView

class HealthConnectPrivacyPolicyActivity : Activity() {
    lateinit var webview: WebView
    /**
     * The client is created with the activity, so each activity instance gets its own
     * UrlLoadingWebViewClient.
     */
    private val webViewClient = UrlLoadingWebViewClient()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webview = WebView(this)
        setContentView(webview)
        webview.loadUrl("https://www.example-fitness.example/privacy/", emptyMap())
        webview.settings.javaScriptEnabled = true
        webview.settings.domStorageEnabled = true
        webview.webViewClient = webViewClient
        webview.settings.setSupportMultipleWindows(true)
        // The chrome client receives this activity, so it can act on the same webview.
        webview.webChromeClient = PrivacyPolicyWebChromeClient(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // While the page history has entries, back steps to the previous page; otherwise the key
        // goes to the default Activity handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack()
            true
        } else super.onKeyDown(keyCode, event)
    }
}
