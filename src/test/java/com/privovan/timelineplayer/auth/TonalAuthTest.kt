/*
 * Tests the OkHttp auth stack: TonalAuthInterceptor adds a bearer token, and TonalAuthenticator
 * answers a 401 with a refreshed one. Both get their tokens from TonalAuthTokenProvider, which
 * asks Dart over the auth method channel. The dart side of a bare DartExecutor plays Dart,
 * recording each method and replying with a token that names the method and the call count.
 * Requests run on a worker thread because their token calls are only answered while the main
 * looper is pumped. A custom DNS sends every host to the local MockWebServer, so the host name
 * alone decides whether a token is added.
 */
package com.privovan.timelineplayer.auth

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.net.NetworkInfo
import com.privovan.timelineplayer.api.MeteredConnectionInterceptor
import com.privovan.timelineplayer.api.WrongConnectionException
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.net.InetAddress
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TonalAuthTest {

    private val executor = DartExecutor()
    private val calls = mutableListOf<String>()

    init {
        // Dart's side of the auth channel: each token carries the number of the call.
        MethodChannel(executor.dartSide, "com.privovan.timelinePlayer/auth").setMethodCallHandler { call, result ->
            calls += call.method
            // E.g. the first call, getToken, gets "getToken-1"; a sixth call, refreshToken, gets
            // "refreshToken-6".
            result.success("${call.method}-${calls.size}")
        }
    }

    /** A server on this machine; every host name resolves to it. */
    private val server = MockWebServer()

    private fun client(vararg interceptors: Interceptor): OkHttpClient {
        // The same scope and provider are shared by the authenticator and the interceptor of each
        // client.
        val scope = CoroutineScope(Dispatchers.IO)
        val provider = TonalAuthTokenProvider(executor)
        val builder = OkHttpClient.Builder()
            .dns(object : okhttp3.Dns { override fun lookup(hostname: String) = listOf(InetAddress.getLoopbackAddress()) })
            .authenticator(TonalAuthenticator(scope, provider))
            .addInterceptor(TonalAuthInterceptor(scope, provider))
        // Extra interceptors are added after the auth interceptor.
        interceptors.forEach { builder.addInterceptor(it) }
        return builder.build()
    }

    /**
     * Only the host varies between tests; the path and port are those of the local server.
     */
    private fun url(host: String) = "http://$host:${server.port}/v6/media/m/download"

    /**
     * Drains exactly as many recorded requests as the server counted, in arrival order, so
     * takeRequest never blocks waiting.
     */
    private fun seen(): List<RecordedRequest> = List(server.requestCount) { server.takeRequest() }

    /** Runs the call off the main thread while the main looper serves the channel. */
    private fun execute(client: OkHttpClient, url: String): Result<okhttp3.Response> {
        val future = Executors.newSingleThreadExecutor().submit(Callable {
            // runCatching keeps a thrown exception in the Result so tests can inspect it with
            // exceptionOrNull.
            runCatching { client.newCall(Request.Builder().url(url).build()).execute() }
        })
        // Pumping in 10 ms steps delivers the provider's channel calls and their replies while the
        // request thread waits.
        while (!future.isDone) shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS)
        return future.get()
    }

    @Test
    fun `a vendor request gets the token from Dart`() {
        server.enqueue(MockResponse())
        val response = execute(client(), url("media-api.vendor.example")).getOrThrow()
        assertEquals(200, response.code)
        assertEquals(listOf("getToken"), calls)
        assertEquals("Bearer getToken-1", seen().single().getHeader("Authorization"))
    }

    @Test
    fun `other hosts are sent without a token`() {
        server.enqueue(MockResponse())
        execute(client(), url("media-api.other.example")).getOrThrow()
        assertTrue(calls.isEmpty())
        assertNull(seen().single().getHeader("Authorization"))
    }

    @Test
    fun `a 401 retries with refreshed tokens until the limit`() {
        // Traced: the first request carries getToken-1 and gets 401; refreshes 2 to 6 each get 401
        // too; the sixth 401 is handed back to the caller.
        repeat(6) { server.enqueue(MockResponse().setResponseCode(401)) }
        val response = execute(client(), url("media-api.vendor.example")).getOrThrow()
        assertEquals(401, response.code)
        // The first try and five refreshes; the sixth refusal gives up.
        assertEquals(listOf("getToken") + List(5) { "refreshToken" }, calls)
        val seen = seen()
        assertEquals(6, seen.size)
        assertEquals("Bearer refreshToken-6", seen.last().getHeader("Authorization"))
    }

    @Test
    fun `a metered network blocks the request, an unmetered one lets it through`() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val client = client(MeteredConnectionInterceptor(connectivity))
        server.enqueue(MockResponse())
        // Builds a connected, available NetworkInfo of the given type, with subtype 0.
        fun network(type: Int) = ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED)

        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE))
        // MeteredConnectionInterceptor throws WrongConnectionException on the mobile network
        // before anything is sent, so the server counts no request; "localhost" avoids the token
        // path.
        assertTrue(execute(client, url("localhost")).exceptionOrNull() is WrongConnectionException)
        assertEquals(0, server.requestCount)

        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI))
        // The response queued earlier is still unused, so the request on Wi-Fi receives it.
        assertEquals(200, execute(client, url("localhost")).getOrThrow().code)
    }
}
