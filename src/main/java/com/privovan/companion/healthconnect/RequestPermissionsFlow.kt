/*
 * Asks for permissions and suspends until the result listener completes the deferred value,
 * returning at once when everything is already granted. The listener is registered on the binding before the activity is started with request
 * code 7421.
 */
package com.privovan.companion.healthconnect

import androidx.health.connect.client.PermissionController
import com.privovan.pigeons.HealthConnectIntegration.PigeonHealthConnectPermission
import kotlinx.coroutines.CompletableDeferred

suspend fun requestPermissionsFlow(
    plugin: HealthConnectPlugin,
    permissions: List<PigeonHealthConnectPermission>
) {
    if (plugin.requireClient().isPermissionsGranted(HealthConnectPermissions.convertAll(permissions.toSet()))) {
        return
    }
    val deferred = CompletableDeferred<Unit>()
    val contract = PermissionController.createRequestPermissionResultContract("com.google.android.apps.healthdata")
    val listener = RequestPermissionsActivityResultListener(plugin, deferred)
    try {
        plugin.binding.addActivityResultListener(listener)
        val requestedPermissions = HealthConnectPermissions.convertAll(permissions.toSet())
        // Every converted string must carry the platform health permission prefix and the set must
        // be non-empty; otherwise require throws IllegalArgumentException.
        require(requestedPermissions.all { it.startsWith("android.permission.health.") }) { "Unsupported health connect permission" }
        require(requestedPermissions.isNotEmpty()) { "At least one permission is required!" }
        plugin.binding.activity.startActivityForResult(contract.createIntent(plugin.binding.activity, requestedPermissions), 7421)
        // Suspends here until the listener completes deferred; however this ends, the listener is
        // unregistered.
        deferred.await()
    } finally {
        plugin.binding.removeActivityResultListener(listener)
    }
}
