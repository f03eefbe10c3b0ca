/*
 * A WebChromeClient for the privacy policy activity that answers new-window requests with a new
 * WebView.
 */
package com.privovan.companion.healthconnect

import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView

class PrivacyPolicyChromeClient(
    private val activity: HealthConnectPrivacyPolicyActivity,
) : WebChromeClient() {

    // Serves new window requests with a fresh WebView
    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message
    ): Boolean {

        val client = PrivacyPolicyWebViewClient(activity)
        val newWebView = WebView(activity.webview.context)
        newWebView.webViewClient = client

        // The new WebView goes on the transport before sendToTarget; returning true reports that
        // the window was created.
        val transport = resultMsg.obj as WebView.WebViewTransport
        transport.webView = newWebView
        resultMsg.sendToTarget()

        return true
    }
}
