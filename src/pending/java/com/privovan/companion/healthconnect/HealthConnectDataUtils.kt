/*
 * Builds one shared top-level value and maps workout category strings to exercise type codes; any
 * unlisted or empty string falls through to 0.
 */
package com.privovan.companion.healthconnect

val tonalDevice = v0.b_2(0, "Example Devices Corp.", null)

// Maps a workout category to a Health Connect exercise type code; 0 where none applies.
fun String.exerciseType(isOffTonal: Boolean): Int {
    return when (this) {
        "warmUp" -> 0
        "recovery" -> if (isOffTonal) 71 else 0
        "preAndPostnatal" -> 0
        "barre" -> 0
        "mobility" -> 0
        "sportPerformance" -> 0
        "cardio" -> 0
        "familyFitness" -> 0

        "bootcamp" -> 10
        "meditation" -> 33
        "strength" -> 70
        "boxing" -> 11
        "golf" -> 70
        "yoga" -> 83
        "cardioDance" -> 16
        "highIntensity" -> 36
        "theragun" -> 71
        "pilates" -> 48
        "kickboxing" -> 11
        else -> 0
    }
}
