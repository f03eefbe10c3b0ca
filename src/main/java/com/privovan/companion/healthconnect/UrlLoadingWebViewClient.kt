/*
 * Keeps link navigation inside this WebView: returning false, without calling loadUrl, lets the
 * view load each requested URL itself, once.
 */
package com.privovan.companion.healthconnect

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class UrlLoadingWebViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return false
    }
}
