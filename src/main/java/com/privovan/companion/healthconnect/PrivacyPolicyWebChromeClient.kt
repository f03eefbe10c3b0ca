/*
 * Handles the privacy-policy page's requests to open a new window. It builds a fresh WebView with
 * its own PrivacyPolicyWebViewClient and hands that view back through the request message.
 */
package com.privovan.companion.healthconnect

import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView

class PrivacyPolicyWebChromeClient(
    private val activity: HealthConnectPrivacyPolicyActivity
) : WebChromeClient() {
    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message
    ): Boolean {
        val newWebViewClient = PrivacyPolicyWebViewClient(activity)
        val newWebView = WebView(activity.webview.context).apply {
            webViewClient = newWebViewClient
        }
        // The message's obj is expected to hold the transport; any other type throws here.
        val transport = resultMsg.obj as WebView.WebViewTransport
        transport.webView = newWebView
        // Sending the message completes the handoff, and returning true reports that a window was
        // supplied.
        resultMsg.sendToTarget()
        return true
    }
}
