/*
 * One frame of the camera feed: the WebRTC frame, the wall-clock time it was handed on, and the
 * frame brightness last measured (0..1), or null before the first measurement or when it failed.
 */
package com.privovan.camera

import org.webrtc.VideoFrame

data class CameraFrame(
    val videoFrame: VideoFrame,
    val timestampMs: Long,
    val brightness: Float?,
)
