package com.privovan.camera.upload

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data model for movement repetition metadata supports moshi Kotlin codegen.
 * [number] The movement rep number
 * [presentationStartTimeMs] The time offset for this rep in relation to the video it was recorded to
 * [presentationMidTimeMs] The time offset for the rep midpoint in relation to the video it was recorded to
 * [presentationEndTimeMs] The time offset for the rep end in relation to the video it was recorded to
 */
@JsonClass(generateAdapter = true)
data class WorkoutSetRepMetadata(
    @Json(name = "number") val number: Int,
    @Json(name = "presentationStartTimeMs") val presentationStartTimeMs: Long,
    @Json(name = "presentationMidTimeMs") val presentationMidTimeMs: Long,
    @Json(name = "presentationEndTimeMs") val presentationEndTimeMs: Long)
