/*
 * Sends every link navigation into the activity's main webview and returns true, so the view that
 * raised it never loads the link itself.
 */
package com.privovan.companion.healthconnect

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class PopupWebViewClient(private val activity: HealthConnectPrivacyPolicyActivity) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        activity.webview.loadUrl(request.url.toString())
        return true
    }
}
