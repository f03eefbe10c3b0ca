/*
 * Drives the app's shared OkHttp client against a local MockWebServer while a fake Dart side
 * answers the host's token requests on the auth channel. Every hostname resolves to loopback, so a
 * request to api.privovan.com lands on the mock server, which records the Authorization header it
 * received. Requests run on a worker thread while the test pumps the main looper, because Dart's
 * replies are delivered there. The fake handler logs each method it receives, and the tests check
 * both the headers and that log.
 */
package com.privovan.companion.auth

import android.os.Looper
import com.privovan.companion.AppCoroutineScope
import com.privovan.companion.FlutterHost
import com.privovan.companion.FlutterHost.Companion.PREFIX
import com.privovan.companion.NetworkModule
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TonalAuthTest {
    private val channel = PREFIX + "auth"
    private val provider = TonalAuthTokenProvider()
    private val host = FlutterHost(TonalAuthPlugin(provider))
    /**
     * Started at construction so server.port is known when URLs are built; JUnit makes a new
     * instance for each test, so each test gets its own server, shut down in tearDown.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * Appended by the handler on the main looper and read by the test; the copy-on-write list lets
     * both happen without extra locking.
     */
    private val dartCalls = CopyOnWriteArrayList<String>()
    private val scope = AppCoroutineScope()

    // the shared client as NetworkModule builds it; *.privovan.com resolves to this machine
    private val client: OkHttpClient = NetworkModule
        .provideOkHttpClient(TonalAuthenticator(scope, provider), TonalAuthInterceptor(scope, provider))
        .newBuilder()
        .dns(object : Dns {
            override fun lookup(hostname: String) = listOf(InetAddress.getLoopbackAddress())
        })
        .build()

    init {
        // Dart's side of the auth channel answers the host's token requests
        val codec = StandardMethodCodec.INSTANCE
        host.engine.dartExecutor.dartSide.setMessageHandler(channel) { message, reply ->
            val call: MethodCall = codec.decodeMethodCall(message)
            dartCalls.add(call.method)
            when (call.method) {
                "getToken" -> reply.reply(codec.encodeSuccessEnvelope("token-1"))
                "refreshToken" -> reply.reply(codec.encodeSuccessEnvelope("token-${dartCalls.size}"))
                else -> reply.reply(null)
            }
        }
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    private val executor = Executors.newSingleThreadExecutor()

    /** Runs the call off the main thread (the token comes from Dart on the main thread). */
    private fun execute(url: String): Response {
        // The call blocks until a token arrives from the main thread, so it must not run on the
        // thread that pumps the looper.
        val future: Future<Response> = executor.submit<Response> { client.newCall(Request.Builder().url(url).build()).execute() }
        val end = System.currentTimeMillis() + 20_000
        // Idles the main looper every 5 ms, for up to 20 s, so the channel replies the call is
        // waiting on get delivered.
        while (!future.isDone && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // If the call has not finished by then, get waits one more second and then throws, failing
        // the test.
        return future.get(1, TimeUnit.SECONDS)
    }

    private fun url(hostName: String) = "http://$hostName:${server.port}/api"

    @Test
    fun `the auth channel offers Dart no methods`() {
        // The channel works one way only: Dart can't call into the plugin, so a host-side getToken
        // comes back as not implemented.
        assertTrue(host.call(channel, "getToken").notImplemented)
    }

    @Test
    fun `a call to a privovan host carries the token from Dart`() {
        server.enqueue(MockResponse().setBody("ok"))
        execute(url("api.privovan.com")).use { assertEquals(200, it.code) }
        assertEquals("Bearer token-1", server.takeRequest().getHeader("Authorization"))
        assertEquals(listOf("getToken"), dartCalls)
    }

    @Test
    fun `other hosts get no token`() {
        server.enqueue(MockResponse().setBody("ok"))
        execute(url("localhost")).use { assertEquals(200, it.code) }
        assertNull(server.takeRequest().getHeader("Authorization"))
        // Only privovan hosts trigger a token request; localhost goes out without a header and
        // Dart is never asked.
        assertTrue(dartCalls.isEmpty())
    }

    @Test
    fun `a 401 refreshes the token and retries`() {
        server.enqueue(MockResponse().setResponseCode(401))
        server.enqueue(MockResponse().setBody("ok"))
        execute(url("api.privovan.com")).use { assertEquals(200, it.code) }
        assertEquals("Bearer token-1", server.takeRequest().getHeader("Authorization"))
        // The retry carries the refreshed token: the log holds getToken then refreshToken, so the
        // refresh replies token-2.
        assertEquals("Bearer token-2", server.takeRequest().getHeader("Authorization"))
        assertEquals(listOf("getToken", "refreshToken"), dartCalls)
    }

    @Test
    fun `past five retries the 401 is returned`() {
        repeat(10) { server.enqueue(MockResponse().setResponseCode(401)) }
        // Ten 401s are queued but only six are taken, the first request plus five retries, each
        // retry preceded by one refreshToken; after that the last 401 is handed back to the
        // caller.
        execute(url("api.privovan.com")).use { assertEquals(401, it.code) }
        // the first request and five retries
        assertEquals(6, server.requestCount)
        assertEquals(5, dartCalls.count { it == "refreshToken" })
    }

    @Test
    fun `without Dart's answer the request goes out without a token`() {
        // With no Dart handler the token request gets no answer, yet the request must still
        // complete and go out without an Authorization header.
        host.engine.dartExecutor.dartSide.setMessageHandler(channel, null)
        server.enqueue(MockResponse().setBody("ok"))
        execute(url("api.privovan.com")).use { assertEquals(200, it.code) }
        assertNull(server.takeRequest().getHeader("Authorization"))
    }
}
