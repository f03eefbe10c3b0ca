/*
 * Checks the privacy policy screen. Its WebView loads the policy page with JavaScript on and
 * leaves tapped links to the WebView, and the back key walks page history before leaving. A pop-up
 * window gets its own WebView, whose links load in the screen's WebView.
 */
package com.privovan.companion.healthconnect

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HealthConnectPrivacyPolicyActivityTest {
    private val activity = Robolectric.buildActivity(HealthConnectPrivacyPolicyActivity::class.java).setup().get()

    /**
     * A minimal main-frame GET with a user gesture, enough for the WebViewClient's
     * shouldOverrideUrlLoading.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun `the screen shows the privacy policy and back walks the page history first`() {
        val webview = shadowOf(activity.webview)
        assertEquals("https://www.example-fitness.example/privacy/", webview.lastLoadedUrl)
        assertTrue(activity.webview.settings.javaScriptEnabled)
        // A tapped link is left to the WebView to load, so the client loads nothing itself.
        assertFalse(webview.webViewClient!!.shouldOverrideUrlLoading(activity.webview, request("https://www.example-fitness.example/terms/")))
        assertEquals("https://www.example-fitness.example/privacy/", webview.lastLoadedUrl)

        webview.setCanGoBack(true)
        // With history present, back is consumed and goes back one page.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(1, webview.goBackInvocations)

        webview.setCanGoBack(false)
        // Without history the count stays at 1, so no further goBack is made.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(1, webview.goBackInvocations)
    }

    @Test
    fun `a pop-up gets a new WebView whose links open in the screen's WebView`() {
        val transport = activity.webview.WebViewTransport()
        var delivered: Any? = null
        // The message's target handler captures the transport when the message is delivered,
        // showing that the window was handed back.
        val message = Message.obtain(Handler(Looper.getMainLooper()) { delivered = it.obj; true }, 0, transport)

        assertTrue(shadowOf(activity.webview).webChromeClient!!.onCreateWindow(activity.webview, false, true, message))
        // The message is delivered through the main looper, so idling it is what runs the handler.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(transport, delivered)

        val popup: WebView = transport.webView!!
        // Returning true means the pop-up doesn't load the link itself; the screen's WebView loads
        // it instead.
        assertTrue(shadowOf(popup).webViewClient!!.shouldOverrideUrlLoading(popup, request("https://www.example-fitness.example/terms/")))
        assertEquals("https://www.example-fitness.example/terms/", shadowOf(activity.webview).lastLoadedUrl)
    }
}
