/*
 * Moshi model with two required string fields, workoutName and filePath.
 */
package com.privovan.companion

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SaveWorkoutTimeLapseRequest(
  @Json(name = "workoutName") val workoutName: String,
  @Json(name = "filePath") val filePath: String,
)
