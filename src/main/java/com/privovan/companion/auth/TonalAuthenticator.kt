/*
 * Answers OkHttp authentication challenges by refreshing the token through the Dart side and
 * retrying the failed request with the new bearer header. A shared atomic counter caps how many
 * retries a chain of challenges gets. Returning null tells OkHttp to stop and deliver the failing
 * response.
 */
package com.privovan.companion.auth

import com.privovan.companion.AppCoroutineScope
import com.privovan.companion.TimberLogger
import com.privovan.companion.timber
import com.privovan.timelineplayer.auth.countRetry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import java.util.concurrent.atomic.AtomicInteger

class TonalAuthenticator(
    private val coroutineScope: AppCoroutineScope,
    val authTokenProvider: TonalAuthTokenProvider
) : Authenticator {
    private val log: TimberLogger by timber("TonalAuthenticator")

    companion object {
        private const val MAX_RETRIES = 5
        private const val AUTH_HEADER = "Authorization"
        private const val AUTH_BEARER_PREFIX = "Bearer "
    }

    private fun refreshToken(): String? {
        return try {
            runBlocking(coroutineScope.coroutineContext + Dispatchers.IO) {
                authTokenProvider.refreshToken()
            }
        } catch (ex: Exception) {
            log.e(ex, "Failed to refresh auth token")
            null
        }
    }

    private val retryCount = AtomicInteger()

    /**
     * Example: a first challenge has no prior response and the count is 0, so the count goes to 1
     * and a retry is allowed. Each further challenge in the same chain increments it up to 5, and
     * the sixth makes compareAndSet reset it to 0 and refuse.
     */
    private fun shouldRetry(response: Response): Boolean {
        // A challenge with no prior response starts a new chain. If an earlier chain left the
        // count above zero, the count is reset and the retry is allowed without being counted.
        if (response.priorResponse == null) {
            if (retryCount.get() > 0) {
                retryCount.set(0)
                return true
            }
        }
        return retryCount.countRetry(MAX_RETRIES)
    }

    override fun authenticate(route: Route?, response: Response): Request? {
        if (!shouldRetry(response)) {
            log.i("Retry limit exceeded. response=$response")
            return null
        }

        // If the refresh fails or yields null, OkHttp gets no retry request and returns the
        // challenge response.
        val token = refreshToken() ?: return null
        return response.request.newBuilder()
            .header(AUTH_HEADER, "$AUTH_BEARER_PREFIX$token")
            .build()
    }
}
