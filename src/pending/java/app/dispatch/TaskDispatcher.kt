/*
 * Bundles many unrelated deferred actions into one Runnable, so a single class can be posted to
 * executors, handlers and listener hooks. `run()` casts `target` and `arg` to the types its `kind`
 * expects and performs that one action; a pairing of the wrong types fails at the cast. Several
 * kinds wire GL surfaces. Kinds 1 and 8 register an output surface and give the editor a
 * ResultHandler that later unregisters it, while kinds 2 and 7 create SurfaceTexture-backed input
 * surfaces whose release is handed to the request. The remaining kinds forward to player
 * analytics, camera sessions, recorders, playlist loading, task stepping and pose-detection frame
 * delivery.
 */
package app.dispatch

import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.hardware.camera2.TotalCaptureResult
import android.media.ImageWriter
import android.net.Uri
import android.os.Parcel
import android.os.RemoteException
import android.util.Log
import android.view.Surface
import androidx.media3.exoplayer.video.e0_2
import app.analytics.ExceptionEventInvoker
import app.analytics.TextEventInvoker
import app.camera.CameraIdGroup
import app.camera.CameraListException
import app.camera.ImageWriterController
import app.camera.InputSurfaceRequest
import app.camera.OutputEvent
import app.camera.config.UseCaseGroup
import app.camera.coordination.CameraCoordinator
import app.camera.impl.SessionConfig
import app.camera.impl.SessionError
import app.camera.impl.SessionErrorListener
import app.camera.impl.UseCaseAttachInfo
import app.camera2.CameraController
import app.camera2.CameraImpl
import app.camera2.CameraRequest
import app.camera2.CaptureCheckRegistry
import app.camera2.CaptureResultCheck
import app.camera2.PresenceSource
import app.capture.CameraProvider
import app.capture.VideoSourceState
import app.concurrent.Callback
import app.dispatch2.TaggedHandler
import app.function.ValueConsumer
import app.gl.GlChecks
import app.health.HealthDataService
import app.health.PermissionTokenCallback
import app.image.ImageWriterState
import app.media.FrameSize
import app.messaging.util.Logger
import app.player.PlayerListenerAdapter
import app.render.DualSurfaceProcessor
import app.render.TextureReleaser
import app.stream.PlaylistTrackerHandle
import app.stream.PlaylistVariant
import app.stream.StreamLoader
import app.stream.playlist.PlaylistBundle
import app.text.TypefaceTarget
import app.texture.TextureFrameConverter
import app.util.DurationMath
import app.work.StepSource
import app.work.TaskHandle
import app.work.TaskRegistry
import app.work.TaskStep
import camera2.CameraAccessError
import camera2.CharacteristicsCache
import com.google.protobuf.LegacyUnredactedTextFormat
import com.privovan.logging.firehose.LogRecord
import com.privovan.logging.firehose.TimberFirehoseTree
import com.privovan.posedetection.PoseDetectorHolder
import com.privovan.posedetection.VendorPoseDetectorProvider
import com.privovan.trainer.lib.data.timeline.AudioInsertionRequest
import com.privovan.trainer.lib.data.timeline.exoplayer.TimelineMediaPeriod
import com.privovan.trainer.lib.timelinemodel.data.models.Timing
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Runnable whose action is selected by [kind]; [target] and [arg] are the two values it acts on.
 */
class TaskDispatcher(val target: Any?,
                     val arg: Any?,
                     val kind: Int
) : Runnable {
    override fun run() {
        // Kinds 11 to 13 are written after 28 but match like any other; any unlisted kind falls to
        // the else branch, which treats `target` as an Executor and submits `arg` to it.
        when (kind) {
            0 -> {
                val this_ = target as SurfaceProcessor
                val request = arg as ProcessorRequest

                // Only queues the request on the processor; nothing is rendered in this branch.
                this_.pendingRequests.add(request)
            }
            1 -> {
                val this_ = target as SurfaceProcessor
                val eventEditor = arg as EventEditor

                // The ResultHandler of kind 0 given here is what later closes this editor and
                // unregisters its surface, looking it up by the same editor key stored below.
                val surface = eventEditor.getSurface(this_.glExecutor, ResultHandler(this_, eventEditor, 0))
                this_.renderer.registerOutputSurface(surface)
                // Keyed by editor so that ResultHandler kind 0 removes and unregisters exactly
                // this surface and no other.
                this_.outputSurfaces.put(eventEditor, surface)
            }
            2 -> {
                val this_ = target as SurfaceProcessor
                val o2Update = arg as InputSurfaceRequest

                this_.inputSurfaceCount++
                val renderer = this_.renderer
                // The renderer must be initialized and this must run on its GL thread, because the
                // SurfaceTexture created next attaches to the renderer's external texture in the
                // current GL context.
                GlChecks.checkInitialized(renderer.initialized, true)
                GlChecks.checkGlThread(renderer.glThread)
                val texture = SurfaceTexture(renderer.externalTextureId)
                val size = o2Update.resolution
                // Producer buffers take the requested resolution, e.g. a 1920x1080 request gets
                // 1920x1080 buffers rather than whatever the producer would default to.
                texture.setDefaultBufferSize(size.width, size.height)
                val surface = Surface(texture)
                val glExecutor = this_.glExecutor
                o2Update.setInfoListener(glExecutor, RequestInfoListener(this_, o2Update, 0))
                // This branch never releases the texture or surface itself; the
                // InputSurfaceReleaser frees both once the request is done with them.
                o2Update.provideSurface(surface, glExecutor, InputSurfaceReleaser(this_, o2Update, texture, surface))
                // Frame-available callbacks go to the processor and are delivered on `glHandler`,
                // which keeps frame handling on the GL thread.
                texture.setOnFrameAvailableListener(this_, this_.glHandler)
            }
            3 -> {
                // The AtomicReference is read when this runs, not when it was queued, so the
                // consumer stored at run time is the one that receives the event.
                val output = target as EventEditor
                ((arg as AtomicReference<*>).get() as ValueConsumer).accept(OutputEvent(output))
            }
            4 -> {
                val thisBase = (target as e0_2).b
                val size = arg as FrameSize
                DurationMath.sdkInt
                val player = (thisBase as PlayerListenerAdapter).player
                // The size is stored on the player before listeners are notified, so a listener
                // reading `videoSize` already sees the new value.
                player.videoSize = size
                player.listeners.sendEvent(25, TaggedHandler(size, 18))
            }
            5 -> {
                val thisBase = (target as e0_2).b
                val error = arg as Exception
                DurationMath.sdkInt
                val analytics = (thisBase as PlayerListenerAdapter).player.analytics
                // One event time is taken and passed to both `sendEvent` and the invoker, so both
                // record the same moment.
                val eventTime = analytics.currentEventTime()
                analytics.sendEvent(eventTime, 1030, ExceptionEventInvoker(eventTime, error, 0))
            }
            6 -> {
                val thisBase = (target as e0_2).b
                val text = arg as String
                DurationMath.sdkInt
                val analytics = (thisBase as PlayerListenerAdapter).player.analytics
                val eventTime = analytics.currentEventTime()
                analytics.sendEvent(eventTime, 1019, TextEventInvoker(eventTime, text, 0))
            }
            7 -> {
                val this_ = target as DualSurfaceProcessor
                val o2Set = arg as InputSurfaceRequest

                this_.inputSurfaceCount++
                val renderer = this_.renderer
                val isPrimary = o2Set.isPrimary
                val size = o2Set.resolution
                GlChecks.checkInitialized(renderer.initialized, true)
                GlChecks.checkGlThread(renderer.glThread)
                // A primary request binds to the renderer's primary texture and every other
                // request binds to the secondary one.
                val textureId = if (isPrimary) renderer.primaryTextureId else renderer.secondaryTextureId
                val texture = SurfaceTexture(textureId)
                texture.setDefaultBufferSize(size.width, size.height)
                val surface = Surface(texture)
                o2Set.provideSurface(surface, this_.glExecutor, TextureReleaser(this_, texture, surface))
                // Only the secondary texture gets a frame-available listener; the primary texture
                // is just stored for later use.
                if (isPrimary) {
                    this_.primaryTexture = texture
                } else {
                    this_.secondaryTexture = texture
                    texture.setOnFrameAvailableListener(this_, this_.glHandler)
                }
            }
            8 -> {
                val this_ = target as DualSurfaceProcessor

                val eventEditor = arg as EventEditor
                // Mirrors kind 1, except that ResultHandler kind 1 casts its owner to
                // DualSurfaceProcessor when the surface is removed.
                val surface = eventEditor.getSurface(this_.glExecutor, ResultHandler(this_, eventEditor, 1))
                this_.renderer.registerOutputSurface(surface)
                this_.outputSurfaces.put(eventEditor, surface)
            }
            9 -> {
                val service = target as HealthDataService
                val callback = arg as PermissionTokenCallback

                try {
                    // Mode 0 is Context.MODE_PRIVATE; a token that was never stored comes back as
                    // null.
                    var token = service.context.getSharedPreferences("PermissionTokenManager.healthdata", 0)
                        .getString("token", null)
                    // A missing token is replaced so that `writeString` below always gets a
                    // non-null string.
                    if (token == null) {
                        token = ""
                    }
                    val parcel = Parcel.obtain()
                    try {
                        // The interface descriptor is written before the payload, as Binder
                        // transactions expect.
                        parcel.writeInterfaceToken("androidx.health.platform.client.impl.sdkservice.IGetPermissionTokenCallback")
                        parcel.writeString(token)
                        // one-way call on the remote callback
                        callback.remote.transact(1, parcel, null, 1)
                    } finally {
                        // Recycled in `finally`, so the pooled parcel is returned even when
                        // `transact` throws.
                        parcel.recycle()
                    }
                } catch (e: RemoteException) {
                    // A RemoteException is only logged; the callback receives nothing in that
                    // case.
                    Log.e("b", "HealthDataSdkService#getPermissionToken failed: " + e.message)
                }
            }
            10 -> {
                LegacyUnredactedTextFormat.a(target as Array<String>, arg)
            }
            14 -> {
                val registry = target as CaptureCheckRegistry
                val captureResult = arg as TotalCaptureResult

                // Matches are gathered first and removed after the loop, because removing from the
                // set while iterating it would throw ConcurrentModificationException.
                val completed = HashSet<CaptureResultCheck>()
                val checks = registry.checks as HashSet<CaptureResultCheck>
                for (check in checks) {
                    // A check that returns true for this result is finished and drops out; checks
                    // that return false stay registered for later results.
                    if (check.check(captureResult)) {
                        completed.add(check)
                    }
                }
                if (completed.isNotEmpty()) {
                    checks.removeAll(completed)
                }
            }
            15 -> {
                (target as SessionErrorListener).onError(arg as SessionConfig, SessionError.SESSION_ERROR_SURFACE_NEEDS_RESET)
            }
            16 -> {
                val surface = target as Surface
                val texture = arg as SurfaceTexture
                // The Surface is released before its SurfaceTexture, and neither can be used
                // afterwards.
                surface.release()
                texture.release()
            }
            17 -> {
                val this_ = target as CameraImpl
                val key = arg as String

                this_.debugLog("Use case $key INACTIVE", null)
                val attachInfos = this_.attachState.attachInfos as LinkedHashMap<String, UseCaseAttachInfo>
                if (attachInfos.containsKey(key)) {
                    val info = attachInfos[key] as UseCaseAttachInfo
                    // The entry is kept while the use case is still attached; only a use case that
                    // is both inactive and detached leaves the map.
                    info.active = false
                    if (!info.attached) {
                        attachInfos.remove(key)
                    }
                }
                // The session is updated even when `key` was not in the map.
                this_.updateSession()
            }
            18 -> {
                (target as CameraController)
                    .applyRequest(
                        arg as CameraRequest
                    )
            }
            19 -> {
                val this_ = target as PresenceSource
                val callback = arg as Callback

                try {
                    val cameraIds = (this_.cameraManager as CharacteristicsCache).cameraIdList
                    // Each camera id becomes its own single-member group, e.g. ids ["0", "1"] give
                    // two groups.
                    val data =
                        cameraIds.map { cameraId ->
                            CameraIdGroup(arrayListOf(cameraId), null)
                        }
                    Log.d(
                        "Camera2PresenceSrc",
                        "[FetchData] Refreshed camera list: ${data.joinToString()}"
                    )
                    // Observers are published to before the callback completes; on failure both
                    // receive the same CameraListException, so they report the same error.
                    this_.publish(data, null)
                    callback.set(data)
                } catch (e: CameraAccessError) {
                    Log.e("Camera2PresenceSrc", "[FetchData] Failed to get camera list for refresh.", e)
                    val aq = CameraListException(e)
                    this_.publish(null, aq)
                    callback.setException(aq)
                }
            }
            20 -> {
                val this_ = target as ImageWriterController
                val writerState = arg as ImageWriterState

                // The controller is stopped first, then the active flag is cleared, then the
                // writer is closed if present; a null writer is skipped.
                this_.stop()
                (writerState.active as AtomicBoolean).set(false)
                (writerState.imageWriter as ImageWriter?)?.close()
            }
            21 -> {
                val thisBase = (target as StreamLoader).callback

                val handle = thisBase.b as PlaylistTrackerHandle
                val uri = (arg as PlaylistVariant).url

                (handle.tracker.playlistBundles[uri] as PlaylistBundle).loadPlaylist(true)
            }
            22 -> {
                val this_ = target as TaskHandle
                val next = arg as TaskStep

                // The action runs before the step becomes current, so `onStepChanged` fires only
                // after the action returns, and an action that throws leaves `currentStep`
                // unchanged.
                next.action.run()
                this_.currentStep = next
                this_.onStepChanged.run()
            }
            23 -> {
                val this_ = target as TaskRegistry
                val task = arg as TaskHandle

                // All set and map updates and all notifications happen under the registry's
                // monitor.
                synchronized(this_) {
                    // The copy holds the tasks that were running before this one is added; each of
                    // them is notified after the move.
                    val snapshot = HashSet(this_.running as HashSet<TaskHandle>)
                    (this_.waiting as HashSet<TaskHandle>).remove(task)
                    (this_.running as HashSet<TaskHandle>).add(task)
                    val step = task.currentStep
                    val owner = step?.owner
                    // The key entry is dropped when the task has no step, no owner, or a step
                    // source that is not reusable; a reusable source keeps its key mapping.
                    if (step == null || owner == null
                        || !(owner.b as StepSource).isReusable()
                        ) {
                        if (task.currentStep?.key() != null) {
                            (this_.keyedTasks as HashMap<Any?, Any?>).remove(task.currentStep?.key())
                        }
                    }
                    // The moved task is notified first, then every task that was already running.
                    this_.notifyTask(task)
                    snapshot.forEach {
                        this_.notifyTask(it)
                    }
                }
            }
            24 ->
                (target as TypefaceTarget).onTypeface(arg as Typeface)
            25 -> {
                val this_ = target as PlaylistBundle
                val uri = arg as Uri

                // The pending flag is cleared before the immediate load starts.
                this_.loadPending = false
                this_.loadPlaylistImmediately(uri)
            }
            26 -> {
                val group = target as UseCaseGroup?
                val presenceSource = arg as PresenceSource

                val useCases = HashSet<Any?>()
                if (group != null) {
                    useCases.addAll(group.useCases)
                }
                presenceSource.coordinator as CameraCoordinator
            }
            27 -> {
                val this_ = target as TextureFrameConverter
                val surfaceTexture = arg as SurfaceTexture?
                if (surfaceTexture === this_.surfaceTexture) {
                    synchronized(this_.consumers) {
                        var setLocks = false
                        for (holder in this_.consumers as ArrayList<PoseDetectorHolder?>) {
                            // A fresh frame is taken and bound for every list entry, null entries
                            // included; a null entry gets a bound frame but no delivery.
                            val frame = this_.nextFrame()
                            this_.bindFrame(frame)
                            if (holder != null) {
                                // Level 2 is Log.VERBOSE, so the message is formatted only when
                                // verbose logging is enabled for this tag.
                                if (Log.isLoggable("ExternalTextureConv", 2)) {
                                    Log.v(
                                        "ExternalTextureConv",
                                        String.format(
                                            "Locking tex: %d width: %d height: %d",
                                            frame.textureName, frame.width, frame.height
                                        )
                                    )
                                }
                                // Under the frame's own lock, any previous sync token is released
                                // and cleared before the frame is marked locked for the consumer.
                                synchronized(frame) {
                                    val token = frame.syncToken
                                    if (token != null) {
                                        token.release()
                                        frame.syncToken = null
                                    }
                                    frame.locked = true
                                }
                                VendorPoseDetectorProvider.deliverFrame(holder.provider, frame)
                            }
                            // Set for null entries as well, so `updateTexImage` below runs only
                            // when the consumer list is empty.
                            setLocks = true
                        }
                        if (!setLocks) {
                            // No consumers took a frame, simply update the texture.
                            this_.surfaceTexture.updateTexImage()
                        }
                    }
                }
            }
            28 -> {
                val this_ = target as CameraProvider
                val result = arg as VideoSourceState

                val oldState = this_.videoSourceState
                // The state is stored even when unchanged; only a real transition triggers any of
                // the work below.
                this_.videoSourceState = result

                if (oldState != result) {
                    Logger.debug("Recorder", "Video source has transitioned to state: $result")
                    if (result == VideoSourceState.INACTIVE) {
                        // With no active recording, a pending stop is cancelled once (the
                        // `cancelled` flag guards against repeats) and cleared before the inactive
                        // handler runs.
                        if (this_.activeRecording == null) {
                            val pendingStop = this_.pendingStop
                            if (pendingStop != null) {
                                if (!pendingStop.cancelled) {
                                    pendingStop.cancelled = true
                                    val future = pendingStop.future
                                    if (future != null) {
                                        future.cancel(false)
                                        pendingStop.future = null
                                    }
                                }
                                this_.pendingStop = null
                            }
                            this_.onVideoSourceInactive(false)
                        } else {
                            // With a recording active, the stop is deferred instead, and an
                            // in-progress recording that is not yet finalized is finalized with
                            // code 4.
                            this_.stopPending = true
                            val recording = this_.inProgressRecording
                            if (recording != null && !recording.finalized) {
                                this_.finalizeRecording(recording, 4, null)
                            }
                        }
                    } else if (result == VideoSourceState.ACTIVE_NON_STREAMING) {
                        val timeout = this_.inactivityTimeout
                        // The encoder restarts only when a timeout existed and this call actually
                        // cancelled it; `cancel` returns false if the timeout already ran or was
                        // cancelled.
                        if (timeout != null && timeout.cancel(false)) {
                            val encoder = this_.videoEncoder
                            if (encoder != null) {
                                CameraProvider.restartEncoder(encoder)
                            }
                        }
                    }
                } else {
                    Logger.debug("Recorder", "Video source transitions to the same state: $result")
                }
            }
            11 -> {
                TimberFirehoseTree.sendRecord(target as TimberFirehoseTree, arg as LogRecord)
            }
            12 -> {
                TimelineMediaPeriod.insertAudio(target as TimelineMediaPeriod, arg as AudioInsertionRequest)
            }
            13 -> {
                TimelineMediaPeriod.applyTiming(target as TimelineMediaPeriod, arg as Timing)
            }
            else -> (target as Executor).execute(arg as Runnable)
        }
    }
}
