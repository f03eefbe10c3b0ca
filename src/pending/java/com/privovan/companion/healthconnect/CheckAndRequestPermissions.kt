/*
 * Calls f with the record id for Q_2 always, and for C0_2 and U_2 only when the string that
 * HealthConnectPermissions derives for WRITE access is granted.
 */
package com.privovan.companion.healthconnect

import u0.C0_2
import u0.Q_2
import u0.U_2

suspend fun checkAndRequestPermissions(plugin: HealthConnectPlugin, recordId: String) {
    plugin.requireClient().f(Q_2::class, emptyList(), listOf(recordId))
    if(plugin.requireClient().isPermissionGranted(t4.i_2.q(C0_2::class)))
        plugin.requireClient().f(C0_2::class, emptyList(), listOf(recordId))
    if(plugin.requireClient().isPermissionGranted(t4.i_2.q(U_2::class)))
        plugin.requireClient().f(U_2::class, emptyList(), listOf(recordId))
}
