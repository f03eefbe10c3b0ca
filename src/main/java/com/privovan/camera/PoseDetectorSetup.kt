/*
 * Runs one pose-detection session inside a channel producer. It creates a vendor detector on a new
 * EGL holder and forwards that detector's poses into the channel. It feeds the detector camera
 * frames until the producer is cancelled, then stops the detector and releases the renderer.
 */
package com.privovan.camera

import com.privovan.posedetection.Pose
import com.privovan.posedetection.VendorPoseDetectorProvider
import egl.EglRendererHolder
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PoseDetectorSetup(private val detector: PoseDetector) {

    suspend operator fun ProducerScope<Pose>.invoke() {
        val eglHolder = EglRendererHolder(detector.sharedEglContext)

        val vendorPoseDetector = try {
            VendorPoseDetectorProvider.createPoseDetector(detector.context, eglHolder)
        } catch (ex: Exception) {
            detector.log.e(ex, "Failed to initialize pose detector")
            runCatching { eglHolder.renderer.release() }
            // When creation fails, nothing is sent and the producer body ends.
            return
        }

        // Forward every pose from the vendor detector to this producer
        launch {
            vendorPoseDetector.poseFlow.collect { posePrediction ->
                send(posePrediction)
            }
        }

        try {
            detector.cameraVideoFrameFeed.observeUntilCanceled { cameraFrame ->
                try {
                    vendorPoseDetector.submitGpuFrame(
                        cameraFrame.videoFrame.rotatedWidth,
                        cameraFrame.videoFrame.rotatedHeight,
                        cameraFrame.timestampMs,
                        cameraFrame,
                    )
                } finally {
                    // Released even when submitGpuFrame throws.
                    cameraFrame.videoFrame.release()
                }
            }
        } finally {
            // NonCancellable lets the stop call run even though the coroutine is already
            // cancelled.
            withContext(NonCancellable) {
                vendorPoseDetector.runCatching { stop() }
            }
            runCatching {
                runCatching { eglHolder.renderer.release() }
            }
        }
    }
}
