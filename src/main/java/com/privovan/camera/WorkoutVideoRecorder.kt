/*
 * Records a workout video into a local file through a VideoEncoder that runs on a dedicated
 * single-thread dispatcher. One MutableStateFlow of CameraMarker states drives the work. start
 * moves Idle or Failed to Initializing and launches a job that builds the encoder at the size of
 * the next frame, switches to Started, feeds and drains it until Stopped, then finalizes and
 * publishes Completed with the file and its time segments. pause, resume and stop only rewrite the
 * state (startRecording applies pause and resume to the encoder), and stop then waits for a terminal
 * state. When the job ends, the encoder is released, any failure is recorded and the dispatcher is
 * closed.
 */
package com.privovan.camera

import android.content.Context
import com.privovan.companion.timber
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import org.webrtc.EglBase

/** Creates video recorder to record workout session from the videoFrameFeed into a local file. */
class WorkoutVideoRecorder(
    private val context: Context,
    val sharedEglContext: EglBase,
    internal val videoFrameFeed: CameraVideoFrameFeed,
) {
    /**
     * Holds the possible values of recodingState; Started, Paused, Resumed and Stopped carry the
     * live encoder, so each transition keeps a handle to it.
     */
    class State {
        // Encoder states. Initializing --> Start --> Stop --> Completed.
        object Idle : CameraMarker
        object Initializing : CameraMarker
        class Started(val encoder: VideoEncoder) : CameraMarker
        class Paused(val encoder: VideoEncoder) : CameraMarker
        class Resumed(val encoder: VideoEncoder) : CameraMarker
        class Stopped(val encoder: VideoEncoder) : CameraMarker
        class Failed(val error: Throwable) : CameraMarker
        class Completed(val videoRecording: VideoRecording) : CameraMarker
    }

    /**
     * Set by start and cancelled by cancel, or by stop when stopping fails.
     */
    private var encoderJob: Job? = null

    val log by timber("WorkoutVideoRecorder")

    /**
     * [Executors.newSingleThreadExecutor] creates new stand-alone thread, so it is OK to
     * close it once the encoder is stopped.
     */
    private var encoderDispatcher: ExecutorCoroutineDispatcher = newEncoderDispatcher()

    private fun newEncoderDispatcher(): ExecutorCoroutineDispatcher =
        Executors.newSingleThreadExecutor { runnable -> Thread(runnable, "EncoderDispatcher") }
            .asCoroutineDispatcher()

    /**
     * Flow of state changes. State flow is initialized with [State.Idle] which is receive first when a
     * subscriber collects this flow.
     */
    internal val recodingState = MutableStateFlow<CameraMarker>(State.Idle)

    /**
     * A StateFlow conflates values, so an observer may miss quickly replaced states and see only
     * the latest.
     */
    val status: Flow<VideoRecordingStatus> = recodingState.asStateFlow().map { it.status }

    fun start(coroutineScope: CoroutineScope) {
        // getAndUpdate swaps and returns the previous value atomically, so only one concurrent
        // caller sees Idle or Failed and goes on; the others see Initializing or later and return.
        val curr =
            recodingState.getAndUpdate { curr ->
                when (curr) {
                    State.Idle,
                    is State.Failed -> State.Initializing
                    else -> curr
                }
            }
        if (curr != State.Idle && curr !is State.Failed) {
            log.w("Encoder has been started already")
            return
        }
        // Read by the completion handler; it stays null if the job ends before VideoEncoder is
        // built, and then nothing is released.
        val encoderRef = Ref.ObjectRef<VideoEncoder?>()

        // A previous run closes its own dispatcher when it ends, so a restart gets a fresh one.
        if (curr is State.Failed) encoderDispatcher = newEncoderDispatcher()
        val dispatcher = encoderDispatcher
        val job = coroutineScope.launch(dispatcher) {
            initializeEncoder(this@WorkoutVideoRecorder, encoderRef)
        }
        encoderJob = job
        // Release the encoder synchronously once the job completes, whatever the outcome.
        job.invokeOnCompletion { throwable ->
            encoderRef.element?.let { releasedEncoder ->
                runCatching { releasedEncoder.codec.release() }
                runCatching { releasedEncoder.muxer.release() }
                runCatching { releasedEncoder.eglRenderer.release() }
                releasedEncoder.recorder.log.d("Encoder has been released")
            }
            // Runs after the release, so a failed state is published only once the resources are
            // freed; a normal completion leaves the state that stopEncoder set.
            if (throwable != null) {
                onEncoderFailed(throwable)
            }
            // Runs on every outcome, so the encoder thread ends with the job.
            dispatcher.close()
        }
    }

    /**
     * On JVM a timeout from withTimeout is a CancellationException, so it is not logged as an
     * error, but it still cancels the job and is rethrown.
     */
    suspend fun stop(): VideoRecording {
        return runCatching { stopAndAwaitCompletion() }
            .onFailure { throwable ->
                if (throwable !is CancellationException) {
                    log.e(throwable, "Failed to stop encoder")
                }
            }
            .onFailure {
                // On failure the encoder job is canceled.
                encoderJob?.cancel()
            }
            .getOrThrow()
    }

    /**
     * The completion handler gets this exception, and onEncoderFailed records it as Failed and
     * logs only a warning.
     */
    fun cancel() {
        encoderJob?.cancel(CancellationException("Video recording has been canceled"))
    }

    /**
     * The leading slash in the child path is joined under cacheDir, so every start overwrites the
     * same vision/workout.mp4 after creating its folder.
     */
    internal fun initializeOutputFile(): File {
        val file = File(context.cacheDir, "/vision/workout.mp4")
        if (file.exists()) {
            file.delete()
        }
        file.parentFile?.mkdirs()
        return file
    }

    /**
     * Setting Stopped wakes startRecording's collector; Initializing becomes Failed because no
     * encoder exists yet, and startRecording's check will then fail.
     */
    suspend fun stopAndAwaitCompletion(): VideoRecording {
        recodingState.update { curr ->
            when (curr) {
                State.Idle -> curr
                State.Initializing ->
                    State.Failed(CancellationException("Encoder canceled during initializtion"))
                is State.Started -> State.Stopped(curr.encoder)
                is State.Paused -> State.Stopped(curr.encoder)
                is State.Resumed -> State.Stopped(curr.encoder)
                is State.Stopped,
                is State.Completed,
                is State.Failed -> curr
                else -> curr
            }
        }
        // Waits at most 5000 ms for Completed, Idle or Failed; otherwise a
        // TimeoutCancellationException is thrown.
        val result = withTimeout(5000L) {
            recodingState.first { curr ->
                when (curr) {
                    is State.Completed,
                    is State.Idle,
                    is State.Failed -> true
                    is State.Initializing,
                    is State.Paused,
                    is State.Resumed,
                    is State.Started,
                    is State.Stopped -> false
                    else -> false
                }
            }
        }
        return when (result) {
            is State.Idle -> throw IllegalStateException("Encoder hasn't started yet")
            is State.Completed -> result.videoRecording
            is State.Failed -> throw result.error
            else -> error("Oops, should never reach non expected state $result")
        }
    }

    /**
     * Only Started or Resumed can pause; any other state is left as is, and only the state changes
     * here.
     */
    fun pause() {
        recodingState.update { curr ->
            when (curr) {
                is State.Started -> State.Paused(curr.encoder)
                is State.Resumed -> State.Paused(curr.encoder)
                else -> curr
            }
        }
    }

    /**
     * Only Paused moves to Resumed; in other states the call does nothing.
     */
    fun resume() {
        recodingState.update { curr ->
            when (curr) {
                is State.Paused -> State.Resumed(curr.encoder)
                else -> curr
            }
        }
    }

    internal suspend fun runEncoder(encoder: VideoEncoder) {
        coroutineScope {
            // Fails when stop or a failure has already replaced Initializing, and then the job
            // ends without encoding; otherwise it feeds, drains, pauses and stops the encoder.
            startRecording(this@WorkoutVideoRecorder, encoder)
        }
    }

    /**
     * The final drain runs before the codec and muxer stop; their stop errors are only logged, so
     * Completed is still published.
     */
    internal suspend fun stopEncoder(encoder: VideoEncoder) {
        log.d("Stop encoder, final drain")
        encoder.drain(true)
        val segments = encoder.segments
        runCatching { encoder.codec.stop() }
            .onFailure { encoder.recorder.log.w(it, "Failed to stop media codec") }
        runCatching { encoder.muxer.stop() }
            .onFailure { encoder.recorder.log.w(it, "Failed to stop media muxer") }
        encoder.isRunning = false
        // A last segment starting at 1000 and closed at a stop time of 6000 becomes 1000..6000;
        // the earlier segments are kept unchanged.
        encoder.recorder.log.d("Encoder has been stopped")
        // Close the last recorded segment at the current time.
        segments.removeLastOrNull()?.let { lastSegment ->
            segments.add(lastSegment.first..System.currentTimeMillis())
        }
        // require throws if the state is no longer Stopped, for example after a cancel set Failed,
        // and that fails the job instead of publishing Completed.
        recodingState.update { curr ->
            require(curr is State.Stopped) {
                "Failed to stop encoder, expected state ${State.Stopped::class} but was ${curr::class}"
            }
            State.Completed(VideoRecording(encoder.outputFile, segments))
        }
    }

    /**
     * Failed and Completed are kept, so a late failure never replaces a finished recording or the
     * first error.
     */
    private fun onEncoderFailed(t: Throwable) {
        recodingState.update { curr ->
            when (curr) {
                is State.Failed,
                is State.Completed -> curr
                else -> State.Failed(t)
            }
        }
        // The log follows the stored error, which may be an earlier failure rather than t.
        when (val state = recodingState.value) {
            is State.Failed ->
                if (state.error is CancellationException) {
                    log.w("Encoding has been canceled")
                } else {
                    log.e(t, "Failure during encoding")
                }
            else -> Unit
        }
    }

    /**
     * Initializing is shown as Idle; InProgress carries the start time of the latest segment.
     */
    private val CameraMarker.status: VideoRecordingStatus
        get() = when (this) {
            State.Initializing,
            State.Idle -> VideoRecordingStatus.Idle
            is State.Started -> VideoRecordingStatus.InProgress(encoder.segments.last().first)
            is State.Paused -> VideoRecordingStatus.Paused
            is State.Resumed -> VideoRecordingStatus.InProgress(encoder.segments.last().first)
            is State.Stopped,
            is State.Completed -> VideoRecordingStatus.Completed
            is State.Failed -> VideoRecordingStatus.Failed
            else -> VideoRecordingStatus.Idle
        }
}
