/*
 * Pairs a workout set with its movement, which may be null.
 */
package com.privovan.trainer.lib.data.models

data class WorkoutSetFull(
    val workoutSet: WorkoutSet,
    val movement: Movement?
) {
    companion object
}
