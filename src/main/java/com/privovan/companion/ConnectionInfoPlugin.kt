/*
 * Answers Flutter queries on the connection_info channel about whether the current network suits
 * streaming. It reads the system connectivity service each time it is asked.
 */
package com.privovan.companion

import android.content.Context
import android.net.ConnectivityManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel

class ConnectionInfoPlugin : SimpleActivityAwareFlutterPlugin {

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        MethodChannel(binding.binaryMessenger, "com.privovan.mobile/connection_info")
            .setMethodCallHandler { call, result ->
                when (call.method) {
                    "isAllowedToStreamOnNetwork" -> {
                        val connectivityManager = binding.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        result.success(isAllowedToStreamOnNetwork(connectivityManager))
                    }
                }
            }
    }

    private fun isAllowedToStreamOnNetwork(connectivityManager: ConnectivityManager): Boolean {
        // Streaming is allowed only when the active network is unmetered, so a metered network
        // returns false.
        return !connectivityManager.isActiveNetworkMetered
    }
}
