/*
 * Provides builders for read and write permission values, a mapping from data types to record
 * classes, and suspend checks against the permissions a c_2 client reports as granted.
 */
@file:JvmName("HealthConnectPermissionsKt")

package com.privovan.companion.healthconnect

import c3.c_2
import com.privovan.pigeons.HealthConnectIntegration
import kotlin.reflect.KClass
import n3.e2_2
import n3.p0_2
import n3.u0_2

fun createReadPermission(record: HealthConnectIntegration.PigeonHealthConnectRecord): HealthConnectIntegration.PigeonHealthConnectPermission =
    HealthConnectIntegration.PigeonHealthConnectPermission.Builder()
        .setAccessType(HealthConnectIntegration.PigeonHealthConnectAccessType.READ)
        .setRecord(record)
        .build()

fun createWritePermission(record: HealthConnectIntegration.PigeonHealthConnectRecord): HealthConnectIntegration.PigeonHealthConnectPermission =
    HealthConnectIntegration.PigeonHealthConnectPermission.Builder()
        .setAccessType(HealthConnectIntegration.PigeonHealthConnectAccessType.WRITE)
        .setRecord(record)
        .build()

/**
 * WEIGHT, HEIGHT and WORKOUT resolve to the same classes that HealthConnectPermissions uses for
 * WEIGHT, HEIGHT and EXERCISE_SESSION.
 */
fun HealthConnectIntegration.PigeonHealthKitDataType.getRecord(): KClass<*> {
    return when (this) {
        HealthConnectIntegration.PigeonHealthKitDataType.WEIGHT -> e2_2::class
        HealthConnectIntegration.PigeonHealthKitDataType.HEIGHT -> u0_2::class
        HealthConnectIntegration.PigeonHealthKitDataType.WORKOUT -> p0_2::class
    }
}

/**
 * Wraps the single string in a one-element set and defers to the set check.
 */
suspend fun c_2.isPermissionGranted(permission: String): Boolean {
    return isPermissionsGranted(setOf(permission))
}

/**
 * Queries D().q() on every call with no caching; an empty permissions set always returns true,
 * because containsAll of nothing holds.
 */
suspend fun c_2.isPermissionsGranted(permissions: Set<String>): Boolean {
    val granted = D().q()
    return granted.containsAll(permissions)
}
