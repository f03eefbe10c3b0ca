/*
 * Creates a camera capturer and starts it at the configured fps, using the override resolution
 * when set and the configured one otherwise; the capturer is stopped and disposed when the calling
 * coroutine is canceled.
 */
package com.privovan.camera

import com.privovan.companion.invokeOnCancellation

internal suspend fun CameraVideoFrameFeed.startVideoCapture()
{
    val capturer = try {
        createVideoCapturer(context)
    } catch (e: Throwable) {
        // If creation fails, the error is logged and capture does not start.
        log.e(e, "Failed to start camera video capturer")
        return
    }

    val resolution = captureResolutionOvveride ?: tonalVisionConfig.cameraCaptureResolution

    capturer.startCapture(
            resolution.width,
            resolution.height,
            tonalVisionConfig.cameraCaptureFps,
    )

    invokeOnCancellation {
        capturer.stopCapture()
        capturer.dispose()
    }
}
