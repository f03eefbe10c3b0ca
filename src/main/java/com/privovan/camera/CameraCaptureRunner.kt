/*
 * Starts a camera video capturer from a feed, using the override resolution when one is set and
 * the configured size otherwise, at the configured fps, and stops and disposes it in the
 * cancellation block. A nonzero kind instead treats its argument as a LifecycleOwner and reruns
 * the kind-0 path each time that owner reaches RESUMED.
 */
package com.privovan.camera

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.privovan.companion.invokeOnCancellation

class CameraCaptureRunner(
    private val feed: CameraVideoFrameFeed,
    private val kind: Int
) {
    suspend fun run(value: Any?) {
        if (kind != 0) {
            // Runs the capture while the current lifecycle owner is resumed.
            val owner = value as LifecycleOwner?
            owner?.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // repeatOnLifecycle cancels this block when the owner drops below RESUMED, which
                // runs the capturer's stop-and-dispose cleanup.
                CameraCaptureRunner(feed, 0).run(this)
            }
            return
        }

        val capturer = try {
            feed.createVideoCapturer(feed.context)
        } catch (error: Throwable) {
            feed.log.e(error, "Failed to start camera video capturer")
            return
        }

        val resolution = feed.captureResolutionOvveride
            ?: feed.tonalVisionConfig.cameraCaptureResolution

        capturer.startCapture(
            resolution.width,
            resolution.height,
            feed.tonalVisionConfig.cameraCaptureFps
        )

        invokeOnCancellation {
            capturer.stopCapture()
            capturer.dispose()
        }
    }
}
