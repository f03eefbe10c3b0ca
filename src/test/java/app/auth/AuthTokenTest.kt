package app.auth

import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.net.InetAddress
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class AuthTokenTest {
    private val engine = DartExecutor()
    private val dartCalls = mutableListOf<String>()
    private val provider = AuthTokenProvider(engine)
    private val scope = CoroutineScope(Dispatchers.IO)

    init {
        // Dart's side of the auth channel: hands out a token and a refreshed one.
        MethodChannel(engine.dartSide, "com.privovan.timelinePlayer/auth").setMethodCallHandler { call, result ->
            dartCalls += call.method
            result.success(if (call.method == "getToken") "dart-token" else "refreshed-${dartCalls.size}")
        }
    }

    /** Runs [block] off the main thread (the token calls hop to it) while the main looper turns. */
    private fun <T> offMain(block: () -> T): T {
        val future = Executors.newSingleThreadExecutor().submit(block)
        while (!future.isDone) ShadowLooper.idleMainLooper()
        return future.get()
    }

    /** A client whose last interceptor records the request it would send and answers 200. */
    private fun sentRequest(request: Request): Request {
        var sent: Request? = null
        val client = OkHttpClient.Builder()
            .addInterceptor(AuthTokenInterceptor(scope, provider))
            .addInterceptor(Interceptor { chain ->
                sent = chain.request()
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body("".toResponseBody()).build()
            })
            .build()
        offMain { client.newCall(request).execute().close() }
        return sent!!
    }

    @Test
    fun `the bearer token from Dart goes only to service hosts that have no Authorization yet`() {
        val sent = sentRequest(Request.Builder().url("https://api.service.example/workouts").build())
        assertEquals("Bearer dart-token", sent.header("Authorization"))
        assertEquals(listOf("getToken"), dartCalls)

        assertNull(sentRequest(Request.Builder().url("https://cdn.other.example/a.mp4").build()).header("Authorization"))
        val own = Request.Builder().url("https://api.service.example/x").header("Authorization", "Basic abc").build()
        assertEquals("Basic abc", sentRequest(own).header("Authorization"))
        assertEquals(listOf("getToken"), dartCalls)
    }

    @Test
    fun `a 401 is retried with a refreshed token, five times in a row at most`() {
        val server = MockWebServer()
        repeat(7) { server.enqueue(MockResponse().setResponseCode(401)) }
        server.start(InetAddress.getLoopbackAddress(), 0)
        val client = OkHttpClient.Builder().authenticator(TokenAuthenticator(scope, provider)).build()

        val code = offMain { client.newCall(Request.Builder().url(server.url("/me")).build()).execute().use { it.code } }

        assertEquals(401, code)
        assertEquals(6, server.requestCount)
        assertNull(server.takeRequest().getHeader("Authorization"))
        assertEquals("Bearer refreshed-1", server.takeRequest().getHeader("Authorization"))
        assertEquals(List(5) { "refreshToken" }, dartCalls)
        server.shutdown()
    }
}
