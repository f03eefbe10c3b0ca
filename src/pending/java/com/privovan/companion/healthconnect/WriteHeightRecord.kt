/*
 * Turns a Pigeon value record into a height record measured in inches and inserts it through the
 * plugin's Health Connect client.
 */
package com.privovan.companion.healthconnect

import com.privovan.pigeons.HealthConnectIntegration
import java.time.Instant
import java.time.ZoneOffset
import u0.W
import z0.p_2
import z0.q_2

suspend fun HealthConnectIntegration.PigeonValueRecord.writeHeightRecord(plugin: HealthConnectPlugin) {
    // The timestamp is epoch milliseconds and the offset is total seconds, so an offset of -18000
    // gives UTC-05:00.
    val heightRecord =
        W(
            Instant.ofEpochMilli(timestampMsEpoch.toLong()),
            ZoneOffset.ofTotalSeconds(timeZoneOffset.toInt()),
            q_2(value.toLong().toDouble(), p_2.INCHES),
            v0.c_2(null, getTonalDevice(), 62)
        )
    // The single record is wrapped in a one-element list for insertion.
    plugin.requireClient().e(listOf(heightRecord))
}
