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
import u0.E0_2
import u0.Q_2
import u0.W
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
val PigeonHealthKitDataType.record: KClass<*>
    get() = when(this) {
        PigeonHealthKitDataType.HEIGHT -> W::class
        PigeonHealthKitDataType.WEIGHT -> E0_2::class
        PigeonHealthKitDataType.WORKOUT -> Q_2::class
    }

suspend fun h0.b_2.isPermissionGranted(permission: String): Boolean = isPermissionsGranted(setOf(permission))

/**
 * True only when every requested string is in the set returned by o().g(), so an empty request
 * yields true; isPermissionGranted wraps its single string in a set and comes here.
 */
suspend fun h0.b_2.isPermissionsGranted(permissions: Set<String>): Boolean {
    val grantedPermissions = o().g()
    return grantedPermissions.containsAll(permissions)
}
