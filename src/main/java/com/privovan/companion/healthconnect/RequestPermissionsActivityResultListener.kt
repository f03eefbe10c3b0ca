/*
 * Resumes a suspended permission request when an activity result with the plugin's request code
 * arrives, unregistering itself first.
 */
package com.privovan.companion.healthconnect

import android.content.Intent
import io.flutter.plugin.common.PluginRegistry
import kotlinx.coroutines.CompletableDeferred

internal class RequestPermissionsActivityResultListener(
    private val plugin: HealthConnectPlugin,
    private val permissionsGranted: CompletableDeferred<Unit>,
) : PluginRegistry.ActivityResultListener {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Same request code that HealthConnectPlugin uses for its permission request
        if (requestCode == 7421) {
            // Unregistering first means a later result cannot complete the request twice.
            // Returning true consumes the result, while other codes return false for other
            // listeners.
            plugin.binding.removeActivityResultListener(this)
            permissionsGranted.complete(Unit)
            return true
        }
        return false
    }
}
