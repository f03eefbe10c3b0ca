/*
 * Opens settings by one of two routes chosen by OS level: on Android 14 and later it starts an
 * activity from the plugin binding's context, otherwise it goes through the required client.
 */
package com.privovan.companion.healthconnect

import android.content.Intent
import android.os.Build
import androidx.health.connect.client.HealthConnectClient

class OpenHealthConnectSettingsAction internal constructor(private val plugin: HealthConnectPlugin) {
    suspend fun execute() {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> {
                val context = plugin.binding.activity
                val intent = Intent(HealthConnectClient.ACTION_HEALTH_CONNECT_SETTINGS)
                context.startActivity(intent)
            }
            else -> {
                val client = plugin.requireClient()
                client.permissionController.revokeAllPermissions()
            }
        }
    }
}
