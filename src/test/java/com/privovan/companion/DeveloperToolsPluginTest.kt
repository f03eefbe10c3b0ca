/*
 * Drives DeveloperToolsPlugin over its channel through a FlutterHost. crash must throw on the main
 * thread, and setSentryScope must fill the Sentry scope's user and tags. Each test idles the main
 * looper after sending, because the plugin's work runs there. Sentry is closed after each test so
 * that an initialized client does not carry over.
 */
package com.privovan.companion

import android.os.Looper
import com.privovan.companion.FlutterHost.Companion.PREFIX
import io.sentry.Sentry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeveloperToolsPluginTest {
    private val channel = PREFIX + "developer_tools"
    private val host = FlutterHost(DeveloperToolsPlugin())

    @After
    fun tearDown() {
        Sentry.close()
    }

    @Test
    fun `crash throws on the main thread`() {
        // the coroutine's exception reaches the main thread's uncaught-exception handler, as on a device
        val thread = Thread.currentThread()
        // The old handler is kept so that finally can restore it even if the send throws.
        val previous = thread.uncaughtExceptionHandler
        var crash: Throwable? = null
        // The handler stores the exception instead of letting it end the test thread.
        thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> crash = e }
        try {
            host.send(channel, "crash")
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            thread.uncaughtExceptionHandler = previous
        }
        assertTrue(crash is RuntimeException)
        assertEquals("Crash requested by developer tools", crash!!.message)
    }

    @Test
    fun `setSentryScope sets the user and the tags`() {
        // events would go to this machine; none is sent here
        Sentry.init { it.dsn = "http://key@localhost:9/1" }
        // The map keys are the plugin's argument names: user_name and email fill the user, and
        // user_id becomes the userId tag.
        host.send(channel, "setSentryScope", mapOf("user_name" to "ann", "email" to "ann@example.com", "user_id" to "42"))
        shadowOf(Looper.getMainLooper()).idle()
        Sentry.configureScope { scope ->
            assertEquals("ann", scope.user!!.username)
            assertEquals("ann@example.com", scope.user!!.email)
            // mode is expected to be store, although no argument carries it.
            assertEquals("store", scope.tags["mode"])
            assertEquals("42", scope.tags["userId"])
        }
    }

    @Test
    fun `setSentryScope without a user id sets no userId tag`() {
        Sentry.init { it.dsn = "http://key@localhost:9/1" }
        // Only a user name is given, so the email stays null and no userId tag is set.
        host.send(channel, "setSentryScope", mapOf("user_name" to "bob"))
        shadowOf(Looper.getMainLooper()).idle()
        Sentry.configureScope { scope ->
            assertEquals("bob", scope.user!!.username)
            assertNull(scope.user!!.email)
            assertNull(scope.tags["userId"])
        }
    }
}
