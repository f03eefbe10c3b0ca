/*
 * Adds a bearer token to outgoing OkHttp requests sent to tonal.com subdomains. For each such
 * request with no Authorization header yet, the token is fetched synchronously from the
 * Flutter-backed token provider. The fetch blocks the network thread on an IO-dispatched coroutine
 * in the app scope. If no token is available, the request goes out unchanged.
 */
package com.privovan.companion.auth

import com.privovan.companion.AppCoroutineScope
import com.privovan.companion.TimberLogger
import com.privovan.companion.timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

class TonalAuthInterceptor(
    private val coroutineScope: AppCoroutineScope,
    val authTokenProvider: TonalAuthTokenProvider
) : Interceptor {

    private val log: TimberLogger by timber("TonalAuthInterceptor")

    companion object {
        private const val AUTH_HEADER = "Authorization"
        private const val AUTH_BEARER_PREFIX = "Bearer "
    }

    /**
     * Blocks the caller until the provider answers. Any exception, including a channel error, is
     * logged and turned into null so the request can still proceed.
     */
    private fun obtainAuthToken(): String? {
        return try {
            runBlocking(coroutineScope.coroutineContext + Dispatchers.IO) {
                authTokenProvider.getToken()
            }
        } catch (ex: Exception) {
            log.e(ex, "Failed to fetch auth token")
            null
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val host = request.url.host
        // Only hosts ending in .privovan.com qualify, so api.privovan.com gets a token but tonal.com
        // itself does not. A header the caller already set is never overwritten.
        if (host.endsWith(".privovan.com") && request.headers[AUTH_HEADER] == null) {
            val token = obtainAuthToken() ?: return chain.proceed(request)

            val newRequest = request.newBuilder().apply {
                header(AUTH_HEADER, "$AUTH_BEARER_PREFIX$token")
            }.build()
            return chain.proceed(newRequest)
        }

        return chain.proceed(request)
    }
}
