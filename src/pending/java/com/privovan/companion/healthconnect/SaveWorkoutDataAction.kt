/*
 * Turns one finished workout into a batch of records and writes them to the client in a single
 * call. A session record covering start to end is always included. Energy and heart-rate records
 * are added only when the client reports the matching permission and the workout carries that
 * data. Every record shares one metadata object and the workout's single offset.
 */
package com.privovan.companion.healthconnect

import com.bumptech.glide.d_2
import com.privovan.pigeons.HealthConnectIntegration
import java.time.Instant
import java.time.ZoneOffset
import n3.c2_2
import n3.n0_2
import n3.p0_2
import n3.r0
import n3.s0_2
import n3.y0
import o3.c_2
import s3.e_2

class SaveWorkoutDataAction internal constructor(
    private val workoutData: HealthConnectIntegration.PigeonWorkoutSaveData,
    private val plugin: HealthConnectPlugin,
) {
    suspend fun execute() {
        // One metadata instance, carrying the workout id, is reused by every record in this batch.
        val metaData = c_2(workoutData.id, tonalDevice, 14)

        // The session record comes first; the later blocks only append to this list.
        val records = mutableListOf<y0>(
            p0_2(
                Instant.ofEpochMilli(workoutData.startDateTimeMs),
                ZoneOffset.ofTotalSeconds(workoutData.timeZoneOffset.toInt()),
                Instant.ofEpochMilli(workoutData.endDateTimeMs),
                ZoneOffset.ofTotalSeconds(workoutData.timeZoneOffset.toInt()),
                metaData,
                workoutData.activityType?.let {
                    // A null activityType skips the mapping and falls back to 0.
                    exerciseType(
                        activityType = it,
                        isOffTonal = workoutData.isOffTonal
                    )
                } ?: 0,
                workoutData.title,
                null,
                emptyList(),
                emptyList(),
                n0_2(),
                null,
                null,
            ),
        )

        // The permission check uses the record's class. If it is denied or there is no energy
        // value, no energy record is written and no error is raised.
        if (plugin.requireClient().isPermissionGranted(d_2.o(c2_2::class)) &&
            workoutData.totalEnergyBurned != null) {
            val start = Instant.ofEpochMilli(workoutData.startDateTimeMs)
            val startZoneOffset = ZoneOffset.ofTotalSeconds(workoutData.timeZoneOffset.toInt())
            val end = Instant.ofEpochMilli(workoutData.endDateTimeMs)
            val endZoneOffset = ZoneOffset.ofTotalSeconds(workoutData.timeZoneOffset.toInt())
            records.add(
                c2_2(
                    start,
                    startZoneOffset,
                    end,
                    endZoneOffset,
                    e_2.a(workoutData.totalEnergyBurned!!.toLong()),
                    metaData,
                )
            )
        }

        // Heart rate follows the same rule: it needs its own permission and a non-null sample
        // list.
        if (plugin.requireClient().isPermissionGranted(d_2.o(s0_2::class)) &&
            workoutData.heartRate != null) {
            val start = Instant.ofEpochMilli(workoutData.startDateTimeMs)
            val startZoneOffset = ZoneOffset.ofTotalSeconds(workoutData.timeZoneOffset.toInt())
            val end = Instant.ofEpochMilli(workoutData.endDateTimeMs)
            val endZoneOffset = ZoneOffset.ofTotalSeconds(workoutData.timeZoneOffset.toInt())
            records.add(
                s0_2(
                    start,
                    startZoneOffset,
                    end,
                    endZoneOffset,
                    workoutData.heartRate!!.map {
                        // Each sample becomes a whole-number value with its own instant,
                        // independent of the session's start and end.
                        r0(
                            it.value.toLong(),
                            Instant.ofEpochMilli(it.timestampMs)
                        )
                    },
                    metaData,
                )
            )
        }

        // All collected records go out together, so with both optional blocks skipped only the
        // session is written.
        plugin.requireClient().n(records)
        return
    }
}
