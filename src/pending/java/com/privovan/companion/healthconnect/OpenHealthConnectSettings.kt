/*
 * Extension on HealthConnectPlugin that opens the Health Connect settings screen, choosing the
 * route by the running SDK version.
 */
package com.privovan.companion.healthconnect

import android.content.Intent
import android.os.Build

// On Android 14 (API level 34) and above, starts the Health Connect
// settings activity directly; below that, goes through the Health Connect client.
suspend fun HealthConnectPlugin.openHealthConnectSettings() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        val binding = this.binding
        // The intent is launched from the plugin's bound activity.
        binding.activity.startActivity(Intent(h0.a_2.b))
    } else {
        requireClient().o().k()
    }
}
