/*
 * Models one workout set decoded from JSON by Moshi, with a default on every field so that missing
 * keys still decode. Nullable prescriptions and the raw focus and side keys are turned into usable
 * values by computed getters on each read. sameSet compares a fixed subset of fields, and the
 * companion turns a time-based goal into an estimated rep count for weight suggestion.
 */
package com.privovan.trainer.lib.timelinemodel.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import kotlin.math.roundToInt

@JsonClass(generateAdapter = true)
data class WorkoutSet(
    @Json(name = "id") val id: String = "",
    @Json(name = "workoutId") val workoutId: String = "",
    @Json(name = "originalMovementId") val originalMovementId: String? = null,
    @Json(name = "movementId") val movementId: String = "",
    @Json(name = "prescribedReps") val prescribedReps: Int? = null,
    @Json(name = "prescribedDuration") val prescribedDuration: Int? = null,
    @Json(name = "blockStart") val blockStart: Boolean = false,
    @Json(name = "sortOrder") val sortOrder: Int = 0,
    @Json(name = "modelId") val modelId: String? = null,
    @Json(name = "repetition") val repetition: Int = 0,
    @Json(name = "repetitionTotal") val repetitionTotal: Int = 0,
    @Json(name = "blockNumber") val blockNumber: Int = 0,
    @Json(name = "burnout") val burnout: Boolean = false,
    @Json(name = "spotter") val spotter: Boolean = false,
    @Json(name = "eccentric") val eccentric: Boolean = false,
    @Json(name = "chains") val chains: Boolean = false,
    @Json(name = "flex") val flex: Boolean = false,
    @Json(name = "skipSetup") val skipSetup: Boolean = false,
    @Json(name = "skipDemo") val skipDemo: Boolean = false,
    @Json(name = "finalSet") val finalSet: Boolean = false,
    @Json(name = "practice") val practice: Boolean = false,
    @Json(name = "calibration") val calibration: Boolean = false,
    @Json(name = "progressive") val progressive: Boolean = false,
    @Json(name = "weightPercentage") val weightPercentage: Int = 100,
    @Json(name = "warmUp") val warmUp: Boolean = false,
    @Json(name = "focus") val focusServerKey: String = "",
    @Json(name = "setGroup") val setGroup: Int = 0,
    @Json(name = "round") val round: Int = 0,
    @Json(name = "description") val description: String? = null,
    @Json(name = "movementSide") val movementSideKey: String? = Side.BOTH.stringVal,
    @Json(name = "progressiveType") val progressiveType: String? = null,
    @Json(name = "autoReplacementReason") val autoReplacementReason: String? = null,
    @Json(name = "dropSet") val dropSet: Boolean = false,
    @Json(name = "prescribedResistanceLevel") val prescribedResistanceLevel: Int? = null
) {

    // Computed properties
    val repGoal: Int get() = prescribedReps ?: 0
    // A missing prescription reads as 0, which calculateRepGoalForWeightSuggestion treats as
    // having no rep goal.
    val durationGoal: Int get() = prescribedDuration ?: 0
    // Parsed from the stored key on every access, not cached.
    val focus: SetFocus get() = SetFocus.fromServerKey(focusServerKey)
    val movementSide: Side get() = Side.fromStringValue(movementSideKey)

    // Sets match on set group, round, movement, weight percentage and block only, so sets that
    // differ in id, repetition or flags still compare equal.
    infix fun sameSet(other: WorkoutSet): Boolean {
        return (setGroup == other.setGroup &&
                round == other.round &&
                movementId == other.movementId &&
                weightPercentage == other.weightPercentage &&
                blockNumber == other.blockNumber)
    }

    companion object {
        const val WARM_UP_WEIGHT_PERCENTAGE = 60 // weight percentage used for warm up sets
        const val STRENGTH_TRAINING_SECONDS_PER_REP = 3.5 // strength training assumes slower reps
        const val HIIT_SECONDS_PER_REP = 2.0 // HIIT assumes shorter reps
        // returns either the set rep goal or a rep goal estimated from the duration goal
        fun calculateRepGoalForWeightSuggestion(repGoal: Int, durationGoal: Int, isHIIT: Boolean): Int {
            // Any repGoal of 0 or below falls through to the duration estimate.
            return if (repGoal > 0) {
                repGoal
            } else {
                // Worked example: a durationGoal of 30 gives 30 / 2.0 = 15 reps for HIIT, and 30 /
                // 3.5 ≈ 8.57, rounded to 9, for strength training; a durationGoal of 0 gives 0.
                val secondsPerRep = if (isHIIT) HIIT_SECONDS_PER_REP else STRENGTH_TRAINING_SECONDS_PER_REP
                (durationGoal / secondsPerRep).roundToInt()
            }
        }
    }
}
