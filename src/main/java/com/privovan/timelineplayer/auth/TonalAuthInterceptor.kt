/*
 * Attaches a bearer token to requests whose url host ends with ".vendor.example" and which carry
 * no Authorization header. The token comes from TonalAuthTokenProvider.getToken,
 * awaited by blocking in the given scope's context. A null token or any exception leaves the
 * request as it was, and it still goes to chain.proceed.
 */
package com.privovan.timelineplayer.auth

import android.util.Log


import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

import okhttp3.Request
import okhttp3.Response
import okhttp3.Interceptor.Chain
import okhttp3.Interceptor

class TonalAuthInterceptor(
    private val coroutineScope: CoroutineScope,
    val authTokenProvider: TonalAuthTokenProvider,
) : Interceptor {

    override fun intercept(chain: Chain): Response {
        var request = chain.request()
        // Only attach a token to first-party hosts that don't already carry one
        if (request.url.host.endsWith(".vendor.example") && request.header("Authorization") == null) {
            try {
                // intercept is not suspending, so runBlocking holds the calling thread until the
                // provider replies.
                val token = runBlocking(coroutineScope.coroutineContext) {
                    authTokenProvider.getToken()
                }
                if (token != null) {
                    val builder = request.newBuilder()
                    builder.header("Authorization", "Bearer $token")
                    request = builder.build()
                }
            } catch (e: Exception) {
                Log.d("Authorization", "Failed to get auth token", e)
            }
            return chain.proceed(request)
        }
        return chain.proceed(request)
    }
}
