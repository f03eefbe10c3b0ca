/*
 * Packs many small suspend function bodies into one class: the constructor's kind picks a branch
 * of invoke, which casts the captured value, the bound value and the call argument to the types
 * that branch needs. The branches cover camera frame observers, pose logging, time-lapse bitmap
 * encoding, restoring pending uploads, JSON conversion for the camera plugin, launching app
 * initializers, disposing a peer connection, bridges between coroutines and blocking threads, and
 * adding zip entries. An instance keeps no mutable state of its own, so all shared state lives in
 * the captured objects. Passing a value of the wrong type for a kind fails with ClassCastException
 * at the cast.
 */
package com.privovan.camera

import android.graphics.Bitmap
import com.privovan.camera.upload.UploadLambda
import com.privovan.camera.upload.WorkoutSetActivityRecordingUpload
import com.privovan.camera.upload.WorkoutSetActivityRecordingUploaderImpl
import com.privovan.companion.AppInitializer
import com.privovan.companion.FormCameraPlugin
import com.privovan.companion.ShareStoriesPlugin
import com.privovan.companion.TonalApplication
import com.privovan.companion.flutter.MethodCallScope
import com.privovan.companion.p2pserver.WebRtcPeerConnection
import com.privovan.posedetection.Pose
import java.util.concurrent.CancellationException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Suspend lambdas sharing one class; [kind] selects the body. [captured] and [bound] are the
 * captured values, and the invocation argument is used where no [bound] value is captured.
 */
@Suppress("UNCHECKED_CAST")
@OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
class CameraSuspendLambda(private val kind: Int, private val captured: Any?, private val bound: Any? = null) :
    suspend (Any?) -> Any? {
    /**
     * Side-effect branches return Unit, while kinds 4, 5, 8, 12, 13, 14 and 15 return a computed
     * value, and any kind above 15 falls to the zip branch.
     */
    override suspend fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                (bound as CameraVideoFrameFeed).let {
                    (it.videoFrameObservers as MutableCollection<Any?>).remove(captured)
                }
                // Unlike kinds 1, 2 and 6, this branch ignores arg and uses only the captured
                // observer and the bound feed.
                Unit
            }
            1 -> {
                (captured as PoseDetectionDataLogger).log(arg as Pose)
                Unit
            }
            2 -> {
                val encoder = (captured as TimeLapseEncoder)
                // trySend never suspends, so a full or closed channel drops this bitmap instead of
                // waiting.
                val sendResult = encoder.commandChannel.trySend(TimeLapseEncoder.Command.EncodeBitmap(arg as Bitmap))
                if (sendResult.isFailure) {
                    // This is null when the channel was merely full, so the error is then logged
                    // without a cause.
                    val exception = sendResult.exceptionOrNull()
                    encoder.log.e(exception, "Failed to encode overlay bitmap")
                }
                Unit
            }
            3 -> {
                val uploader = (captured as WorkoutSetActivityRecordingUploaderImpl)
                // Each matching file is handled on its own, so one bad file does not stop the rest
                // from being restored.
                for (file in uploader.uploadWorkingFolder.walk().filter(UploadLambda(6))) {
                    val exception = runCatching {
                        // A null parse result makes requireNotNull throw, and that error takes the
                        // same failure path as a failed upload.
                        val upload = requireNotNull(uploader.workoutFileUploadJsonAdapter.fromJson(file.readText()))
                            as WorkoutSetActivityRecordingUpload
                        uploader.upload(upload.userId, upload.setActivityId)
                    }.exceptionOrNull()
                    if (exception != null) {
                        // A file with no parent folder is skipped without cleanup or logging.
                        val parentFile = file.parentFile ?: continue
                        // For example, a failed "abc.json" deletes the files that share the base
                        // name "abc" in the same folder.
                        uploader.deleteAllUploadFiles(parentFile, file.nameWithoutExtension)
                        uploader.log.w(exception, "Failed to restore upload for $file")
                    }
                }
                Unit
            }
            4 -> {
                (bound as FormCameraPlugin).let {
                    // The adapter's JSON output is the value returned by invoke.
                    it.cameraPreviewInfoAdapter.toJson(captured as CameraPreviewInfo)
                }
            }
            5 -> {
                (bound as FormCameraPlugin).let {
                    it.poseJsonAdapter.toJsonValue(captured as Pose)
                }
            }
            6 -> {
                val scope = arg as MethodCallScope
                // Only a success is reported, because an exception from checkInstalledApps
                // propagates out of invoke.
                scope.reportSuccess((captured as ShareStoriesPlugin).checkInstalledApps(scope.activity))
                Unit
            }
            7 -> {
                val coroutineScope = arg as CoroutineScope
                val application = captured as TonalApplication
                for (initializer: AppInitializer in application.initializers.get()) {
                    // Each initializer runs as its own child of the given scope, so they run
                    // concurrently and the coroutine name shows which one it is.
                    coroutineScope.launch(CoroutineName("Initializer:" + initializer.javaClass.simpleName)) {
                        initializer.initialize()
                    }
                }
                Unit
            }
            8 -> {
                val connection = captured as WebRtcPeerConnection
                // Errors from dispose are caught, and the Result wrapping them is returned instead
                // of Unit.
                runCatching { connection.peerConnection.dispose() }
            }
            9 -> {
                val capturedValue0 = (captured as h.m_2)
                (bound as h.l_2).let {
                    it.p?.invoke(capturedValue0.b)
                    it.q?.invoke(capturedValue0.c)
                }
                Unit
            }
            10 -> {
                val coroutineScope = arg as CoroutineScope
                val capturedValue0 = (captured as h4.p_2)
                capturedValue0.a.let {
                    // When d is below the threshold, the scope's context is cancelled rather than
                    // calling a.
                    if ((it as h4.u_2).d >= h4.n_2.INITIALIZED) it.a(capturedValue0)
                    else coroutineScope.coroutineContext.cancel(null)
                }
                Unit
            }
            11 -> throw NullPointerException()
            12 -> {
                val context = (arg as CoroutineScope).coroutineContext
                val capturedLambda0 = (captured as st.a_2)
                // Runs the block so that cancellation of the job interrupts the current thread.
                try {
                    val threadState = lw.a2_2()
                    threadState.f = lw.c0_2.u(lw.c0_2.r(context), true, threadState)
                    val stateUpdater = lw.a2_2.g
                    while (true) {
                        val state = stateUpdater.get(threadState)
                        if (state != 0) {
                            if (state != 2 && state != 3) {
                                lw.a2_2.m(state)
                            }
                        } else if (!stateUpdater.compareAndSet(threadState, state, 0)) {
                            continue
                        }
                        try {
                            // The return leaves the loop on the first pass that gets past the
                            // state check, and the finally step runs whether the block returns or
                            // throws.
                            return capturedLambda0.invoke()
                        } finally {
                            threadState.l()
                        }
                    }
                } catch (e: InterruptedException) {
                    // An interrupt caused by cancellation reaches the caller as a
                    // CancellationException, with the InterruptedException kept as its cause.
                    throw CancellationException("Blocking call was interrupted due to parent cancellation")
                        .initCause(e)
                }
            }
            13 -> {
                val interceptor = (arg as CoroutineScope).coroutineContext[ContinuationInterceptor]!!
                val block = captured as suspend CoroutineScope.() -> Any?
                val deferred = CompletableDeferred<Any?>()
                // UNDISPATCHED starts the block at once on the calling thread, up to its first
                // suspension, using the caller's interceptor.
                GlobalScope.launch(interceptor, CoroutineStart.UNDISPATCHED) {
                    try {
                        deferred.complete(block(this))
                    } catch (e: Throwable) {
                        deferred.completeExceptionally(e)
                    }
                }
                while (!deferred.isCompleted) {
                    try {
                        // runBlocking with the same interceptor lets the block's remaining work
                        // proceed while this thread waits.
                        return runBlocking(interceptor) { deferred.await() }
                    } catch (e: InterruptedException) {
                        // Interrupted while blocking; wait again until the result is ready.
                        continue
                    }
                }
                // This is reached only if the deferred completed before the loop tried to wait,
                // and it rethrows the block's exception if there was one.
                deferred.getCompleted()
            }
            14 -> {
                val state = arg as r2.s0_2
                // For example, an r2.d_2 with a of 3 gives true against a captured a of 5, and any
                // other state type gives false.
                state is r2.d_2 && state.a <= (captured as r2.s0_2).a
            }
            15 -> {
                val keyNames = (arg as v2.b_2).a().keys.map { it.a }
                val keysToMigrate = captured as Set<String>
                // The identity check returns true for that one shared set without comparing any
                // keys.
                if (keysToMigrate === u2.l_2.a) true
                else keysToMigrate.any { !keyNames.contains(it) }
            }
            else -> {
                (bound as ZipOutputStream).putNextEntry(captured as ZipEntry)
                Unit
            }
        }
    }
}
