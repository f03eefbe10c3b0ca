/*
 * The camera preview's frame size, rotation and mirroring, the camera's horizontal angle and the
 * rectangle the pose was detected in, as the form camera's preview-info stream sends them
 * (written from CameraPreviewInfoJsonAdapter and the callers that build it; missing from the
 * tree). The angle and the rectangle default to 0.
 */
package com.privovan.camera

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CameraPreviewInfo(
    val width: Int,
    val height: Int,
    val rotation: Int,
    val isFlipped: Boolean,
    val horizontalAngle: Float = 0f,
    val poseRectLeft: Float = 0f,
    val poseRectTop: Float = 0f,
    val poseRectRight: Float = 0f,
    val poseRectBottom: Float = 0f,
)
