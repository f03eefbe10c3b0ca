/*
 * Deletes a saved workout by its client record id: the exercise session always, and the calories
 * and heart-rate records only when their WRITE permission is granted.
 */
package com.privovan.companion.healthconnect

import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord

suspend fun deleteWorkoutWithId(plugin: HealthConnectPlugin, recordId: String) {
    plugin.requireClient().deleteRecords(ExerciseSessionRecord::class, emptyList(), listOf(recordId))
    if(plugin.requireClient().isPermissionGranted(HealthPermission.getWritePermission(TotalCaloriesBurnedRecord::class)))
        plugin.requireClient().deleteRecords(TotalCaloriesBurnedRecord::class, emptyList(), listOf(recordId))
    if(plugin.requireClient().isPermissionGranted(HealthPermission.getWritePermission(HeartRateRecord::class)))
        plugin.requireClient().deleteRecords(HeartRateRecord::class, emptyList(), listOf(recordId))
}
