/*
 * Throws WrongConnectionException from intercept when the active network is metered; otherwise it
 * casts the chain to h_2 and returns realChain.b(realChain.e) unchanged.
 */
package com.privovan.timelineplayer.api

import android.net.ConnectivityManager

import network.h_2

import yw.k0_2
import yw.x_2
import yw.y_2

class MeteredConnectionInterceptor(private val connectivityManager: ConnectivityManager): y_2 {
    private fun isAllowedToStreamOnNetwork(): Boolean {
        return !connectivityManager.isActiveNetworkMetered
    }

    override fun intercept(chain: x_2): k0_2 {
        if (!isAllowedToStreamOnNetwork()) {
            throw WrongConnectionException()
        }

        val realChain = chain as h_2
        return realChain.b(realChain.e)
    }
}
