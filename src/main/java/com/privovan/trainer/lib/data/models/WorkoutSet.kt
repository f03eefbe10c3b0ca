/*
 * Holds one set of a workout as an immutable record that Moshi reads and writes as JSON. Every
 * property has a default, so JSON that lacks a field still decodes.
 */
package com.privovan.trainer.lib.data.models

import com.squareup.moshi.JsonClass

/**
 * Moshi's code generator builds the adapter for this class at compile time instead of reading it
 * by reflection.
 */
@JsonClass(generateAdapter = true)
data class WorkoutSet(
    val id: String = "",
    val workoutId: String = "",
    val originalMovementId: String? = null,
    val movementId: String = "",
    val prescribedReps: Int? = null,
    val prescribedDuration: Int? = null,
    val blockStart: Boolean = false,
    val sortOrder: Int = 0,
    val modelId: String? = null,
    val repetition: Int = 0,
    val repetitionTotal: Int = 0,
    val blockNumber: Int = 0,
    val burnout: Boolean = false,
    val spotter: Boolean = false,
    val eccentric: Boolean = false,
    val chains: Boolean = false,
    val flex: Boolean = false,
    val skipSetup: Boolean = false,
    val skipDemo: Boolean = false,
    val finalSet: Boolean = false,
    val practice: Boolean = false,
    val calibration: Boolean = false,
    val weightPercentage: Int = 100,
    val warmUp: Boolean = false,
) {
    /**
     * An empty companion lets extension functions be declared on WorkoutSet.Companion.
     */
    companion object
}
