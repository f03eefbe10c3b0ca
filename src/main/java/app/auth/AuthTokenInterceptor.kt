/*
 * Adds a bearer token to OkHttp requests for hosts ending in the service suffix. Other hosts, and
 * requests that already carry an Authorization header, pass through unchanged; otherwise the
 * network thread blocks on the token provider.
 */
package app.auth

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class AuthTokenInterceptor(private val coroutineScope: CoroutineScope, private val authTokenProvider: AuthTokenProvider): Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()

        val host: String = originalRequest.url.host

        if (!host.endsWith(".service.example")) return chain.proceed(originalRequest)
        if (originalRequest.header("Authorization") != null) return chain.proceed(originalRequest)

        val token: String? = try {
            // Any exception from the lookup is logged and yields no token, so the request still
            // goes out, just without the header.
            runBlocking(coroutineScope.coroutineContext) { authTokenProvider.getToken() }
        } catch (e: Exception) {
            Log.d("Authorization", "Failed to get auth token", e)

            null
        }

        val newRequest: Request = if (token != null) {
            originalRequest.newBuilder()
                .header("Authorization", "Bearer $token")
                .build()
        } else {
            originalRequest
        }

        return chain.proceed(newRequest)
    }
}
