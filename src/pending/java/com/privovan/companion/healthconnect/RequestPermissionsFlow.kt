/*
 * Asks for permissions and suspends until the result listener completes the deferred value,
 * returning at once when everything is already granted. The request contract is chosen by SDK
 * level. The listener is registered on the binding before the activity is started with request
 * code 7421.
 */
package com.privovan.companion.healthconnect

import android.os.Build
import com.privovan.pigeons.HealthConnectIntegration.PigeonHealthConnectPermission
import f0.L_2
import java.util.concurrent.CancellationException

suspend fun requestPermissionsFlow(
    plugin: HealthConnectPlugin,
    permissions: List<PigeonHealthConnectPermission>
) {
    if (plugin.requireClient().isPermissionsGranted(HealthConnectPermissions.convertAll(permissions.toSet()))) {
        return
    }
    val deferred = qc.B_2.a()
    val contract = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        L_2(4)
    } else {
        s0.c_2("com.google.android.apps.healthdata")
    }
    val listener = HealthConnectActivityResultListener(plugin, deferred)
    try {
        (plugin.binding as xa.d_2).a(listener)
        val requestedPermissions = HealthConnectPermissions.convertAll(permissions.toSet())
        // Every converted string must carry the platform health permission prefix and the set must
        // be non-empty; otherwise require throws IllegalArgumentException.
        require(requestedPermissions.all { it.startsWith("android.permission.health.") }) { "Unsupported health connect permission" }
        require(requestedPermissions.isNotEmpty()) { "At least one permission is required!" }
        (plugin.binding as xa.d_2).a.startActivityForResult(contract.i((plugin.binding as xa.d_2).a, requestedPermissions), 7421)
        // Suspends here until the listener completes deferred; on cancellation the listener is
        // passed to c and the exception is rethrown.
        deferred.a0()
    } catch (e: CancellationException) {
        (plugin.binding as xa.d_2).c(listener)
        throw e
    }
}
