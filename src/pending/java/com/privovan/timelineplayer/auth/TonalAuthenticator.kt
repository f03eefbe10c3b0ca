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

import yw.b_2
import yw.f0_2
import yw.k0_2
import yw.n0_2

class TonalAuthenticator(
    private val coroutineScope: CoroutineScope,
    val authTokenProvider: TonalAuthTokenProvider,
) :
    b_2 {

    private val retryCount = AtomicInteger()

    override fun authenticate(route: n0_2?, response: k0_2): f0_2? {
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
                val builder = response.a.a()
                builder.b("Authorization", "Bearer $token")
                f0_2(builder)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Exception while refreshing auth token")
            null
        }
    }

    // A response without a prior response starts a new retry sequence; gives up after MAX_RETRIES
    private fun shouldRetry(response: k0_2): Boolean {
        if (response.k == null && retryCount.get() > 0) {
            retryCount.set(0)
            return true
        }

        // Trace with MAX_RETRIES 5 while response.k stays non-null: calls one to five raise the
        // count from 0 to 5 and retry. The sixth finds 5, resets it to 0 and refuses.
        if (retryCount.compareAndSet(MAX_RETRIES, 0)) {
            return false
        }

        retryCount.incrementAndGet()
        return true
    }

    companion object {
        private const val TAG = "TonalAuthenticator"
        private const val MAX_RETRIES = 5
    }
}
