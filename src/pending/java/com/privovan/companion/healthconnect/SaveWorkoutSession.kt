/*
 * Builds a workout's Health Connect records from Pigeon data and inserts them in one call. The
 * exercise session is always written. The energy and heart-rate records are added only when their
 * permission check passes and their field is non-null. Every record shares the same start, end,
 * offsets and device value.
 */
package com.privovan.companion.healthconnect

import com.privovan.pigeons.HealthConnectIntegration
import e1.q0
import java.time.Instant
import java.time.ZoneOffset
import u0.C0_2
import u0.N_2
import u0.Q_2
import u0.T_2
import u0.U_2

suspend fun HealthConnectIntegration.PigeonWorkoutSaveData.saveWorkoutSession(plugin: HealthConnectPlugin) {
    // This one device value, built from the workout id, is attached to every record below.
    val device = v0.c_2(id, getTonalDevice(), 14)

    val startTime = Instant.ofEpochMilli(startDateTimeMs.toLong())
    val startZoneOffset = ZoneOffset.ofTotalSeconds(timeZoneOffset.toInt())
    val endTime = Instant.ofEpochMilli(endDateTimeMs.toLong())
    // Start and end both use timeZoneOffset in seconds, so a workout that crosses a zone change
    // keeps a single offset.
    val endZoneOffset = ZoneOffset.ofTotalSeconds(timeZoneOffset.toInt())

    val exerciseSession = Q_2(
        startTime,
        startZoneOffset,
        endTime,
        endZoneOffset,
        device,
        // Without an activity type the exercise type falls back to 0
        activityType?.let { exerciseType(it, isOffTonal) } ?: 0,
        title,
        null,
        emptyList(),
        emptyList(),
        N_2(),
        null
    )

    val energyBurnedRecord: C0_2? =
        if (plugin.requireClient().isPermissionGranted(t4.i_2.q(C0_2::class)) && totalEnergyBurned != null) {
            C0_2(
                startTime,
                startZoneOffset,
                endTime,
                endZoneOffset,
                q0.m(totalEnergyBurned.toDouble()),
                device
            )
        } else {
            null
        }

    val heartRateRecord = if (plugin.requireClient().isPermissionGranted(t4.i_2.q(U_2::class)) &&
        heartRate != null
    ) {
        U_2(
            startTime,
            startZoneOffset,
            endTime,
            endZoneOffset,
            heartRate.map {
                // Each sample keeps its own epoch-millisecond timestamp rather than the session
                // start.
                T_2(Instant.ofEpochMilli(it.timestampMs.toLong()), it.value.toLong())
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
    plugin.requireClient().e(records)
}
