/*
 * Builds a table once that pairs every record and access type with its permission string, and
 * looks entries up in either direction. The table is the cross product of all records and both
 * access types, each mapped through toPermission. all exposes the strings, while convertAll and
 * the two get overloads search the table linearly.
 */
package com.privovan.companion.healthconnect

import com.privovan.pigeons.HealthConnectIntegration
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.HeightRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.records.WeightRecord

object HealthConnectPermissions {

    /**
     * The when blocks cover five records and two access types, so the table holds 10 pairs, with
     * the read and write entries for each record next to each other.
     */
    private val permissions = HealthConnectIntegration.PigeonHealthConnectRecord.values()
        .flatMap { record ->
            HealthConnectIntegration.PigeonHealthConnectAccessType.values().map { accessType ->
                when (accessType) {
                    HealthConnectIntegration.PigeonHealthConnectAccessType.READ -> createReadPermission(record)
                    HealthConnectIntegration.PigeonHealthConnectAccessType.WRITE -> createWritePermission(record)
                }
            }
        }
        .map {
            it to it.toPermission()
        }

    val all = permissions.map { it.second }.toSet()

    fun convertAll(permissions: Set<HealthConnectIntegration.PigeonHealthConnectPermission>): Set<String> {
        // Duplicate inputs collapse in the result set, and any permission with no table entry
        // makes get throw NoSuchElementException.
        return permissions.map { get(it) }.toSet()
    }

    fun get(permission: String): HealthConnectIntegration.PigeonHealthConnectPermission {
        // Recomputes toPermission for every entry rather than reading the stored second value, and
        // throws NoSuchElementException for an unknown string.
        return permissions.first { it.first.toPermission() == permission }.first
    }

    fun get(permission: HealthConnectIntegration.PigeonHealthConnectPermission): String {
        return permissions.first {
            // Compares the fields rather than the objects, so a permission built elsewhere with
            // the same record and access type still matches.
            it.first.record == permission.record && it.first.accessType == permission.accessType
        }.second
    }

    private fun HealthConnectIntegration.PigeonHealthConnectPermission.toPermission(): String {
        val recordClass = when (record) {
            HealthConnectIntegration.PigeonHealthConnectRecord.EXERCISE_SESSION -> ExerciseSessionRecord::class
            HealthConnectIntegration.PigeonHealthConnectRecord.TOTAL_CALORIES_BURNED -> TotalCaloriesBurnedRecord::class
            HealthConnectIntegration.PigeonHealthConnectRecord.HEIGHT -> HeightRecord::class
            HealthConnectIntegration.PigeonHealthConnectRecord.WEIGHT -> WeightRecord::class
            HealthConnectIntegration.PigeonHealthConnectRecord.HEART_RATE -> HeartRateRecord::class
        }
        return when (accessType) {
            HealthConnectIntegration.PigeonHealthConnectAccessType.READ -> HealthPermission.getReadPermission(recordClass)
            HealthConnectIntegration.PigeonHealthConnectAccessType.WRITE -> HealthPermission.getWritePermission(recordClass)
        }
    }
}
