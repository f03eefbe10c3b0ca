/*
 * Turns a Pigeon value record into a weight record measured in pounds and inserts it through the
 * plugin's Health Connect client.
 */
package com.privovan.companion.healthconnect

import com.privovan.pigeons.HealthConnectIntegration
import java.time.Instant
import java.time.ZoneOffset
import u0.E0_2
import z0.x_2
import z0.y_2

suspend fun HealthConnectIntegration.PigeonValueRecord.writeWeightRecord(plugin: HealthConnectPlugin) {
    // The timestamp is epoch milliseconds and the offset is total seconds, so 3600 gives
    // UTC+01:00.
    val weightRecord =
        E0_2(
            Instant.ofEpochMilli(timestampMsEpoch.toLong()),
            ZoneOffset.ofTotalSeconds(timeZoneOffset.toInt()),
            y_2(value.toLong().toDouble(), x_2.POUNDS),
            v0.c_2(null, getTonalDevice(), 62)
        )

    // The record is inserted as a one-element list.
    plugin.requireClient().e(listOf(weightRecord))
}
