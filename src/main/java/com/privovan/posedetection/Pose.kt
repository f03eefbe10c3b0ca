/*
 * Holds one frame's pose landmarks with its size, mirroring, device and timing metadata, and is
 * serialized by a Moshi-generated adapter. The @Json names set the wire keys, so frameWidth,
 * frameHeight and isFrameMirrored appear under sourceImage names, and the keys mix camelCase with
 * snake_case.
 */
package com.privovan.posedetection

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only frameBrightnessLevel is nullable, and source alone has a default value.
 */
@JsonClass(generateAdapter = true)
data class Pose(
  @Json(name = "frameId") val frameId: Long,
  @Json(name = "timestamp") val timestamp: Long,
  @Json(name = "landmarks") val landmarks: Map<PoseLandmarkType, PoseLandmark>,
  @Json(name = "sourceImageWidth") val frameWidth: Int,
  @Json(name = "sourceImageHeight") val frameHeight: Int,
  @Json(name = "isSourceImageMirrored") val isFrameMirrored: Boolean,
  @Json(name = "device_info") val deviceInfo: DeviceInfo,
  @Json(name = "model_complexity") val modelComplexity: Int,
  @Json(name = "source") val source: String = "Acmemotion",
  @Json(name = "estimation_duration") val estimationDuration: Long,
  @Json(name = "source_app_version") val sourceAppVersion: String,
  @Json(name = "frame_brightness_level") val frameBrightnessLevel: Float?,
  @Json(name = "source_build_number") val sourceBuildNumber: String,
)
