/*
 * Asks the user for the given health permissions when the client does not already hold all of
 * them, then suspends until the result arrives. It registers a PermissionsResultListener that
 * holds a c0_2 deferred, starts the request activity and awaits that deferred.
 */
package com.privovan.companion.healthconnect

import app.effects.v0_2
import android.os.Build
import app.engine.d_2
import com.privovan.pigeons.HealthConnectIntegration
import java.util.concurrent.CancellationException
import permission.c_2
import lw.c0_2

class RequestPermissionsFunction(
    private val plugin: HealthConnectPlugin,
    private val permissionList: List<HealthConnectIntegration.PigeonHealthConnectPermission>
) {
    suspend operator fun invoke() {
        with(plugin) {
            if (!requireClient().isPermissionsGranted(
                    HealthConnectPermissions.convertAll(permissionList.toSet())
                )
            ) {
                val deferred = c0_2.a()
                // From SDK level 34 the contract is v0_2(1); on older levels it is c_2, built with
                // the health data package name.
                val contract = if (Build.VERSION.SDK_INT >= 34) {
                    v0_2(1)
                } else {
                    c_2("com.google.android.apps.healthdata")
                }
                val listener = PermissionsResultListener(plugin, deferred)

                try {
                    (binding as d_2).a(listener)
                    val permissions = HealthConnectPermissions.convertAll(permissionList.toSet())
                    val activity = (binding as d_2).a
                    val context = (binding as d_2).a
                    // Every string must carry the health permission prefix and the set must be
                    // non-empty, or require throws IllegalArgumentException before any activity
                    // starts.
                    require(permissions.all { it.startsWith("android.permission.health.") }) {
                        "Unsupported health connect permission"
                    }
                    require(permissions.isNotEmpty()) { "At least one permission is required!" }
                    // Request code 7421 tags this launch so the activity result can be routed back
                    // to the listener.
                    activity.startActivityForResult(contract.l(context, permissions), 7421)
                    deferred.a0()
                } catch (ex: CancellationException) {
                    throw ex
                } finally {
                    (binding as d_2).c(listener)
                }
            }
        }
    }
}
