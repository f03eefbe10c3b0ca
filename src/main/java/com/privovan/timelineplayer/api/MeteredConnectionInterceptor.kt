/*
 * Throws WrongConnectionException from intercept when the active network is metered; otherwise it
 * proceeds with the chain's request unchanged.
 */
package com.privovan.timelineplayer.api

import android.net.ConnectivityManager


import okhttp3.Response
import okhttp3.Interceptor.Chain
import okhttp3.Interceptor

class MeteredConnectionInterceptor(private val connectivityManager: ConnectivityManager): Interceptor {
    private fun isAllowedToStreamOnNetwork(): Boolean {
        return !connectivityManager.isActiveNetworkMetered
    }

    override fun intercept(chain: Chain): Response {
        if (!isAllowedToStreamOnNetwork()) {
            throw WrongConnectionException()
        }

        return chain.proceed(chain.request())
    }
}
