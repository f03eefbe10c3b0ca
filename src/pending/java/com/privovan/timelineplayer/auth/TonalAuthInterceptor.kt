/*
 * Attaches a bearer token to requests whose request.a.d ends with ".vendor.example" and whose
 * request.c.e("Authorization") is null. The token comes from TonalAuthTokenProvider.getToken,
 * awaited by blocking in the given scope's context. A null token or any exception leaves the
 * request as it was, and it still goes to realChain.b.
 */
package com.privovan.timelineplayer.auth

import android.util.Log

import network.h_2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

import yw.f0_2
import yw.k0_2
import yw.x_2
import yw.y_2

class TonalAuthInterceptor(
    private val coroutineScope: CoroutineScope,
    val authTokenProvider: TonalAuthTokenProvider,
) : y_2 {

    override fun intercept(chain: x_2): k0_2 {
        val realChain = chain as h_2
        var request = realChain.e
        // Only attach a token to first-party hosts that don't already carry one
        if (request.a.d.endsWith(".vendor.example") && request.c.e("Authorization") == null) {
            try {
                // intercept is not suspending, so runBlocking holds the calling thread until the
                // provider replies.
                val token = runBlocking(coroutineScope.coroutineContext) {
                    authTokenProvider.getToken()
                }
                if (token != null) {
                    val builder = request.a()
                    builder.b("Authorization", "Bearer $token")
                    request = f0_2(builder)
                }
            } catch (e: Exception) {
                Log.d("Authorization", "Failed to get auth token", e)
            }
            return realChain.b(request)
        }
        return realChain.b(request)
    }
}
