/*
 * Turns a Pigeon value record into a height record measured in inches and inserts it through the
 * plugin's Health Connect client.
 */
package com.privovan.companion.healthconnect

import com.privovan.pigeons.HealthConnectIntegration
import java.time.Instant
import java.time.ZoneOffset
import androidx.health.connect.client.records.HeightRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Length

suspend fun HealthConnectIntegration.PigeonValueRecord.writeHeightRecord(plugin: HealthConnectPlugin) {
    // The timestamp is epoch milliseconds and the offset is total seconds, so an offset of -18000
    // gives UTC-05:00.
    val heightRecord =
        HeightRecord(
            Instant.ofEpochMilli(timestampMsEpoch.toLong()),
            ZoneOffset.ofTotalSeconds(timeZoneOffset.toInt()),
            Length.inches(value.toLong().toDouble()),
            Metadata.unknownRecordingMethod(tonalDevice)
        )
    // The single record is wrapped in a one-element list for insertion.
    plugin.requireClient().insertRecords(listOf(heightRecord))
}
