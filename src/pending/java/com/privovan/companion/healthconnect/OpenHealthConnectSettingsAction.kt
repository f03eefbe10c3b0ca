/*
 * Opens settings by one of two routes chosen by OS level: on Android 14 and later it starts an
 * activity from the plugin binding's context, otherwise it goes through the required client.
 */
package com.privovan.companion.healthconnect

import android.content.Intent
import android.os.Build
import app.engine.d_2
import c3.b_2

class OpenHealthConnectSettingsAction internal constructor(private val plugin: HealthConnectPlugin) {
    suspend fun execute() {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> {
                val context = (plugin.binding as d_2).a
                val intent = Intent(b_2.b)
                context.startActivity(intent)
            }
            else -> {
                val client = plugin.requireClient()
                client.D().o()
            }
        }
    }
}
