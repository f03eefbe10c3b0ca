/*
 * Holds one form feedback message for a rep, with its timestamp, as a Moshi JSON object.
 */
package com.privovan.camera

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WorkoutSetFormFeedback(
    @Json(name = "repNumber")
    val repNumber: Int,
    @Json(name = "timestampMs")
    val timestampMs: Long,
    @Json(name = "feedback")
    val feedback: String
)
