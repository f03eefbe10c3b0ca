/*
 * Answers authentication challenges by asking TonalAuthTokenProvider for a refreshed token,
 * blocking in the given scope's context. It returns a rebuilt copy of response.a with a bearer
 * Authorization header. It returns null when shouldRetry refuses, when the refresh yields null, or
 * when it throws. retryCount persists across calls and threads, so it is updated atomically.
 */
package com.privovan.timelineplayer.auth

import android.util.Log

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

import java.util.concurrent.atomic.AtomicInteger

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class TonalAuthenticator(
    private val coroutineScope: CoroutineScope,
    val authTokenProvider: TonalAuthTokenProvider,
) :
    Authenticator {

    private val retryCount = AtomicInteger()

    override fun authenticate(route: Route?, response: Response): Request? {
        if (!shouldRetry(response)) {
            Log.i(TAG, "Retry limit exceeded. response=$response")
            return null
        }

        return try {
            val token = runBlocking(coroutineScope.coroutineContext) {
                authTokenProvider.refreshToken()
            }
            if (token == null) {
                null
            } else {
                val builder = response.request.newBuilder()
                builder.header("Authorization", "Bearer $token")
                builder.build()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Exception while refreshing auth token")
            null
        }
    }

    // A response without a prior response starts a new retry sequence; gives up after MAX_RETRIES
    private fun shouldRetry(response: Response): Boolean {
        if (response.priorResponse == null && retryCount.get() > 0) {
            retryCount.set(0)
            return true
        }

        // Trace with MAX_RETRIES 5 while response.priorResponse stays non-null: calls one to five raise the
        // count from 0 to 5 and retry. The sixth finds 5, resets it to 0 and refuses.
        return retryCount.countRetry(MAX_RETRIES)
    }

    companion object {
        private const val TAG = "TonalAuthenticator"
        private const val MAX_RETRIES = 5
    }
}

/**
 * Counts one more retry unless [limit] retries are already counted; then it clears the count and
 * refuses. Compare-and-set keeps the count within the limit when several threads ask at once.
 */
internal fun AtomicInteger.countRetry(limit: Int): Boolean {
    while (true) {
        val current = get()
        if (current >= limit) {
            if (compareAndSet(current, 0)) {
                return false
            }
        } else if (compareAndSet(current, current + 1)) {
            return true
        }
    }
}
