/*
 * Gathers many single-method callback interfaces into one class. The constructor's kind number
 * picks which behaviour a shared method runs, and target holds the object that behaviour casts to
 * and works on. Every override casts target to the type its branch expects, so a w_2 must be built
 * with a kind and target that match the interface it will be called through; a mismatch shows up
 * only as a ClassCastException at call time. The branches open an SQLite helper, route Sentry
 * scope and hint callbacks, handle camera image arrival and shutdown, build track candidates,
 * unpack key event replies and maintain event store tables inside transactions. Nothing is kept
 * beyond the two constructor values.
 */
package io.flutter.embedding.android

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View

import androidx.media3.exoplayer.mediacodec.b0_2

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore
import io.flutter.util.ViewUtils
import io.sentry.Hint
import io.sentry.ILogger
import io.sentry.IScope
import io.sentry.PropagationContext
import io.sentry.Scope
import io.sentry.ScopeCallback
import io.sentry.SentryOptions
import io.sentry.SentryReplayEvent
import io.sentry.android.core.internal.gestures.SentryGestureListener
import io.sentry.android.replay.capture.BufferCaptureStrategy
import io.sentry.android.replay.capture.SessionCaptureStrategy
import io.sentry.flutter.SentryFlutter
import io.sentry.util.HintUtils
import io.sentry.util.TracingUtils

import java.util.concurrent.ScheduledFuture

import org.json.JSONException
import org.json.JSONObject

import adapters.FutureAdapters
import arch.Mapping
import async.TaskFuture
import audio.AudioInput
import camera.CameraCore
import camera.CaptureException
import camera.CountingImageReader
import camera.IndexedTask
import cameraimpl.ImageAvailableListener
import cameraimpl.Operation
import executors.CameraExecutors
import functional.Transform
import futures.Callback
import futures.FutureResolver
import immediate.ImmediateFutures
import jobs.JobRunnable
import keys.KeyEventResponse
import lists.ListBuilder
import lists.ListFactory
import lists.ReadOnlyList
import media.TrackSet
import messaging.DeliveryJob
import messaging.WakeHelper
import metrics.DropReason
import metrics.MetricsBuilder
import metrics.MetricsReport
import parsing.ParsedEntry
import persistence.ClientMetricsStore
import persistence.EventCleaner
import persistence.EventStore
import pipeline.CaptureImageReader
import pipeline.IndexedFunction
import playback.TimelineLookup
import request.ActionRunnable
import request.PendingCapture
import resolvers.IndexedResolver
import scheduling.UploadTask
import selection.SelectorParameters
import selection.TrackCandidate
import selection.TrackInfoFactory
import sqlite.OpenHelper
import sqlite.OpenHelperConfig
import sqlite.OpenHelperFactory
import sqliteimpl.DatabaseOpenHelper
import sync.CriticalWork
import tasks.ResultListener
import tasks.TaskResult
import threading.ThreadChecks

// Shared callback; [kind] selects which behaviour runs on [target].
@Suppress("UNCHECKED_CAST")
class w_2(val target: Any, val kind: Int) : ResultListener,
                                            ScopeCallback,
                                            SentryOptions.BeforeSendReplayCallback,
                                            HintUtils.SentryHintFallback,
                                            Scope.IWithPropagationContext,
                                            FutureResolver,
                                            ImageAvailableListener,
                                            BasicMessageChannel.Reply<Any>,
                                            ViewUtils.ViewVisitor,
                                            Mapping,
                                            Transform,
                                            TrackInfoFactory,
                                            OpenHelperFactory,
                                            CriticalWork {
    /**
     * Uses target as the Context and hands the configuration's name and callback to
     * DatabaseOpenHelper, passing both boolean arguments as true; a bad name is rejected before
     * any helper is built.
     */
    override fun create(configuration: OpenHelperConfig): OpenHelper {
        val context = target as Context
        val databaseName = configuration.name as String?
        val callback = configuration.callback as b0_2
        // Null and empty names both fail here with IllegalArgumentException, so a configuration
        // whose name has length 0 never reaches DatabaseOpenHelper.
        if (databaseName == null || databaseName.length == 0) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
        return DatabaseOpenHelper(context,
                                  databaseName,
                                  callback,
                                  true,
                                  true)
    }

    /**
     * Target must be an IScope; the received propagation context is passed with it to
     * TracingUtils.b.
     */
    override fun accept(propagationContext: PropagationContext) {
        TracingUtils.b(target as IScope, propagationContext)
    }

    /**
     * Kind 18 looks up the Long argument in target's timeline. Every other kind returns the
     * argument unchanged, only cast to ParsedEntry, so any other argument type throws
     * ClassCastException.
     */
    override fun apply(t: Any?): Any? {
        when (kind) {
            18   -> return (target as TimelineLookup).lookup(t as Long?)
            else -> return t as ParsedEntry
        }
    }

    override fun onImageAvailable(imageProxy: Operation) {
        when (kind) {
            12   -> {
                // The count goes up under the reader's lock, but process runs after the lock is
                // released, so processing never holds the lock.
                val countingReader = target as CountingImageReader
                synchronized(countingReader.lock) {
                    countingReader.imageCount++
                }
                countingReader.process(imageProxy)
            }
            else -> {
                val imageReader = target as CaptureImageReader
                try {
                    // A null image and an IllegalStateException from acquireLatestImage both lead
                    // to the same failure path; the only difference is whether the exception
                    // becomes the error's cause.
                    val image = imageProxy.acquireLatestImage()
                    if (image != null) {
                        imageReader.onImage(image)
                    } else {
                        // The request id is taken before the main-thread check so the re-read
                        // below can tell whether the pending request was replaced in between.
                        val pending = imageReader.pendingRequest as PendingCapture?
                        if (pending != null) {
                            val requestId = pending.requestId
                            val error = CaptureException(2, null, "Failed to acquire latest image")
                            ThreadChecks.checkMainThread()
                            val current = imageReader.pendingRequest as PendingCapture?
                            // Only fail the request that was pending when the image was missing.
                            if (current != null && current.requestId == requestId) {
                                val state = current.state
                                val control = state.control
                                ThreadChecks.checkMainThread()
                                if (!state.aborted) {
                                    ThreadChecks.checkMainThread()
                                    // This is the retry budget. With remaining 2 it drops to 1,
                                    // retrying is true and no ActionRunnable is queued. With
                                    // remaining 0 it stays 0, retrying is false and ActionRunnable
                                    // kind 1 carrying the error runs on the control's executor.
                                    val remaining = control.remaining
                                    val retrying: Boolean
                                    if (remaining > 0) {
                                        control.remaining = remaining - 1
                                        retrying = true
                                    } else {
                                        retrying = false
                                    }
                                    if (!retrying) {
                                        ThreadChecks.checkMainThread()
                                        control.executor.execute(ActionRunnable(control, error, 1))
                                    }
                                    // Order matters: the state learns of the failure first, then
                                    // the error is posted, and the control is posted for a retry
                                    // only when budget was left.
                                    state.onFailure()
                                    state.failureSink.post(error)
                                    if (retrying) {
                                        state.retrySink.post(control)
                                    }
                                }
                            }
                        }
                    }
                } catch (e: IllegalStateException) {
                    // This mirrors the null-image branch above, except the caught exception
                    // becomes the cause of the CaptureException.
                    val pending = imageReader.pendingRequest as PendingCapture?
                    if (pending != null) {
                        val requestId = pending.requestId
                        val error = CaptureException(2, e, "Failed to acquire latest image")
                        ThreadChecks.checkMainThread()
                        val current = imageReader.pendingRequest as PendingCapture?
                        if (current != null && current.requestId == requestId) {
                            val state = current.state
                            val control = state.control
                            ThreadChecks.checkMainThread()
                            if (!state.aborted) {
                                ThreadChecks.checkMainThread()
                                val remaining = control.remaining
                                var retrying = false
                                if (remaining > 0) {
                                    control.remaining = remaining - 1
                                    retrying = true
                                }
                                if (!retrying) {
                                    ThreadChecks.checkMainThread()
                                    control.executor.execute(ActionRunnable(control, error, 1))
                                }
                                state.onFailure()
                                state.failureSink.post(error)
                                if (retrying) {
                                    state.retrySink.post(control)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Makes one candidate per track in the group, giving track i the support value at index i. An
     * empty group yields an empty list; a support array shorter than group.length throws
     * ArrayIndexOutOfBoundsException.
     */
    override fun buildCandidates(rendererIndex: Int, group: TrackSet, support: IntArray): ReadOnlyList<TrackCandidate> {
        val parameters = target as SelectorParameters
        val builder: ListBuilder<TrackCandidate> = ListFactory.builder()
        for (trackIndex in 0 until group.length) {
            builder.add(TrackCandidate(rendererIndex, group, trackIndex, parameters, support[trackIndex]))
        }
        return builder.build()
    }

    /**
     * Target must be a Map with String keys; the cast is unchecked, so a wrongly typed map fails
     * only where SentryFlutter.b reads it.
     */
    override fun execute(sentryReplayEvent: SentryReplayEvent, hint: Hint): SentryReplayEvent? =
        SentryFlutter.b(target as Map<String, Any?>, sentryReplayEvent, hint)

    /**
     * Kinds 1 and 2 forward the task result to the Firebase core plugin with target as the reply
     * object. Kind 21 releases for the target Intent. Kind 22 completes the delivery job's result
     * with null. Any other kind cancels the target ScheduledFuture without interrupting it if it
     * is already running.
     */
    override fun onResult(result: TaskResult<*>) {
        when (kind) {
            1    -> FlutterFirebaseCorePlugin.h(target as GeneratedAndroidFirebaseCore.VoidResult, result)
            2    -> FlutterFirebaseCorePlugin.o(target as GeneratedAndroidFirebaseCore.Result<*>, result)
            21   -> WakeHelper.release(target as Intent)
            22   -> (target as DeliveryJob).result.setResult(null)
            else -> (target as ScheduledFuture<*>).cancel(false)
        }
    }

    /**
     * Returns a label string; the real outcome is reported later through completer, after camera
     * shutdown for kind 11 or audio release for any other kind.
     */
    override fun attach(completer: Callback): Any? {
        when (kind) {
            11   -> {
                val cameraCore = target as CameraCore
                // The scheduler is shut down before the registry lock is taken, so no new
                // scheduled work starts while cameras are released.
                cameraCore.scheduler.shutdown()
                val registry = cameraCore.registry
                // With no cameras open, this reuses any existing deinit future or falls back to an
                // already completed null future. Otherwise the deinit future is created only once,
                // so repeated shutdown calls share it.
                val future: TaskFuture = synchronized(registry.lock) {
                    if (registry.cameras.isEmpty()) {
                        registry.deinitFuture ?: ImmediateFutures.NULL_FUTURE
                    } else {
                        var pending = registry.deinitFuture
                        if (pending == null) {
                            pending = FutureAdapters.create(IndexedResolver(registry, 1))
                            registry.deinitFuture = pending
                        }
                        // Every camera joins releasingCameras before any release starts. Each
                        // release reports back through ActionRunnable kind 7 on the direct
                        // executor. Clearing the map means a second call takes the empty branch
                        // and returns the same deinit future.
                        registry.releasingCameras.addAll(registry.cameras.values)
                        for (camera in registry.cameras.values) {
                            camera.release().addListener(ActionRunnable(registry, camera, 7), CameraExecutors.direct())
                        }
                        registry.cameras.clear()
                        pending
                    }
                }
                // The completer is notified through JobRunnable kind 28 on the core's executor
                // only after the deinit future finishes.
                future.addListener(JobRunnable(cameraCore, completer, 28), cameraCore.executor)
                return "CameraX shutdownInternal"
            }
            else -> {
                val audioInput = target as AudioInput
                audioInput.executor.execute(IndexedTask(audioInput, completer, 4))
                return "AudioSource-release"
            }
        }
    }

    /**
     * Target here is another w_2 whose own target is the KeyEventResponse. A null reply, a missing
     * or non-boolean handled field, or malformed JSON all lead to onHandled(false).
     */
    override fun reply(reply: Any?) {
        val outer = target as w_2
        var handled = false
        if (reply != null) {
            try {
                handled = (reply as JSONObject).getBoolean("handled")
            } catch (e: JSONException) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e)
            }
        }
        (outer.target as KeyEventResponse).onHandled(handled)
    }

    /**
     * Kinds 3, 4 and 5 pass the scope to the gesture listener, buffer strategy or session strategy
     * held in target. Any other kind treats target as the PropagationContext.
     */
    override fun run(scope: IScope) {
        when (kind) {
            3    -> SentryGestureListener.c(target as SentryGestureListener, scope)
            4    -> BufferCaptureStrategy.c(target as BufferCaptureStrategy, scope)
            5    -> SessionCaptureStrategy.d(target as SessionCaptureStrategy, scope)
            else -> TracingUtils.c(scope, target as PropagationContext)
        }
    }

    /**
     * Kind 7 treats target as an ILogger; every other kind treats it as a nullable consumer of the
     * hint.
     */
    override fun accept(hint: Any?, clazz: Class<*>) {
        when (kind) {
            7    -> HintUtils.a(target as ILogger, hint, clazz)
            else -> HintUtils.b(target as HintUtils.SentryNullableConsumer<Any?>, hint, clazz)
        }
    }

    /**
     * Kind 27 reads dropped-event counts into a MetricsReport, kind 28 purges events older than
     * the configured age, and any other kind clears the dropped counts and stamps the upload time.
     * Each runs inside one database transaction.
     */
    override fun execute(): Any? {
        when (kind) {
            27   -> {
                val store = (target as ClientMetricsStore) as EventStore
                // Touches MetricsReport before the report is assembled.
                val schema = MetricsReport.SCHEMA
                // The builder starts with a null window and storage, an empty source list and an
                // empty namespace. IndexedFunction kind 13 then fills it row by row, using the
                // map.
                val builder = MetricsBuilder(0)
                builder.window = null
                builder.sources = ArrayList()
                builder.storage = null
                builder.appNamespace = ""
                val map = HashMap<Any?, Any?>()
                val database = store.getDatabase()
                // The transaction is marked successful only after the read returns. endTransaction
                // sits in finally, so an exception ends the transaction without that mark and it
                // is rolled back.
                database.beginTransaction()
                val report = try {
                    val result = EventStore.readCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                                                                         arrayOf<String>()), IndexedFunction(store, map, builder, 13)) as MetricsReport
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }
                return report
            }
            28   -> {
                val store = (target as EventCleaner) as EventStore
                // For example, a clock time of 100000 ms and a clean-up age of 30000 ms give a
                // cutoff of 70000, so only events stamped below 70000 are counted and deleted.
                val cutoff = store.clock.getTime() - store.config.eventCleanUpAge
                val database = store.getDatabase()
                database.beginTransaction()
                val deleted = try {
                    val args = arrayOf(cutoff.toString())
                    val cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                                                   args)
                    try {
                        // Each transport's count is recorded as a MESSAGE_TOO_OLD drop before the
                        // delete. Because both happen in the same transaction, the counted rows
                        // are the rows removed.
                        while (cursor.moveToNext()) {
                            val count = cursor.getInt(0)
                            val transportName = cursor.getString(1)
                            store.recordDropped(count, DropReason.MESSAGE_TOO_OLD, transportName)
                        }
                    } finally {
                        cursor.close()
                    }
                    // Reusing the same cutoff argument keeps the delete's filter identical to the
                    // count query's; the number of deleted rows is returned.
                    val removed = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                    removed
                } finally {
                    database.endTransaction()
                }
                return deleted
            }
            else -> {
                // The metrics store is reached through the upload task held in target.
                val store = ((target as UploadTask).clientMetricsStore as ClientMetricsStore) as EventStore
                val database = store.getDatabase()
                database.beginTransaction()
                try {
                    // Clearing the drop counts and stamping the upload time commit together or not
                    // at all, so the counts are never cleared without the time being recorded.
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    // The current clock time is written straight into the SQL text rather than
                    // bound as an argument.
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime())
                        .execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return null
            }
        }
    }

    /**
     * Target must be an array of classes; it is passed with the visited view to ViewUtils.b, whose
     * result is returned.
     */
    override fun run(view: View): Boolean = ViewUtils.b(target as Array<Class<*>>, view)
}
