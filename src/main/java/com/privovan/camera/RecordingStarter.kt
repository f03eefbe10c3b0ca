/*
 * Starts a recording by moving the recorder from Initializing to Started, then launches two child
 * coroutines in this scope: one drains the encoder over and over, and one queues each frame from
 * the feed into it. It then follows the recorder's state. Pause and resume change the encoder's
 * timing and segment list under its lock and ask the codec for a sync frame. Stopped cancels and
 * joins both children before the encoder is stopped.
 */
package com.privovan.camera

import android.os.Bundle
import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

suspend fun CoroutineScope.startRecording(
    recorder: WorkoutVideoRecorder,
    encoder: VideoEncoder
) {
    // The check runs inside update, so starting from any state other than Initializing throws
    // IllegalArgumentException and leaves the state unchanged.
    recorder.recodingState.update { currentStage ->
        require(currentStage == WorkoutVideoRecorder.State.Initializing) {
            "Failed to start encoder, expected ${WorkoutVideoRecorder.State.Initializing} state but was $currentStage"
        }
        WorkoutVideoRecorder.State.Started(encoder)
    }
    recorder.log.d("Start draining encoder")
    // The loop ends only when cancelled, and the finally block logs that; yield lets other
    // coroutines in the scope run between drain calls.
    val drainEncoder = launch {
        try {
            while (true) {
                encoder.drain(false)
                yield()
            }
        } finally {
            recorder.log.d("Draining encoder stopped")
        }
    }
    recorder.log.d("Start feeding encoder")
    val feedEncoder = launch {
        recorder.videoFrameFeed.observeUntilCanceled { frame -> encoder.queueFrame(frame) }
    }
    // collectLatest drops the block for an older state when a newer one arrives; the pause and
    // resume blocks never suspend, so only the Stopped branch can be cut short.
    recorder.recodingState.collectLatest { state ->
        when (state) {
            is WorkoutVideoRecorder.State.Paused -> {
                synchronized(encoder.lock) {
                    encoder.recorder.log.d("Pause encoder")
                    encoder.isPaused = true
                    // Timestamps are kept in microseconds
                    encoder.pauseStartedAtUs.set(SystemClock.elapsedRealtimeNanos() / 1000)
                    val lastSegment = encoder.segments.removeLastOrNull()
                    if (lastSegment != null) {
                        // The open range is closed: it runs from its start to the current
                        // wall-clock milliseconds; nothing is added while the list is empty.
                        encoder.segments.add(LongRange(lastSegment.first, System.currentTimeMillis()))
                    }
                    // Ask the codec for a sync frame
                    val bundle = Bundle()
                    bundle.putInt("request-sync", 0)
                    encoder.codec.setParameters(bundle)
                }
            }
            is WorkoutVideoRecorder.State.Resumed -> {
                synchronized(encoder.lock) {
                    encoder.recorder.log.d("Resume encoder")
                    // Paused at 5,000,000 µs and resumed at 7,500,000 µs adds 2,500,000 µs to the
                    // running pause total.
                    encoder.pausedDurationUs.addAndGet(
                        SystemClock.elapsedRealtimeNanos() / 1000 - encoder.pauseStartedAtUs.get()
                    )
                    // Each resume opens a new segment from now, with Long.MAX_VALUE as its end.
                    encoder.segments.add(LongRange(System.currentTimeMillis(), Long.MAX_VALUE))
                    encoder.isPaused = false
                    val bundle = Bundle()
                    bundle.putInt("request-sync", 0)
                    encoder.codec.setParameters(bundle)
                }
            }
            is WorkoutVideoRecorder.State.Stopped -> {
                // Both children are joined before stopEncoder runs, so no frame is queued or
                // drained while the encoder stops.
                feedEncoder.cancelAndJoin()
                drainEncoder.cancelAndJoin()
                recorder.stopEncoder(state.encoder)
            }

            else -> {}
        }
    }
}
