/*
 * Builds permission objects for a record, maps data types to record classes, and checks granted
 * permission strings on a client. JvmName places these top-level functions in a JVM class named
 * HealthConnectPermissionsKt.
 */
@file:JvmName("HealthConnectPermissionsKt")

package com.privovan.companion.healthconnect

import com.privovan.pigeons.HealthConnectIntegration.PigeonHealthConnectAccessType
import com.privovan.pigeons.HealthConnectIntegration.PigeonHealthConnectPermission
import com.privovan.pigeons.HealthConnectIntegration.PigeonHealthConnectRecord
import com.privovan.pigeons.HealthConnectIntegration.PigeonHealthKitDataType
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.HeightRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.WeightRecord
import kotlin.reflect.KClass

fun createReadPermission(record: PigeonHealthConnectRecord): PigeonHealthConnectPermission =
    PigeonHealthConnectPermission.Builder()
        .setAccessType(PigeonHealthConnectAccessType.READ)
        .setRecord(record)
        .build()

fun createWritePermission(record: PigeonHealthConnectRecord): PigeonHealthConnectPermission =
    PigeonHealthConnectPermission.Builder()
        .setAccessType(PigeonHealthConnectAccessType.WRITE)
        .setRecord(record)
        .build()

/**
 * The when is exhaustive over the three data types, so adding a data type needs a branch here.
 */
val PigeonHealthKitDataType.record: KClass<out Record>
    get() = when(this) {
        PigeonHealthKitDataType.HEIGHT -> HeightRecord::class
        PigeonHealthKitDataType.WEIGHT -> WeightRecord::class
        PigeonHealthKitDataType.WORKOUT -> ExerciseSessionRecord::class
    }

suspend fun HealthConnectClient.isPermissionGranted(permission: String): Boolean = isPermissionsGranted(setOf(permission))

/**
 * True only when every requested string is in the set of granted permissions, so an empty request
 * yields true; isPermissionGranted wraps its single string in a set and comes here.
 */
suspend fun HealthConnectClient.isPermissionsGranted(permissions: Set<String>): Boolean {
    val grantedPermissions = permissionController.getGrantedPermissions()
    return grantedPermissions.containsAll(permissions)
}
