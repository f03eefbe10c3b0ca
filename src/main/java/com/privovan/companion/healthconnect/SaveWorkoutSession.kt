/*
 * Builds a workout's Health Connect records from Pigeon data and inserts them in one call. The
 * exercise session is always written. The energy and heart-rate records are added only when their
 * permission check passes and their field is non-null. Every record shares the same start, end,
 * offsets and device value.
 */
package com.privovan.companion.healthconnect

import com.privovan.pigeons.HealthConnectIntegration
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Energy
import java.time.Instant
import java.time.ZoneOffset

suspend fun HealthConnectIntegration.PigeonWorkoutSaveData.saveWorkoutSession(plugin: HealthConnectPlugin) {
    // This one device value, built from the workout id, is attached to every record below.
    val device = id?.let { Metadata.unknownRecordingMethod(clientRecordId = it, device = tonalDevice) }
        ?: Metadata.unknownRecordingMethod(tonalDevice)

    val startTime = Instant.ofEpochMilli(startDateTimeMs.toLong())
    val startZoneOffset = ZoneOffset.ofTotalSeconds(timeZoneOffset.toInt())
    val endTime = Instant.ofEpochMilli(endDateTimeMs.toLong())
    // Start and end both use timeZoneOffset in seconds, so a workout that crosses a zone change
    // keeps a single offset.
    val endZoneOffset = ZoneOffset.ofTotalSeconds(timeZoneOffset.toInt())

    val exerciseSession = ExerciseSessionRecord(
        startTime,
        startZoneOffset,
        endTime,
        endZoneOffset,
        device,
        // Without an activity type the exercise type falls back to 0
        activityType?.let { it.exerciseType(isOffTonal) } ?: 0,
        title,
        null,
        emptyList(),
        emptyList(),
        exerciseRoute = null,
        plannedExerciseSessionId = null
    )

    val energyBurnedRecord: TotalCaloriesBurnedRecord? =
        if (plugin.requireClient().isPermissionGranted(HealthPermission.getWritePermission(TotalCaloriesBurnedRecord::class)) && totalEnergyBurned != null) {
            TotalCaloriesBurnedRecord(
                startTime,
                startZoneOffset,
                endTime,
                endZoneOffset,
                Energy.kilocalories(totalEnergyBurned!!.toDouble()),
                device
            )
        } else {
            null
        }

    val heartRateRecord = if (plugin.requireClient().isPermissionGranted(HealthPermission.getWritePermission(HeartRateRecord::class)) &&
        heartRate != null
    ) {
        HeartRateRecord(
            startTime,
            startZoneOffset,
            endTime,
            endZoneOffset,
            heartRate!!.map {
                // Each sample keeps its own epoch-millisecond timestamp rather than the session
                // start.
                HeartRateRecord.Sample(Instant.ofEpochMilli(it.timestampMs.toLong()), it.value.toLong())
            },
            device
        )
    } else {
        null
    }

    // listOfNotNull drops the records left null above, so between one and three records are
    // inserted.
    val records = listOfNotNull(
        exerciseSession,
        energyBurnedRecord,
        heartRateRecord,
    )

    // Insert a collection of records
    plugin.requireClient().insertRecords(records)
}
