/*
 * An immutable record of an id, optional workout, info video, movement and user ids, a timestamp
 * and an approximate duration; every field has a default.
 */
package com.privovan.trainer.lib.data.models

data class TimelineMeta(
    val id: String = "",
    val workoutId: String? = null,
    val infoVidId: String? = null,
    val movementId: String? = null,
    val timestamp: Long = 0L,
    val approximateDuration: Long = 0L,
    val userId: String? = null
) {
    companion object {}

    /**
     * Prints all seven fields under the label Timeline.
     */
    override fun toString(): String {
        return "Timeline(id=$id, workoutId=$workoutId, infoVidId=$infoVidId, " +
                "movementId=$movementId, timestamp=$timestamp, " +
                "approximateDuration=$approximateDuration, userId=$userId)"
    }
}
