/*
 * Holds camera capture, WebRTC stream and workout media storage limits as one value.
 */
package com.privovan.camera

import android.util.Size

data class TonalVisionConfig(
  val cameraCaptureResolution: Size,
  val webrtcVideoStreamResolution: Size,
  val cameraCaptureFps: Int,
  val webrtcVideoStreamBitrate: Int,
  val workoutVideoStorageMaxSizeBytes: Long,
  val workoutUploadStorageMaxAgeMs: Long,
)
