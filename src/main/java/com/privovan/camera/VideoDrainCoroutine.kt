/*
 * Runs a recorder's encoder work as a suspend loop, chosen by mode, that ends only through
 * cancellation or an exception.
 */
package com.privovan.camera

import kotlinx.coroutines.yield

// Mode 1 feeds camera frames to the encoder; any other mode keeps draining it until cancelled.
internal class VideoDrainCoroutine(
    private val mode: Int,
    private val recorder: WorkoutVideoRecorder,
    private val encoder: VideoEncoder,
) {
    suspend fun run() = when (mode) {
        1 -> recorder.videoFrameFeed.observeUntilCanceled { frame -> encoder.queueFrame(frame) }
        else -> try {
            while (true) {
                encoder.drain(false)
                // Without this suspension point the endless loop would never observe cancellation.
                yield()
            }
        } catch (t: Throwable) {
            recorder.log.d("Draining encoder stopped")
            // Rethrown after logging so cancellation still reaches the caller.
            throw t
        }
    }
}
