/*
 * Pairs a WorkoutSet with its optional Movement for Moshi serialization and exposes the set's
 * fields and movement-based flags as read-only getters. Nothing is cached: every getter reads
 * workoutSet or movement on each call, so its value always follows the wrapped objects. When
 * movement is null, the movement-based flags are false, title is null and the rep goal for weight
 * suggestions is 0.
 */
package com.privovan.trainer.lib.timelinemodel.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WorkoutSetFull(
    val workoutSet: WorkoutSet,
    val movement: Movement?
) {
    // convenience pass-throughs
    val id: String? get() = workoutSet.id
    val workoutId: String? get() = workoutSet.workoutId
    val setGroup: Int get() = workoutSet.setGroup
    val round: Int get() = workoutSet.round
    val movementId: String? get() = workoutSet.movementId
    val originalMovementId: String? get() = workoutSet.originalMovementId
    val prescribedReps: Int? get() = workoutSet.prescribedReps
    val description: String? get() = workoutSet.description
    val eccentric: Boolean get() = workoutSet.eccentric
    val chains: Boolean get() = workoutSet.chains
    val progressive: Boolean get() = workoutSet.progressive
    val warmUp: Boolean get() = workoutSet.warmUp
    val burnout: Boolean get() = workoutSet.burnout
    val sortOrder: Int get() = workoutSet.sortOrder
    val blockNumber: Int get() = workoutSet.blockNumber
    val prescribedDuration: Int? get() = workoutSet.prescribedDuration
    val repetition: Int get() = workoutSet.repetition
    val repetitionTotal: Int get() = workoutSet.repetitionTotal
    val dropSet: Boolean get() = workoutSet.dropSet
    val calibration: Boolean get() = workoutSet.calibration
    val prescribedResistanceLevel: Int? get() = workoutSet.prescribedResistanceLevel
    val spotter: Boolean get() = workoutSet.spotter
    val weightPercentage: Int get() = workoutSet.weightPercentage
    val flex: Boolean get() = workoutSet.flex
    val practice: Boolean get() = workoutSet.practice
    val autoReplacementReason: String? get() = workoutSet.autoReplacementReason
    val movementSide: Side? get() = workoutSet.movementSide

    // derived
    val title: String? get() = movement?.shortName
    /**
     * == true and ?: false both make a null movement read as false.
     */
    val isGenericMovement: Boolean get() = movement?.isGeneric == true
    val isBarMovement: Boolean get() = movement?.isBarMovement ?: false
    val isTwoSided: Boolean get() = movement?.isTwoSided ?: false
    /**
     * True only when the movement is two-sided and the set asks for both sides; a two-sided
     * movement with any other side gives false.
     */
    val isTwoSidedPrescribedForBoth: Boolean get() = movement?.isTwoSided == true && movementSide == Side.BOTH
    /**
     * Despite the name, progressive sets also count.
     */
    val isPracticeOrCalibrationSet: Boolean get() = practice || calibration || progressive
    /**
     * movement is a val of this class, so after the countReps check the compiler treats it as
     * non-null for isAlternating.
     */
    val isCountingRepsAndAlternating: Boolean get() = movement?.countReps == true && movement.isAlternating

    /**
     * The prescribed reps, or 0 when none are prescribed.
     */
    val repGoal: Int get() = prescribedReps ?: 0

    /**
     * The prescribed duration, or 0 when none is prescribed.
     */
    val durationGoal: Int get() = prescribedDuration ?: 0

    /**
     * Returns the rep goal to use for a weight suggestion.
     * It is only computed for movements that count reps; otherwise it is 0.
     */
    fun suggestedWeightRepGoal(isHIIT: Boolean): Int {
        return movement?.let {
            if (it.countReps) {
                // Receives repGoal and durationGoal with nulls already turned into 0.
                val reps = WorkoutSet.calculateRepGoalForWeightSuggestion(
                    repGoal = repGoal,
                    durationGoal = durationGoal,
                    isHIIT = isHIIT
                )
                // This return leaves suggestedWeightRepGoal directly, so the let's ?: 0 fallback
                // applies only when movement is null.
                return reps
            } else 0
        } ?: 0
    }

    /**
     * Returns a pretty string containing the block, group and round of this set and the
     * movement's short name.
     *
     * @return a prettified position string
     */
    fun workoutPositionPrettyString(): String {
        // Reads blockNumber, setGroup and round from workoutSet. With block 1, group 2, round 3
        // and no movement, it yields "Block=1 Group=2 Round=3 unknown movement".
        return "Block=${workoutSet.blockNumber} Group=${workoutSet.setGroup} Round=${workoutSet.round} ${movement?.shortName ?: "unknown movement"}"
    }
}
