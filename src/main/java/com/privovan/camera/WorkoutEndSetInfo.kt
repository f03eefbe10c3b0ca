/*
 * Holds the summary of one finished workout set, which a Moshi-generated adapter turns into JSON
 * or reads back from it.
 */
package com.privovan.camera

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Two properties use JSON keys that differ from their names: setActivityId maps to setId and
 * endTimestampMs maps to endTimestampTimeMs, so the Json names, not the property names, fix the
 * wire format.
 */
@JsonClass(generateAdapter = true)
data class WorkoutEndSetInfo(
    // Block information
    @Json(name = "blockNumber")
    val blockNumber: Int,
    @Json(name = "setNumber")
    val setNumber: Int,
    @Json(name = "setId")
    val setActivityId: String,

    // Movement & workout information
    @Json(name = "movementId")
    val movementId: String,
    @Json(name = "movementName")
    val movementName: String,
    @Json(name = "workoutActivityId")
    val workoutActivityId: String,

    @Json(name = "volume")
    val volume: Float,

    // Set timing information in milliseconds.
    @Json(name = "beginTimestampMs")
    val beginTimestampMs: Long,
    @Json(name = "endTimestampTimeMs")
    val endTimestampMs: Long,
    @Json(name = "durationMs")
    val durationMs: Long,

    // Time synchronization offset
    @Json(name = "timeSyncOffsetMs")
    val timeSyncOffsetMs: Long,

    // Rep stats
    @Json(name = "reps")
    val reps: List<WorkoutSetRepStats>,

    // Form feedback data
    @Json(name = "formFeedbacks")
    val formFeedbacks: List<WorkoutSetFormFeedback>,
)
