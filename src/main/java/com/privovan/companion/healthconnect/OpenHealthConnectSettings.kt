/*
 * Extension on HealthConnectPlugin that revokes the app's Health Connect permissions, choosing the
 * route by the running SDK version.
 */
package com.privovan.companion.healthconnect

import android.content.Intent
import android.os.Build
import androidx.health.connect.client.HealthConnectClient

// On Android 14 (API level 34) and above, starts the Health Connect settings activity, where the
// user revokes them; below that, revokes them all through the Health Connect client.
suspend fun HealthConnectPlugin.revokePermissions() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        val binding = this.binding
        // The intent is launched from the plugin's bound activity.
        binding.activity.startActivity(Intent(HealthConnectClient.ACTION_HEALTH_CONNECT_SETTINGS))
    } else {
        requireClient().permissionController.revokeAllPermissions()
    }
}
