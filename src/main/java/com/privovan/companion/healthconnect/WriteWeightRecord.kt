/*
 * Turns a Pigeon value record into a weight record measured in pounds and inserts it through the
 * plugin's Health Connect client.
 */
package com.privovan.companion.healthconnect

import com.privovan.pigeons.HealthConnectIntegration
import java.time.Instant
import java.time.ZoneOffset
import androidx.health.connect.client.records.WeightRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Mass

suspend fun HealthConnectIntegration.PigeonValueRecord.writeWeightRecord(plugin: HealthConnectPlugin) {
    // The timestamp is epoch milliseconds and the offset is total seconds, so 3600 gives
    // UTC+01:00.
    val weightRecord =
        WeightRecord(
            Instant.ofEpochMilli(timestampMsEpoch.toLong()),
            ZoneOffset.ofTotalSeconds(timeZoneOffset.toInt()),
            Mass.pounds(value.toLong().toDouble()),
            Metadata.unknownRecordingMethod(tonalDevice)
        )

    // The record is inserted as a one-element list.
    plugin.requireClient().insertRecords(listOf(weightRecord))
}
