/*
 * Answers OkHttp auth challenges by refreshing the token through AuthTokenProvider and replaying
 * the failed request with a new Bearer header. Before each refresh, shouldRetry consults a shared
 * AtomicInteger through countRetry. Returning null anywhere makes OkHttp give up and hand the
 * challenge response to the caller.
 */
package app.auth

import android.util.Log
import com.privovan.timelineplayer.auth.countRetry
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class TokenAuthenticator(
    private val coroutineScope: CoroutineScope,
    private val authTokenProvider: AuthTokenProvider
): Authenticator {
    private val retryCount = AtomicInteger()

    companion object {
        private const val TAG = "TonalAuthenticator"
        private const val RETRY_LIMIT = 5
    }

    override fun authenticate(route: Route?, response: Response): Request? {
        if (!shouldRetry(response)) {
            Log.i(TAG, "Retry limit exceeded. response=$response")
            return null
        }

        try {
            // authenticate is synchronous, so the suspend refresh runs under runBlocking with the
            // scope's context, blocking the network thread until a token or failure comes back.
            val accessToken = runBlocking(coroutineScope.coroutineContext) {
                authTokenProvider.refreshToken()
            }
            if (accessToken != null) {
                return response.request.newBuilder()
                    .header("Authorization", "Bearer $accessToken")
                    .build()
            }
        } catch (e: Exception) {
            // Any refresh failure is logged without its exception and falls through to null,
            // ending the retry.
            Log.e(TAG, "Exception while refreshing auth token")
        }
        return null
    }

    // A fresh request chain resets the counter; after RETRY_LIMIT attempts in a row the counter resets and retrying stops.
    private fun shouldRetry(response: Response): Boolean {
        // A null priorResponse means this is the first challenge of a new call, so leftover counts
        // from an earlier call are cleared and the attempt is allowed without counting.
        if (response.priorResponse == null && retryCount.get() > 0) {
            retryCount.set(0)
            return true
        }
        return retryCount.countRetry(RETRY_LIMIT)
    }
}
