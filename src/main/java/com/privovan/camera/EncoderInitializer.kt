/*
 * Builds a VideoEncoder sized to a frame from the recorder's feed, stores it in the shared
 * reference, and hands it to the recorder to run.
 */
package com.privovan.camera

import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

suspend fun CoroutineScope.initializeEncoder(
    recorder: WorkoutVideoRecorder,
    encoderRef: Ref.ObjectRef<VideoEncoder?>
) {
    recorder.log.d("Initializing encoder")
    val outputFile = recorder.initializeOutputFile()
    // Suspends until a frame arrives, because its width and height size the encoder.
    val frameSource = recorder.videoFrameFeed.awaitFrame()
    val encoder = VideoEncoder(
        recorder,
        outputFile,
        frameSource.videoFrame.rotatedWidth,
        frameSource.videoFrame.rotatedHeight
    )
    recorder.log.d("Encoder has been initialized")
    encoderRef.element = encoder
    encoderRef.element?.let { encoder ->
        recorder.runEncoder(encoder)
    }
}
