/*
 * Describes one recorded workout set for JSON exchange: its block and set position, movement,
 * volume, millisecond timings, and per-rep and form-feedback lists.
 */
package com.privovan.camera.upload

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Keys match property names except endTimestampMs, which is read and written under the JSON key
 * endTimestampTimeMs; every property is required.
 */
@JsonClass(generateAdapter = true)
data class WorkoutSetVideoMetadata(
    @Json(name = "blockNumber") val blockNumber: Int,
    @Json(name = "setNumber") val setNumber: Int,
    @Json(name = "movementName") val movementName: String,
    @Json(name = "movementId") val movementId: String,
    @Json(name = "volume") val volume: Float,
    @Json(name = "beginTimestampMs") val beginTimestampMs: Long,
    @Json(name = "endTimestampTimeMs") val endTimestampMs: Long,
    @Json(name = "durationMs") val durationMs: Long,
    @Json(name = "timeSyncOffsetMs") val timeSyncOffsetMs: Long,
    @Json(name = "videoRecordingStartTimeMs") val videoRecordingStartTimeMs: Long,
    @Json(name = "reps") val reps: List<WorkoutSetRepMetadata>,
    @Json(name = "formFeedbacks") val formFeedbacks: List<WorkoutSetFormFeedbackMetadata>,
)
