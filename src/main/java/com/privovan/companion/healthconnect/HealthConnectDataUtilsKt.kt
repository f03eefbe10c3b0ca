/*
 * Converts workout category names into integer exercise type codes and defines one top-level
 * tonalDevice value built once.
 */
@file:JvmName("HealthConnectDataUtilsKt")

package com.privovan.companion.healthconnect

import androidx.health.connect.client.records.metadata.Device

// Maps a workout category to an exercise type code; unmatched categories map to 0.
fun String.exerciseType(isOffTonal: Boolean): Int {
    // Matching is exact and case-sensitive, so "Strength" falls to else and gives 0; recovery is
    // the only category whose code depends on isOffTonal, giving 71 when true and 0 when false.
    return when (this) {
        "bootcamp" -> 10
        "cardio" -> 0
        "warmUp" -> 0
        "strength" -> 70
        "golf" -> 70
        "recovery" -> if (isOffTonal) 71 else 0
        "mobility" -> 0
        "barre" -> 0
        "pilates" -> 48
        "preAndPostnatal" -> 0
        "meditation" -> 33
        "yoga" -> 83
        "highIntensity" -> 36
        "kickboxing" -> 11
        "boxing" -> 11
        "theragun" -> 71
        "sportPerformance" -> 0
        "cardioDance" -> 16
        "familyFitness" -> 0
        else -> 0
    }
}

val tonalDevice = Device(0, "Example Fitness Co.", null)
