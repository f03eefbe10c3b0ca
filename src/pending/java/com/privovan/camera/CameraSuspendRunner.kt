/*
 * Runs one suspending action chosen by an integer kind against a target whose type depends on that
 * kind, casting the target and returning the action's result. The kinds cover camera capture,
 * recording teardown, auth tokens, camera preview shutdown, a vision flow, job worker lookup,
 * batch and connection calls, and preference reading. Any kind above 16 reads the preference store
 * and falls back to an empty map when it yields no data. A target of the wrong type for its kind
 * fails the cast with ClassCastException.
 */
package com.privovan.camera

import batch.BatchScheduler
import batch.IntervalConnection
import com.privovan.companion.AppInitializer
import com.privovan.companion.auth.TonalAuthInterceptor
import com.privovan.companion.auth.TonalAuthenticator
import com.privovan.companion.invokeOnCancellation
import com.privovan.companion.p2pserver.PeerDataChannel
import com.privovan.companion.p2pserver.WebRtcClientPlugin
import camera.CameraControllerImpl
import coroutines.Coroutines
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import settings.PreferencesStore
import tasks.Tasks
import vision.VisionFlowCompletion
import app.image.VisionPipeline

class CameraSuspendRunner(
    private val kind: Int,
    private val target: Any
) {
    suspend fun run(): Any? {
        return when (kind) {
            0 -> {
                val feed = target as CameraVideoFrameFeed
                // collectLatest cancels the previous owner's capture runner whenever a new
                // lifecycle owner is emitted, so only the newest owner drives the capturer.
                feed.lifecycleOwner.collectLatest { owner -> CameraCaptureRunner(feed, 1).run(owner) }
            }
            1 -> {
                val session = target as WorkoutSetSession
                session.log.d("Stop and discarding recording for ${session.setId}")
                session.workoutVideoRecorder.cancel()
                session.poseDetectionDataLogger?.discard()
                // Clearing the logger after the discard leaves the session with no logger to write
                // to or discard a second time.
                session.poseDetectionDataLogger = null
                Unit
            }
            2 -> {
                (target as WorkoutVideoRecorder).recodingState.first(CameraCommandCoroutine(2, 0, null))
            }
            3 -> (target as AppInitializer).initialize()
            4 -> (target as TonalAuthInterceptor).authTokenProvider.getToken()
            5 -> (target as TonalAuthenticator).authTokenProvider.refreshToken()
            6 -> {
                val plugin = target as WebRtcClientPlugin
                plugin.peerConnection?.stopCameraPreview()
                Unit
            }
            7 -> {
                val channel = target as PeerDataChannel
                // The local preview is stopped only in this cancellation block, not right away.
                invokeOnCancellation { channel.stopLocalCameraPreview() }
            }
            8 -> (target as com.privovan.timelineplayer.auth.TonalAuthInterceptor).authTokenProvider.getToken()
            9 -> (target as com.privovan.timelineplayer.auth.TonalAuthenticator).authTokenProvider.refreshToken()
            10 -> {
                val pipeline = target as VisionPipeline
                // flowOn moves only the upstream aiFlow onto the given context, while the
                // completion handler and collector keep running in the caller's context.
                pipeline.source.aiFlow
                    .flowOn(lw.n0_2.a)
                    .onCompletion(VisionFlowCompletion(3, null))
                    .collect(ShortVideoAiFeatureProcessor(pipeline, 2))
            }
            11 -> {
                val controller = target as CameraControllerImpl
                // Suspends until the callback given to enqueue runs on the controller's executor,
                // then resumes with the value of future.get().
                suspendCoroutine { continuation ->
                    val future = Tasks.getJobWorker(controller.applicationContext)
                    future.enqueue({ continuation.resume(future.get()) }, controller.executor)
                }
            }
            12 -> (target as Coroutines).client.NetworkCallback()
            13 -> (target as BatchScheduler).globalBatch()
            14 -> (target as IntervalConnection).connectInterval()
            15 -> (target as lw.o_2).a0()
            // collect() with no action drains the flow only for its side effects and returns once
            // the flow completes.
            16 -> (target as Flow<*>).collect()
            else -> (target as PreferencesStore).dataStore.data.firstOrNull()?.asMap() ?: emptyMap()
        }
    }
}
