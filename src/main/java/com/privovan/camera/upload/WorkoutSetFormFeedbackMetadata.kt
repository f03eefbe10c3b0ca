package com.privovan.camera.upload

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data model for form feedback metadata supports moshi Kotlin codegen.
 * [repNumber] The movement rep number
 * [feedback] The form feedback
 * [presentationTimeMs] The time which the feedback was shown to the user
 */
@JsonClass(generateAdapter = true)
data class WorkoutSetFormFeedbackMetadata(
    @Json(name = "repNumber") val repNumber: Int,
    @Json(name = "feedback") val feedback: String,
    @Json(name = "presentationTimeMs") val presentationTimeMs: Long)
