/*
 * Redirects each link into the activity's webview through loadUrl and returns true, so the
 * original request itself is cancelled.
 */
package com.privovan.companion.healthconnect

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class PrivacyPolicyWebViewClient(private val activity: HealthConnectPrivacyPolicyActivity) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        activity.webview.loadUrl(request.url.toString())
        return true
    }
}
