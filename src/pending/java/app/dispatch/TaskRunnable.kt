/*
 * Runs one of many small jobs picked by an integer kind, with the three objects each job needs
 * stored untyped and cast back to concrete types inside run. Callers choose the kind and must put
 * the objects in the positions that branch reads, since a wrong type or order fails with a
 * ClassCastException when run executes. The jobs cover camera focus, zoom and screen-flash steps,
 * video encoder session setup, reflective billing queries, Flutter method-channel replies,
 * permission requests and health-token storage. Each run reads only the four final fields and the
 * objects they reference. The one chained path is kind 28, which on failure posts a fresh instance
 * whose kind reaches the final error branch on a handler.
 */
package app.dispatch

import adapter.CallbackFutures
import analytics.AnalyticsEvent
import app.capture.CaptureHolder
import app.effects.Operation
import app.effects.TransitionEffect
import app.messaging.util.Logger
import app.tasks3.Futures
import app.tasks3.ImmediateFailedFuture
import billing.BillingClientWrapper
import billing.BillingLogger
import billing.LegacyBillingClient
import billing.LegacyListenerHandler
import billing.ModernBillingClient
import billing.ModernListenerHandler
import billing.ProductType
import billing.PurchaseListener
import billing.PurchaseQueryCallback
import billing.ReflectionHelper
import callbacks.SessionCallback
import camera.CaptureControl
import camera.CaptureRequestListener
import camera.ChainedTask
import camera.FocusMeteringController
import camera.FocusResultCallback
import camera.FocusTimeoutTask
import camera.ScreenFlashListener
import camera.ScreenFlashTask
import camera.ZoomImpl
import camera.ZoomStateImpl
import com.onesignal.core.activities.PermissionsActivity
import com.privovan.companion.HeartRateMonitorsPlugin
import com.privovan.companion.HeartRateMonitorsPlugin.ScanCallback
import com.privovan.trainer.lib.data.timeline.AudioInsertionCallback
import com.privovan.trainer.lib.data.timeline.TonalVideoPlayer
import com.privovan.trainer.lib.timelinemodel.time.TimeFraction
import compat.ActivityPermissions
import concurrent.Completer
import config.DefaultConfigSupplier
import config.EncoderConfigResolver
import contacts.MethodHandler
import core.CancelledOperationException
import core.DynamicRangeSpec
import core.FocusAction
import core.SurfaceRequestInfo
import crashshield.CrashShield
import editing.EditIntentHandler
import encoding.DataSpace
import encoding.EncoderConfig
import encoding.EncoderConfigBuilder
import healthdata.PermissionTokenCallbackProxy
import healthdata.PermissionTokenStore
import android.app.Activity
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.MeteringRectangle
import android.os.Parcel
import android.os.RemoteException
import android.util.Log
import android.util.Rational
import android.view.View
import android.view.ViewGroup
import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk
import androidx.media3.exoplayer.video.e0_2
import com.google.protobuf.LegacyUnredactedTextFormat
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.lang.reflect.Proxy
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import lambdas.ConfigSupplier
import listenable.FutureResult
import mediaformat.TrackFormat
import mediautil.MediaUtil
import permissions.PermissionIntentHandler
import permissions.PermissionRequest
import player.FormatEvaluation
import player.PlayerVideoListener
import quirks.VideoQuirks
import recorder.EncoderSession
import recorder.MediaSettings
import recorder.SessionFutureResolver
import recorder.SessionState
import recorder.SurfaceConfigurer
import recorder.SurfaceUpdateListener
import recorder.VideoRecorder
import requests.RequestMonitor
import session.NameChangeTask
import session.SessionInfo
import session.SessionItem
import session.SessionWriter
import state.ZoomValue
import store.EntryProcessor
import support.Preconditions
import surface.SurfaceEdge
import surface.TimebaseSpec
import threads.Threads
import viewing.ViewIntentHandler

/**
 * Runnable that performs one of several small tasks, selected by [kind], on the three captured objects.
 */
class TaskRunnable : Runnable {
    /**
     * Fixed at construction and never changed, so an instance always runs the same branch; any
     * value outside 0 to 28 lands in the final branch, which expects a result, a call and a
     * Throwable.
     */
    val kind: Int
    /**
     * The meaning of first, second and third depends entirely on kind; each branch casts them, so
     * the order given to the constructor must match that branch.
     */
    val first: Any?
    val second: Any?
    val third: Any?

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        // The primary constructor only stores the values; it does not check that they fit the
        // chosen kind.
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Fixes the kind to 0, so the TargetHolder, range and completer land where branch 0 reads
     * them.
     */
    constructor(first: TargetHolder, second: DynamicRangeSpec?, third: Completer<*>) : this(first, second, third, 0) {
        val emptyMap = Collections.EMPTY_MAP
    }

    /**
     * Same layout as the TargetHolder constructor, but selects kind 7, the branch that reads a
     * CaptureHolder.
     */
    constructor(first: CaptureHolder, second: DynamicRangeSpec?, third: Completer<*>) : this(first, second, third, 7) {
        val emptyMap = Collections.EMPTY_MAP
    }

    // The completer is stored as the third object.
    constructor(first: Any?, completer: Completer<*>, third: Any?, kind: Int) : this(first, third, completer, kind)


    /**
     * Dispatches on kind; each branch is independent and returns or falls out of the when with no
     * shared cleanup afterwards.
     */
    override fun run() {
        var kind = 0
        // Only branch 18 sets this flag, and only when the camera reports the queried auto-focus
        // mode as supported.
        var autoFocusSupported = false
        kind = this.kind
        when (kind) {
            0 -> {
                // Completes the completer with null on success; a RuntimeException from applying
                // the range is passed to the completer instead of escaping run.
                val holder = this.first as TargetHolder
                val range = this.second as DynamicRangeSpec?
                val map = Collections.EMPTY_MAP
                val completer = this.third as Completer<*>
                try {
                    holder.target.applyDynamicRange(range)
                    // Set only after applyDynamicRange returns, so a waiter never sees success
                    // before the range was applied.
                    completer.set(null)
                } catch (e: RuntimeException) {
                    completer.setException(e)
                }
            }
            1 -> {
                // Exactly one of the two runnables runs, chosen by the holder's enabled flag as
                // read at this moment.
                val holder = this.first as TargetHolder
                val whenEnabled = this.second as Runnable
                val otherwise = this.third as Runnable
                if (holder.enabled) {
                    whenEnabled.run()
                } else {
                    otherwise.run()
                }
            }
            // Hands the processor the target and a single map entry; the processor's work is not
            // visible here.
            2 -> {
                (this.first as EntryProcessor).process(
                    this.second as EntryTarget,
                    this.third as Map.Entry<*, *>
                )
            }
            3 -> {
                // The container's transition for the view ends before the effect is reported
                // complete to its operation.
                val container = this.first as ViewGroup

                val view = this.second as View

                val effect = this.third as TransitionEffect
                container.endViewTransition(view)
                (effect.info.operation as Operation).completeEffect(effect)
            }
            4 -> {
                // If startActivity throws, the exception leaves run and no reply is sent; on
                // success the Flutter result gets a null success value.
                val handler = this.first as PermissionIntentHandler
                val intent = this.second as Intent
                val result = this.third as MethodChannel.Result
                handler.context.startActivity(intent)
                handler.reply(result, null)
            }
            // Asks the activity for the permissions in the array, tagged with the request's code
            // so the answer can be matched to it.
            5 -> ActivityPermissions.request(
                this.first as Activity,
                this.second as Array<String?>,
                (this.third as PermissionRequest).requestCode
            )

            6 -> {
                // Stores the new format on the player before it is reported, so anything reading
                // the player during the event already sees it.
                val videoRenderer = this.first as e0_2

                val format = this.second as TrackFormat?

                val evaluation = this.third as FormatEvaluation?
                val listener = videoRenderer.b
                val sdkInt = MediaUtil.sdkInt
                val player = (listener as PlayerVideoListener).player
                player.videoFormat = format

                val timerManager = player.analyticsCollector
                // One event time is taken and used both as the send time and inside the event
                // payload, so the two always match.
                val eventTime = timerManager.currentEventTime()
                timerManager.sendEvent(eventTime, 1017, AnalyticsEvent(eventTime, format, evaluation, 0))
            }
            7 -> {
                // Same flow as branch 0, but the target comes from a CaptureHolder.
                val holder = this.first as CaptureHolder
                val range = this.second as DynamicRangeSpec?
                val map = Collections.EMPTY_MAP
                val completer = this.third as Completer<*>
                try {
                    holder.target.applyDynamicRange(range)
                    completer.set(null)
                } catch (e: RuntimeException) {
                    completer.setException(e)
                }
            }
            8 -> {
                // Same choice as branch 1, driven by the CaptureHolder's enabled flag.
                val holder = this.first as CaptureHolder
                val whenEnabled = this.second as Runnable
                val otherwise = this.third as Runnable
                if (holder.enabled) {
                    whenEnabled.run()
                } else {
                    otherwise.run()
                }
            }
            9 -> {
                // Saves the token, then reports it across a Binder interface.
                val tokenStore = this.first as PermissionTokenStore
                val token = this.second as String?
                val callback = this.third as PermissionTokenCallbackProxy
                // commit writes synchronously, so the token is stored before the remote call
                // starts; a null token makes putString remove the key.
                tokenStore.context.getSharedPreferences("PermissionTokenManager.healthdata", 0).edit().putString(
                    "token", token
                ).commit()
                try {
                    // The parcel is recycled in finally, so it returns to the pool even when
                    // transact throws.
                    val parcel = Parcel.obtain()
                    try {
                        parcel.writeInterfaceToken("androidx.health.platform.client.impl.sdkservice.ISetPermissionTokenCallback")
                        // one-way call (flag 1)
                        callback.remote.transact(1, parcel, null, 1)
                    } finally {
                        parcel.recycle()
                    }
                } catch (e2: RemoteException) {
                    // A RemoteException is logged and dropped, so the token stays saved locally
                    // even if the remote side never learns of it.
                    Log.e(
                        "b",
                        "HealthDataSdkService#setPermissionToken failed: " + e2.message
                    )
                }
            }
            10 -> {
                // Skipped entirely while CrashShield marks BillingLogger as crashing; otherwise
                // any Throwable from the query goes to CrashShield, not the caller.
                val clientRef = this.first as kotlin.jvm.internal.x_2
                val purchaseListener = this.second as PurchaseListener
                val context = this.third as Context
                if (!CrashShield.isCrashing(BillingLogger::class.java)) {
                    try {
                        (clientRef.a as BillingClientWrapper).queryPurchases(
                            ProductType.SUBS,
                            PurchaseQueryCallback(purchaseListener, context, 1)
                        )
                    } catch (e: Throwable) {
                        CrashShield.handle(e, BillingLogger::class.java)
                    }
                }
            }
            11 -> {
                // Queries purchases through a billing class reached only by reflection, guarded by
                // CrashShield at two levels: the client class as a whole and this client object.
                val client = this.first as LegacyBillingClient
                val productType = this.second as ProductType
                val onDone = this.third as Runnable
                if (!CrashShield.isCrashing(
                        LegacyBillingClient::class.java
                    )
                ) {
                    try {
                        // Creates a runtime proxy that implements the client's listener interface;
                        // calls on it go to LegacyListenerHandler, which holds the product type
                        // and the completion runnable.
                        val cArr = arrayOfNulls<Class<*>>(1)
                        cArr[0] = client.listenerClass
                        val newProxyInstance = Proxy.newProxyInstance(
                            cArr[0]!!.classLoader, cArr, LegacyListenerHandler(client, productType, onDone)
                        )
                        val clientClass = client.clientClass
                        val queryMethod = client.queryMethod
                        var instance: Any? = null
                        // If the client is flagged or reading its instance throws, instance stays
                        // null and the reflective query is still attempted with a null receiver.
                        if (!CrashShield.isCrashing(client)) {
                            try {
                                instance = client.instance
                            } catch (e: Throwable) {
                                CrashShield.handle(e, client)
                            }
                        }
                        // Passes the product type's string form and the proxy listener to the
                        // query method.
                        ReflectionHelper.invoke(
                            clientClass, queryMethod, instance, productType.type, newProxyInstance
                        )
                    } catch (e: Throwable) {
                        CrashShield.handle(e, LegacyBillingClient::class.java)
                    }
                }
            }

            12 -> {
                // Like branch 11, but the query takes a parameters object that is built
                // reflectively before the call.
                val client = this.first as ModernBillingClient
                val productType = this.second as ProductType
                val onDone = this.third as Runnable
                if (!CrashShield.isCrashing(
                        ModernBillingClient::class.java
                    )
                ) {
                    try {
                        // The handler gets the product type and completion runnable packed in an
                        // array, with mode 1.
                        val newProxyInstance = Proxy.newProxyInstance(
                            client.listenerClass.classLoader,
                            arrayOf(client.listenerClass),
                            ModernListenerHandler(client, arrayOf<Any>(productType, onDone), 1)
                        )
                        val clientClass = client.clientClass
                        val queryMethod = client.queryMethod
                        var instance: Any? = null
                        // A flagged client or a failing getter leaves instance null; the query
                        // below still runs.
                        if (!CrashShield.isCrashing(client)) {
                            try {
                                instance = client.instance
                            } catch (e: Throwable) {
                                CrashShield.handle(e, client)
                            }
                        }
                        val builderClass = client.paramsBuilderClass
                        var params: Any? = null
                        // Builds params in three reflective steps: a static newBuilder call with a
                        // null receiver, setProductType on that builder, then build on the result.
                        if (!CrashShield.isCrashing(client)) {
                            try {
                                val builder = ReflectionHelper.invoke(client.paramsClass, client.newBuilderMethod, null)
                                val typedBuilder = ReflectionHelper.invoke(
                                    builderClass, client.setProductTypeMethod, builder, productType.type
                                )
                                params = ReflectionHelper.invoke(builderClass, client.buildMethod, typedBuilder)
                            } catch (e: Throwable) {
                                CrashShield.handle(e, client)
                            }
                        }
                        ReflectionHelper.invoke(
                            clientClass,
                            queryMethod,
                            instance,
                            params,
                            newProxyInstance
                        )
                    } catch (e: Throwable) {
                        CrashShield.handle(e, ModernBillingClient::class.java)
                    }
                }
            }

            13 -> {
                // Passes the two arrays and the string straight through; nothing here inspects
                // them.
                LegacyUnredactedTextFormat.c(
                    this.first as Array<String?>,
                    this.second as String,
                    this.third as Array<Any?>
                )
            }

            14 -> {
                // Passes the two same-typed objects and the runnable straight through.
                com.onesignal.core.internal.application.impl.b_2.f(
                    this.first as com.onesignal.core.internal.application.impl.b_2,
                    this.second as Runnable,
                    this.third as com.onesignal.core.internal.application.impl.b_2
                )
            }

            // Forwards one BLE scan result to the plugin through the scan callback.
            15 -> ScanCallback.reportDiscoveredDevice(
                this.first as HeartRateMonitorsPlugin,
                this.second as ScanCallback,
                this.third as ScanResult
            )

            // Passes the callback, time fraction and player to InsertAudioWrapper.notifyInserted.
            16 -> TonalVideoPlayer.InsertAudioWrapper.notifyInserted(
                this.first as AudioInsertionCallback,
                this.second as TimeFraction,
                this.third as TonalVideoPlayer
            )

            17 -> {
                // The completer is set right after applyScreenFlash returns, without waiting for
                // the listener.
                val task = this.first as ScreenFlashTask
                val listenerRef = this.second as AtomicReference<*>
                val completer = this.third as Completer<*>
                Logger.debug("Camera2CapturePipeline", "ScreenFlashTask#preCapture: invoking applyScreenFlashUi")
                // The deadline is now plus three seconds; started at 1,000,000 ms it is 1,003,000
                // ms. The listener is whatever the reference holds at this moment and may be null.
                task.screenFlash.applyScreenFlash(
                    System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(3), listenerRef.get() as ScreenFlashListener?
                )
                completer.set(null)
            }

            18 -> {
                // Starts a focus and metering run: checks the camera, builds AF, AE and AWB
                // regions, cancels any earlier run, then installs callbacks and timers.
                val controller = this.first as FocusMeteringController
                val completer = this.third as Completer<*>
                val action = this.second as FocusAction
                // An inactive camera fails the completer at once, before any controller state
                // changes.
                if (!controller.isActive) {
                    completer.setException(CancelledOperationException("Camera is not active."))
                    return
                }

                // Every metering rectangle is built relative to the current crop region.
                val activeArraySize =
                    (controller.cameraControl.zoomControl.impl as ZoomImpl).cropRegion()

                // Without a preview aspect ratio, the crop region's own shape is used; a 4000 by
                // 3000 region gives 4000/3000, that is 4:3.
                val aspectRatio = controller.previewAspectRatio ?: run {
                    val activeArraySize2 =
                        (controller.cameraControl.zoomControl.impl as ZoomImpl).cropRegion()
                    Rational(activeArraySize2.width(), activeArraySize2.height())
                }

                // A missing CONTROL_MAX_REGIONS key counts as 0 regions for that mode, which may
                // leave that mode's list empty.
                val rectangles1 = controller.toMeteringRectangles(
                    action.afPoints,
                    controller.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) as Int? ?: 0,
                    aspectRatio,
                    activeArraySize,
                    1
                )
                val rectangles2 = controller.toMeteringRectangles(
                    action.aePoints,
                    controller.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) as Int? ?: 0,
                    aspectRatio,
                    activeArraySize,
                    2
                )
                val rectangles3 = controller.toMeteringRectangles(
                    action.awbPoints,
                    controller.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB) as Int? ?: 0,
                    aspectRatio,
                    activeArraySize,
                    4
                )
                // The run is rejected only when all three lists are empty; one supported mode is
                // enough to go on.
                if (rectangles1.isEmpty() && rectangles2.isEmpty() && rectangles3.isEmpty()) {
                    completer.setException(IllegalArgumentException("None of the specified AF/AE/AWB MeteringPoints is supported on this camera."))
                    return
                }
                // A pending start or cancel request is failed with CancelledOperationException and
                // its session callback removed, so its waiters are released before the new run
                // takes over.
                controller.cameraControl.removeSessionCallback(controller.focusCallback)
                val focusCompleter = controller.focusCompleter
                if (focusCompleter != null) {
                    focusCompleter.setException(CancelledOperationException("Cancelled by another startFocusAndMetering()"))
                    controller.focusCompleter = null
                }
                controller.cameraControl.removeSessionCallback(controller.cancelCallback)
                val cancelCompleter = controller.cancelCompleter
                if (cancelCompleter != null) {
                    cancelCompleter.setException(CancelledOperationException("Cancelled by another startFocusAndMetering()"))
                    controller.cancelCompleter = null
                }
                // A pending auto-cancel task from the earlier run is cancelled, so it cannot
                // cancel this one.
                val autoCancel = controller.autoCancelHandle
                if (autoCancel != null) {
                    autoCancel.cancel(true)
                    controller.autoCancelHandle = null
                }
                // From here the new caller's completer is the one the focus callback completes.
                controller.focusCompleter = completer
                val empty = FocusMeteringController.EMPTY_RECTANGLES
                // toArray copies each list into a MeteringRectangle array, which the controller
                // stores below.
                val array1 = (rectangles1 as java.util.Collection<MeteringRectangle>).toArray(empty)
                val array2 = (rectangles2 as java.util.Collection<MeteringRectangle>).toArray(empty)
                val array3 = (rectangles3 as java.util.Collection<MeteringRectangle>).toArray(empty)
                val periodicSharedExecutor = controller.scheduler
                val cameraControl: CaptureControl = controller.cameraControl
                // Before the new regions are stored, the old focus callback, auto-cancel task and
                // timeout are removed or cancelled.
                cameraControl.removeSessionCallback(controller.focusCallback)
                val autoCancel2 = controller.autoCancelHandle
                if (autoCancel2 != null) {
                    autoCancel2.cancel(true)
                    controller.autoCancelHandle = null
                }
                val timeout = controller.timeoutHandle
                if (timeout != null) {
                    timeout.cancel(true)
                    controller.timeoutHandle = null
                }
                controller.afRectangles = array1
                controller.aeRectangles = array2
                controller.awbRectangles = array3
                val sessionUpdateId: Long
                // With AF regions the controller waits for focus to finish and triggers focus
                // after the session config update; without them focus counts as already done,
                // without success.
                if (array1.size > 0) {
                    controller.autoFocusMode = true
                    controller.focusCompleted = false
                    controller.focusSucceeded = false
                    // The id returned by the config update goes to FocusResultCallback below.
                    sessionUpdateId = cameraControl.updateSessionConfig()
                    controller.triggerFocus(true)
                } else {
                    controller.autoFocusMode = false
                    controller.focusCompleted = true
                    controller.focusSucceeded = false
                    sessionUpdateId = cameraControl.updateSessionConfig()
                }
                // The AF state is reset before the new callback is registered, so the callback
                // starts from 0.
                controller.afState = 0
                if (cameraControl.supportedAfMode(1) == 1) {
                    autoFocusSupported = true
                }
                // The callback receives whether the queried AF mode is supported and the session
                // update id it is tied to.
                val callback = FocusResultCallback(controller, autoFocusSupported, sessionUpdateId)
                controller.focusCallback = callback
                cameraControl.addSessionCallback(callback)
                // The timeout and auto-cancel tasks both carry this new generation number; from 4
                // the generation becomes 5.
                val generation = controller.focusGeneration + 1L
                controller.focusGeneration = generation
                val timeoutTask = FocusTimeoutTask(1, generation, controller)
                // The timeout task runs 5000 ms after this point.
                controller.timeoutHandle = periodicSharedExecutor.schedule(timeoutTask, 5000L, TimeUnit.MILLISECONDS)
                val autoCancelDuration: Long = action.autoCancelDurationMs
                // A zero or negative duration schedules no auto-cancel; 3000 would schedule it
                // 3000 ms after the timeout task is queued.
                if (autoCancelDuration > 0L) {
                    controller.autoCancelHandle = periodicSharedExecutor.schedule(
                        FocusTimeoutTask(2, generation, controller),
                        autoCancelDuration,
                        TimeUnit.MILLISECONDS
                    )
                }
            }

            19 -> {
                val zoomControl = this.first as androidx.media3.exoplayer.video.b_2
                val completer = this.third as Completer<*>
                val zoomValue = this.second as ZoomValue
                // The reset of the ratio to 1 and the snapshot both happen inside one synchronized
                // block on the state object, so the copy holds the value just set.
                if (!zoomControl.a) {
                    val snapshot = synchronized((zoomControl.d as ZoomStateImpl)) {
                        (zoomControl.d as ZoomStateImpl).setZoomRatio(1f)
                        ZoomValue.copyOf((zoomControl.d as ZoomStateImpl))
                    }
                    zoomControl.f(snapshot)
                    // In this path the caller's completer always fails with
                    // CancelledOperationException, after the snapshot is handed on.
                    completer.setException(CancelledOperationException("Camera is not active."))
                } else {
                    (zoomControl.f as ZoomImpl).applyZoomRatio(zoomValue.zoomRatio, completer)
                    (zoomControl.b as CaptureControl).updateSessionConfig()
                }
            }

            20 -> {
                val handler = this.first as EditIntentHandler
                val intent = this.second as Intent
                val result = this.third as MethodChannel.Result
                handler.context.startActivity(intent)
                handler.reply(result, null)
            }

            21 -> {
                // Drops the finished future from the monitor's pending set; the log line names the
                // listener and monitor.
                val monitor = this.first as RequestMonitor
                val listener = this.second as CaptureRequestListener?
                val future = this.third as FutureResult<*>
                Log.d("RequestMonitor", "RequestListener " + listener + " done " + monitor)
                monitor.pendingRequests.remove(future)
            }

            22 -> {
                // Sets up a new encoder session for a surface request, unless the request should
                // be ignored.
                val configurer = this.first as SurfaceConfigurer
                val request = this.second as SurfaceRequestInfo
                val timebase = this.third as TimebaseSpec
                // A request already serviced is ignored. Otherwise, in state ordinals 1 or 3, the
                // request is ignored when it is the current session's own request and no
                // persistent recording exists; ordinals 0, 2 and 4 go ahead, and any other ordinal
                // throws.
                var ignored = request.isServiced()
                if (!ignored) {
                    val current = configurer.recorder.encoderSession
                    when (current.state.ordinal) {
                        0, 2, 4 -> {}
                        1, 3 -> {
                            if (current.surfaceRequest === request && !configurer.recorder.hasPersistentRecording()) {
                                ignored = true
                            }
                        }
                        else -> throw IllegalStateException("State " + current.state + " is not handled")
                    }
                }
                if (ignored) {
                    Logger.warn(
                        "Recorder",
                        "Ignore the SurfaceRequest " + request + " isServiced: " + request.isServiced() + " VideoEncoderSession: " + configurer.recorder.encoderSession + " has been configured with a persistent in-progress recording."
                    )
                    return
                }
                // The session gets the recorder's encoder factory and its sequential and IO
                // executors.
                val recorder = configurer.recorder
                val session = EncoderSession(
                    recorder.encoderFactory,
                    recorder.sequentialExecutor,
                    recorder.ioExecutor
                )
                val settings = VideoRecorder.getMediaSettings(configurer.recorder.mediaSpec) as MediaSettings
                val dynamicRange = request.dynamicRange
                // Resolves the encoder settings from the media spec, the video capabilities and
                // the request's dynamic range.
                val resolved = EncoderConfigResolver.resolve(settings, configurer.recorder.videoCapabilities, dynamicRange)
                val videoSettings = settings.videoSettings
                val resolution = request.resolution
                val frameRate = request.expectedFrameRate
                val profile = resolved.profile
                // A resolved profile selects ConfigSupplier, carrying that profile; a null profile
                // selects DefaultConfigSupplier.
                var config = (if (profile != null) ConfigSupplier(
                    resolved.mimeInfo, timebase, videoSettings, resolution, profile, dynamicRange, frameRate, 7
                ) else DefaultConfigSupplier(
                    resolved.mimeInfo, timebase, videoSettings, resolution, dynamicRange, frameRate
                )).get() as EncoderConfig
                val quirkEnabled = configurer.recorder.dataSpaceQuirkEnabled
                // The config is rebuilt with a BT709 data space only when three things hold: the
                // data space is unspecified, the recorder enables the quirk, and the quirk is
                // present.
                if (config.dataSpace === DataSpace.UNSPECIFIED) {
                    val quirk =
                        VideoQuirks.all.get(MediaCodecDefaultDataSpaceQuirk::class.java) as MediaCodecDefaultDataSpaceQuirk?
                    if (quirkEnabled && quirk != null) {
                        val BT709 = DataSpace.BT709
                        val builder = EncoderConfigBuilder()
                        // The builder copies every other field from the config so that only the
                        // data space changes.
                        builder.mimeType = config.mimeType
                        builder.profile = config.profile
                        builder.inputTimebase = config.inputTimebase
                        builder.resolution = config.resolution
                        builder.colorFormat = config.colorFormat
                        builder.dataSpace = config.dataSpace
                        builder.frameRate = config.frameRate
                        builder.captureFrameRate = config.captureFrameRate
                        builder.iFrameInterval = config.iFrameInterval
                        builder.bitrate = config.bitrate
                        builder.dataSpace = BT709
                        config = builder.build()
                    }
                }
                // The final config is saved on the recorder before the session is configured.
                configurer.recorder.encoderConfig = config

                // configure runs only when the session is in state ordinal 0; any other state
                // gives a future that has already failed with IllegalStateException.
                val configureFuture = if (session.state.ordinal == 0) {
                    // The state moves to INITIALIZING and the request is recorded before the ready
                    // and released futures are created.
                    session.state = SessionState.INITIALIZING
                    session.surfaceRequest = request
                    Logger.debug("VideoEncoderSession", "Create VideoEncoderSession: " + session)
                    session.readyFuture = CallbackFutures.create(SessionFutureResolver(session, 0))
                    session.releasedFuture = CallbackFutures.create(SessionFutureResolver(session, 1))
                    val chainedTask =
                        ChainedTask(session, request, config, 1)
                    // Setup runs as a callback future over ChainedTask, and completion is handled
                    // on the session's sequential executor.
                    val future2 = CallbackFutures.create(chainedTask)
                    Futures.addCallback(
                        future2,
                        androidx.media3.exoplayer.video.c_2(session, 25),
                        session.sequentialExecutor
                    )
                    Futures.wrap(future2)
                } else {
                    ImmediateFailedFuture(
                        IllegalStateException("configure() shouldn't be called in " + session.state),
                        1
                    )
                }
                val owner = configurer.recorder
                // The new session becomes the recorder's current one even when configure failed;
                // SessionCallback then receives the result on the recorder's sequential executor.
                owner.encoderSession = session
                Futures.addCallback(configureFuture, SessionCallback(configurer, session, 15), owner.sequentialExecutor)
            }

            23 -> {
                val cancelled = this.first as AtomicBoolean
                val edge = this.second as SurfaceEdge
                val listener = this.third as SurfaceUpdateListener
                // Fails the precondition when called off the main thread, before any flag or list
                // changes.
                Preconditions.checkState(
                    Threads.isMainThread(),
                    "Surface update cancellation should only occur on main thread."
                )
                // The flag is set before the listener is removed from the output's listeners and
                // the edge's pending list, so anyone checking it sees the cancel first.
                cancelled.set(true)
                (edge.output.listeners as ArrayList<Any?>).remove(listener)
                edge.pendingListeners.remove(listener)
            }

            24 -> {
                // Same flow as branch 4: start the intent, then send a null success on the Flutter
                // result.
                val handler = this.first as ViewIntentHandler
                val intent = this.second as Intent
                val result = this.third as MethodChannel.Result
                handler.context.startActivity(intent)
                handler.reply(result, null)
            }

            25 -> PermissionsActivity.a(
                this.first as PermissionsActivity,
                this.second as Array<String?>,
                this.third as IntArray
            )

            26 -> {
                // The new name is always set on the session info; the registry entry is written
                // only when item.toEntry returns non-null.
                val task = this.first as NameChangeTask
                val name = this.second as String
                val item = this.third as SessionItem
                val info = task.owner.state as SessionInfo
                val host = info.host
                info.name = name
                val entry = item.toEntry()
                if (entry != null) {
                    val registry = host.registry
                    val id = item.id()
                    // Puts the entry under the item's id, replacing any earlier one, and marks the
                    // host dirty.
                    registry.index.entries.put(id, entry)
                    host.dirty = true
                }
                // refresh runs even when no entry was written.
                host.refresh()
            }

            27 -> {
                // Writes the bytes to the writer's output.
                val writer = this.first as SessionWriter
                val bytes = this.second as ByteArray?
                try {
                    writer.output.write(bytes)
                } catch (E: Exception) {
                    // write failures are logged
                    Log.e("TaskRunnable", "Failed to write session bytes", E)
                }
            }

            28 -> {
                val handler = this.first as MethodHandler
                val call = this.second as MethodCall
                val result = this.third as MethodChannel.Result
                // Any exception from handle is caught and reported on the handler's thread as a
                // Flutter error.
                val error = runCatching { handler.handle(call, result) }.exceptionOrNull()
                if (error != null) {
                    // A MethodCall is not a Completer, so the primary constructor is used: result,
                    // call and error land in first, second and third, and kind 29 reaches the
                    // final branch.
                    handler.handler.post(TaskRunnable(result, call, error, 29))
                }
            }

            else -> {
                // Reports the failure to Flutter with code flutter_contacts_error and no details;
                // a getContacts call failing with "boom" gives "Failed to handle getContacts:
                // boom".
                val result = this.first as MethodChannel.Result
                val call = this.second as MethodCall
                val error = this.third as Throwable
                val errorsMessage = error.message
                val method = call.method
                result.error(
                    "flutter_contacts_error", "Failed to handle " + method + ": " + errorsMessage, null
                )
            }
        }
    }
}
