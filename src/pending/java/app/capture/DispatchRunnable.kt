/*
 * A single Runnable type carries many unrelated deferred jobs. The constructor stores a target
 * object and an integer tag, and run() casts the target to the type that tag implies before
 * calling into it. The jobs include lifecycle event dispatch, a click-tracking view scan, thread
 * and worker shutdown, Sentry and Flutter helpers, audio state changes, camera request
 * resubmission, persisting a string queue to preferences, and completion signals. The tag must
 * match the target's runtime type, or the cast throws ClassCastException. Any tag outside 0 to 28
 * falls through to the MultiRoleHolder branch.
 */
package app.capture

import android.app.Activity
import android.content.SharedPreferences
import android.os.HandlerThread
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import app.core2.IntentRequest
import app.dispatch2.TaggedHandler
import app.messaging.util.Logger
import audio.AudioCapture
import audio.AudioState
import camera.CameraWorker
import camera.RequestQueue
import coroutine.ResultSink
import crashguard.CrashReporter
import deferred.DeferredAction
import deferred.DeferredRunner
import events.EventSource
import me.MultiRoleHolder
import hosts.CallbackHost
import io.flutter.plugin.platform.PlatformViewsController
import io.sentry.android.core.anr.AnrProfilingIntegration
import io.sentry.android.core.internal.modules.AssetsModulesLoader
import io.sentry.android.ndk.NdkScopeObserver
import io.sentry.android.replay.ReplayIntegration
import io.sentry.android.replay.RootViewsSpy
import io.sentry.android.replay.screenshot.PixelCopyStrategy
import io.sentry.logger.LoggerBatchProcessor
import io.sentry.metrics.MetricsBatchProcessor
import java.util.ArrayDeque
import lifecycle.LifecycleEvent
import media.MediaReleaser
import pending.PendingCallbackHolder
import bridge.TaggedHolder
import queue.SerialEventQueue
import render.FrameRenderer
import scheduling.PeriodicTask
import scheduling.ResultDelivery
import scheduling.ResultMapper
import slots.Slot
import tasks.TaskToken
import telemetry.BoundedCounter
import viewfilter.ViewFilter
import views.Tasks
import viewtracking.ClickTracker
import viewtracking.SharedPreferencesUtil
import viewtracking.ViewScanner
import viewtracking.ViewTree
import work.WorkFlusher

/** Runnable that performs one of several deferred actions on [target], selected by [tag]. */
class DispatchRunnable(val target: Any?, val tag: Int) : Runnable {
   /**
    * The flag is never stored, and this constructor always selects tag 19.
    */
   constructor(token: TaskToken, flag: Boolean) : this(token, 19)
   override fun run() {
      when (tag) {
         0 -> (target as CaptureHolder).completer.complete(null)
         1 -> {
            target as ProcessLifecycleOwner
            // The flag a is set before ON_PAUSE is dispatched, and ON_STOP follows only when a is
            // still true after that dispatch returns.
            val registry = target.b
            target.a = true
            registry.dispatch(LifecycleEvent.ON_PAUSE)
            if (target.a) {
               registry.dispatch(LifecycleEvent.ON_STOP)
            }
         }
         2 -> {
            target as ViewScanner
            // The scan is skipped while CrashReporter reports ViewScanner as crashing, and any
            // Throwable that is not an Exception is handed to CrashReporter.handle.
            if (!CrashReporter.isCrashing(ViewScanner::class.java)) {
               try {
                  val reference = target.activityRef
                  // The activity reference is read twice, and the scan runs only when both the
                  // root view and the activity come back non-null.
                  val hostView = Tasks.rootViewOf(reference.get() as Activity?)
                  val hostActivity = reference.get() as Activity?
                  if (hostView != null && hostActivity != null) {
                     for (view in ViewTree.collectViews(hostView)) {
                        if (ViewFilter.isExcluded(view)) continue
                        val message = ViewTree.textOf(view)
                        // Only views with 1 to 300 characters of text get a click tracker, so an
                        // empty label or a 301-character text is skipped.
                        if (message.length > 0 && message.length <= 300) {
                           val sp = SharedPreferencesUtil.registeredIds
                           ClickTracker.attach(view, hostView, hostActivity.localClassName)
                        }
                     }
                  }
               } catch (e: Exception) {
               } catch (e2: Throwable) {
                  CrashReporter.handle(e2, ViewScanner::class.java)
               }
            }
         }
         // HandlerThread.quit stops the looper without processing the messages still queued.
         3 -> (target as HandlerThread).quit()
         4 -> PlatformViewsController.b(target as PlatformViewsController)
         5 -> AnrProfilingIntegration.a(target as AnrProfilingIntegration)
         6 -> AssetsModulesLoader.a(target as AssetsModulesLoader)
         7 -> NdkScopeObserver.a(target as NdkScopeObserver)
         8 -> ReplayIntegration.b(target as ReplayIntegration)
         9 -> RootViewsSpy.Companion.a(target as RootViewsSpy)
         10 -> PixelCopyStrategy.d(target as PixelCopyStrategy)
         11 -> LoggerBatchProcessor.a(target as LoggerBatchProcessor)
         12 -> MetricsBatchProcessor.a(target as MetricsBatchProcessor)
         13 -> {
            target as PendingCallbackHolder
            // The pending callback is completed at most once, because it is cleared afterwards and
            // a repeat run finds null.
            val controller = target.pendingCallback
            if (controller != null) {
               controller.complete(null)
               target.pendingCallback = null
            }
         }
         14 -> PeriodicTask.runOnce(target as PeriodicTask)
         15 -> {
            target as ResultDelivery
            target.receiver.accept(ResultMapper.map(target.payload))
         }
         16 -> {
            target as RequestQueue
            // Under the queue's lock the pending task is cleared and only the most recent stored
            // request is resubmitted, with the slot emptied before submit is called.
            synchronized(target.lock) {
               target.pendingTask = null
               val lastCamera = target.pendingRequest
               if (lastCamera != null) {
                  target.pendingRequest = null
                  target.submit(lastCamera)
               }
            }
         }
         17 -> (target as CameraWorker).shutdown()
         18 -> {
            target as AudioCapture
            // Ordinal 1 moves the source to CONFIGURED and then stops capture, ordinal 2 only logs
            // a warning, and every other state does nothing.
            when (target.state.ordinal) {
               1 -> {
                  target.setState(AudioState.CONFIGURED)
                  target.stopCapture()
               }
               2 -> Logger.warn("AudioSource", "AudioSource is released. Calling stop() is a no-op.")
            }
         }
         // This branch only casts the target and performs no action.
         19 -> target as TaskToken
         20 -> {
            target as BoundedCounter
            // The delegate must be an AudioCapture, which is always marked interrupted but only
            // notified through onInterrupted while STARTED.
            val store = target.delegate
            store as AudioCapture
            store.interrupted = true
            if (store.state == AudioState.STARTED) {
               store.onInterrupted()
            }
         }
         21 -> (target as WorkFlusher).flush()
         22 -> {
            target as DeferredAction
            // The action runs once and is then cleared, so later runs of this branch do nothing.
            val timer = target.action
            if (timer != null) {
               timer.run()
               target.action = null
            }
         }
         23 -> DeferredRunner.runPending(target as DeferredRunner)
         24 -> (target as MediaReleaser).release()
         25 -> {
            // A null sink is allowed, and the sink is resumed only when present.
            target as ResultSink?
            if (target != null) {
               target.resume(null)
            }
         }
         26 -> {
            target as TaggedHolder
            // The holder roles are preferences, key, separator and deque. Locking the deque keeps
            // it stable while it is joined, and every item gets a trailing separator, so ["a","b"]
            // with "," stores "a,b,".
            val queue = target.quaternary as ArrayDeque<String>
            synchronized(queue) {
               val editor = (target.primary as SharedPreferences).edit()
               val storedKey = target.secondary as String
               val buffer = StringBuilder()
               for (item in queue) {
                  buffer.append(item).append(target.tertiary as String)
               }
               // SharedPreferences.Editor.commit writes synchronously on the calling thread.
               editor.putString(storedKey, buffer.toString()).commit()
            }
         }
         27 -> {
            target as IntentRequest
            // A timeout warning is logged and the request is still completed, so any waiter is
            // released.
            Log.w(
               "FirebaseMessaging",
               "Service took too long to process intent: ${target.intent.action} finishing.",
            )
            target.completion.complete(null)
         }
         28 -> {
            // The slot's value may be null, and the frame callback is scheduled only when a
            // renderer is present.
            val store = ((target as CallbackHost).slot as Slot).value
            store as FrameRenderer?
            if (store != null) {
               store.frameCallback.schedule()
            }
         }
         else -> {
            // The store must be a SerialEventQueue, and it receives a TaggedHandler with tag 0
            // that wraps this holder.
            target as MultiRoleHolder
            val store = target.store as EventSource
            val listener = TaggedHandler(target, 0)
            (store as SerialEventQueue).enqueue(listener)
         }
      }
   }
}
