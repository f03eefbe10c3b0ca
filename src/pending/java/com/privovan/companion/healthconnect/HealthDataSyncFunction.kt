/*
 * Runs a sync for exercise sessions, then for total calories and for heart rate only if their
 * write permissions are granted. Each sync goes through the client's F with an empty list and
 * permissionType.
 */
package com.privovan.companion.healthconnect

import n3.c2_2
import n3.p0_2
import n3.s0_2

class HealthDataSyncFunction(
    private val plugin: HealthConnectPlugin,
    private val permissionType: String
) {
    suspend operator fun invoke() {
        // Exercise sessions are always requested, with no permission check first.
        plugin.requireClient().F(p0_2::class, emptyList(), listOf(permissionType))

        if (plugin.requireClient()
                .isPermissionGranted(com.bumptech.glide.d_2.o(c2_2::class))
        ) {
            plugin.requireClient().F(c2_2::class, emptyList(), listOf(permissionType))
        }

        if (plugin.requireClient()
                .isPermissionGranted(com.bumptech.glide.d_2.o(s0_2::class))
        ) {
            plugin.requireClient().F(s0_2::class, emptyList(), listOf(permissionType))
        }
    }
}
