/*
 * Writes one weight measurement from the passed record to the client as a single-item list. The
 * value is read as pounds, the time comes from epoch milliseconds, and the offset comes from total
 * seconds.
 */
package com.privovan.companion.healthconnect

import com.privovan.pigeons.HealthConnectIntegration
import java.time.Instant
import java.time.ZoneOffset
import n3.e2_2
import o3.c_2
import s3.a0_2
import s3.b0_2

class InsertWeightRecordAction internal constructor(
    private val record: HealthConnectIntegration.PigeonValueRecord, private val plugin: HealthConnectPlugin
) {
    suspend fun execute() {
        // ZoneOffset.ofTotalSeconds throws for offsets beyond plus or minus eighteen hours.
        plugin.requireClient().n(listOf(e2_2(
            Instant.ofEpochMilli(record.timestampMsEpoch), ZoneOffset.ofTotalSeconds(record.timeZoneOffset.toInt()),
            b0_2(record.value.toDouble(), a0_2.POUNDS), c_2(null, tonalDevice, 62))))
    }
}
