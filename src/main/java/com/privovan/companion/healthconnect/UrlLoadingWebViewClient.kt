/*
 * Handles link navigation by passing each requested URL to loadUrl on the same view and then
 * returning false.
 */
package com.privovan.companion.healthconnect

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class UrlLoadingWebViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        view.loadUrl(request.url.toString())
        return false
    }
}
