/*
 * Writes one length measurement from the passed record to the client as a single-item list. The
 * value is read as inches, the time comes from epoch milliseconds, and the offset comes from total
 * seconds.
 */
package com.privovan.companion.healthconnect

import com.privovan.pigeons.HealthConnectIntegration
import java.time.Instant
import java.time.ZoneOffset
import n3.u0_2
import o3.c_2
import s3.r_2
import s3.s

class InsertLengthRecordAction internal constructor(
    private val record: HealthConnectIntegration.PigeonValueRecord, private val plugin: HealthConnectPlugin
) {
    suspend fun execute() {
        // ZoneOffset.ofTotalSeconds throws if the offset lies outside plus or minus eighteen
        // hours.
        plugin.requireClient().n(listOf(u0_2(
            Instant.ofEpochMilli(record.timestampMsEpoch), ZoneOffset.ofTotalSeconds(record.timeZoneOffset.toInt()),
            s(record.value.toDouble(), r_2.INCHES),
            c_2(null, tonalDevice, 62))))
    }
}
