/*
 * Runs a sync for exercise sessions, then for total calories and for heart rate only if their
 * write permissions are granted. Each sync goes through the client's F with an empty list and
 * permissionType.
 */
package com.privovan.companion.healthconnect

import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord

class HealthDataSyncFunction(
    private val plugin: HealthConnectPlugin,
    private val permissionType: String
) {
    suspend operator fun invoke() {
        // Exercise sessions are always requested, with no permission check first.
        plugin.requireClient().deleteRecords(ExerciseSessionRecord::class, emptyList(), listOf(permissionType))

        if (plugin.requireClient()
                .isPermissionGranted(HealthPermission.getWritePermission(TotalCaloriesBurnedRecord::class))
        ) {
            plugin.requireClient().deleteRecords(TotalCaloriesBurnedRecord::class, emptyList(), listOf(permissionType))
        }

        if (plugin.requireClient()
                .isPermissionGranted(HealthPermission.getWritePermission(HeartRateRecord::class))
        ) {
            plugin.requireClient().deleteRecords(HeartRateRecord::class, emptyList(), listOf(permissionType))
        }
    }
}
