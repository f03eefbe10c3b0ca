/*
 * Puts an ARCore scene inside Flutter as a platform view. Calls on this view's method channel run
 * as coroutines on one main-thread scope. Three event channels stream the scene manager's model,
 * tracked-wall and manual-wall state to Dart. startSession must run first: it checks camera
 * permission, makes sure ARCore is installed, starts the scene, and then links pause and resume to
 * the host activity's lifecycle. stopSession removes that link, and disposeSession cancels all
 * work and detaches every channel.
 */
package com.privovan.ar.scene

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.ar.core.ArCoreApk
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.embedding.engine.plugins.lifecycle.FlutterLifecycleAdapter
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.ByteArrayOutputStream

class TonalArPlatformView(
    viewId: Int,
    binding: FlutterPlugin.FlutterPluginBinding,
    private val activityBinding: ActivityPluginBinding,
    private val context: Context,
) : PlatformView {

    /**
     * Main.immediate runs launched work at once when the caller is already on the main thread.
     * SupervisorJob stops one failed call from cancelling the other running calls or streams.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val arSceneManager = TonalArSceneManager(context, coroutineScope)

    private val methodChannel = MethodChannel(
        binding.binaryMessenger,
        "com.privovan.ar/sceneView$viewId"
    ).also {
        it.setMethodCallHandler { call, result ->
            Timber.d("method called: ${call.method}")
            // Each call gets its own coroutine, so suspending operations such as startSession or
            // takePhoto can wait without blocking the thread that delivered the call.
            coroutineScope.launch {
                runMethodCall(call, this@TonalArPlatformView, result)
            }
        }
    }

    private val modelPinnedEventChannel = EventChannel(
        binding.binaryMessenger,
        "com.privovan.ar/modelPinned-$viewId"
    )

    private var modelPinnedJob: Job? = null

    private val trackedWallsStateEventChannel = EventChannel(
        binding.binaryMessenger,
        "com.privovan.ar/trackedWallsState-$viewId"
    )

    private var trackedWallsStateJob: Job? = null

    private val manualWallStateEventChannel = EventChannel(
        binding.binaryMessenger,
        "com.privovan.ar/manualWallState-$viewId"
    )

    private var manualWallStateJob: Job? = null

    /**
     * This observer is registered only between startSession and stopSession, so ARCore follows the
     * activity's start and stop only while a session is running.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            arSceneManager.resumeSession()
        }

        override fun onStop(owner: LifecycleOwner) {
            arSceneManager.pauseSession()
        }
    }

    init {
        modelPinnedEventChannel.setStreamHandler(object : EventChannel.StreamHandler {
            override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
                // The old job is cancelled first, so listening again never leaves two collectors
                // writing to the same sink.
                modelPinnedJob?.cancel()
                modelPinnedJob = arSceneManager
                    .modelState
                    .map { events.success(it == ModelState.Pinned) }
                    .launchIn(coroutineScope)
            }

            override fun onCancel(arguments: Any?) {
                modelPinnedJob?.cancel()
            }
        })

        trackedWallsStateEventChannel.setStreamHandler(object : EventChannel.StreamHandler {
            override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
                trackedWallsStateJob?.cancel()
                trackedWallsStateJob = arSceneManager
                    .trackedWallsState
                    .map { events.success(it.serialized) }
                    .launchIn(coroutineScope)
            }

            override fun onCancel(arguments: Any?) {
                trackedWallsStateJob?.cancel()
            }
        })

        manualWallStateEventChannel.setStreamHandler(object : EventChannel.StreamHandler {
            override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
                manualWallStateJob?.cancel()
                manualWallStateJob = arSceneManager
                    .manualWallState
                    .map { events.success(it.serialized) }
                    .launchIn(coroutineScope)
            }

            override fun onCancel(arguments: Any?) {
                manualWallStateJob?.cancel()
            }
        })
    }

    suspend fun changeModel(modelFilePath: String, isAnimated: Boolean) {
        arSceneManager.changeModel(modelFilePath, isAnimated)
    }

    /**
     * Cancelling the scope ends the stream collectors and any method calls still running. Clearing
     * the handlers then stops the messenger from sending anything more to this instance.
     */
    fun disposeSession() {
        stopSession()
        coroutineScope.cancel()
        modelPinnedEventChannel.setStreamHandler(null)
        trackedWallsStateEventChannel.setStreamHandler(null)
        manualWallStateEventChannel.setStreamHandler(null)
        methodChannel.setMethodCallHandler(null)
    }

    /**
     * If ARCore is already installed, this returns at once. Otherwise ARCore has started its
     * install flow, which takes the user away from the activity, so this waits for the activity to
     * resume and then checks again.
     */
    private suspend fun requestArCoreInstall(): Boolean {
        if (requestArCoreInstall(true)) {
            return true
        }

        val arCoreInstalled = CompletableDeferred<Unit>()
        val lifecycle = FlutterLifecycleAdapter.getActivityLifecycle(activityBinding)

        // The observer tracks the last state it saw, because addObserver on an activity that is
        // already RESUMED replays ON_CREATE, ON_START and ON_RESUME. Those replays arrive while
        // the previous state is RESUMED, so they are ignored. When the installer opens, the first
        // ON_PAUSE is also ignored and leaves the state at STARTED. The next ON_RESUME then
        // completes the wait.
        var previousLifecycleState = lifecycle.currentState
        val lifecycleObserver = LifecycleEventObserver { lifecycleOwner, event ->
            val isLifecycleActive = previousLifecycleState.isAtLeast(Lifecycle.State.RESUMED)

            previousLifecycleState = lifecycleOwner.lifecycle.currentState

            if (isLifecycleActive) return@LifecycleEventObserver

            when (event) {
                Lifecycle.Event.ON_RESUME -> arCoreInstalled.complete(Unit)
                // When the activity is destroyed during the install, the await throws, and the
                // exception reaches the caller of startSession.
                Lifecycle.Event.ON_DESTROY -> arCoreInstalled.completeExceptionally(
                    RuntimeException("lifecycle destroyed")
                )
                else -> Unit
            }
        }
        try {
            lifecycle.addObserver(lifecycleObserver)
            arCoreInstalled.await()
            // Passing false makes ARCore report the status without starting the install flow
            // again. The result is false if ARCore is still not installed.
            return requestArCoreInstall(false)
        } finally {
            // The observer is removed whether the await returns, throws or is cancelled.
            lifecycle.removeObserver(lifecycleObserver)
        }
    }

    /**
     * PixelCopy works asynchronously. Its callback runs on the main looper and completes the
     * deferred, and this function waits for it.
     */
    private suspend fun screenshot(): Bitmap {
        val bitmapDeferred = CompletableDeferred<Bitmap>()

        val bitmap = Bitmap.createBitmap(
            arSceneManager.arSceneView.width,
            arSceneManager.arSceneView.height,
            Bitmap.Config.ARGB_8888
        )

        PixelCopy.request(
            arSceneManager.arSceneView,
            bitmap,
            { result ->
                if (result == PixelCopy.SUCCESS) {
                    bitmapDeferred.complete(bitmap)
                } else {
                    bitmapDeferred.completeExceptionally(IllegalStateException("Failed to copy scene pixels"))
                }
            },
            Handler(Looper.getMainLooper())
        )

        val copiedBitmap = bitmapDeferred.await()

        // The text view is drawn into the same bitmap that PixelCopy filled.
        arSceneManager.textView.draw(Canvas(copiedBitmap))

        return copiedBitmap
    }

    fun setWallDetectionMode(manual: Boolean) {
        arSceneManager.useManualWallDetection = manual
    }

    fun setWallMarker() {
        arSceneManager.setWallMarker()
    }

    fun showDebugOverlay(showDebugOverlay: Boolean) {
        arSceneManager.showDebugOverlay = showDebugOverlay
    }

    /**
     * Throws IllegalStateException if the camera permission is missing or ARCore cannot be
     * installed. In either case the lifecycle observer is never added.
     */
    suspend fun startSession() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        ) {
            throw IllegalStateException("Permission to access Camera is not granted")
        }

        if (!requestArCoreInstall()) {
            throw IllegalStateException("Unable to install ARCore")
        }

        arSceneManager.startSession()
        FlutterLifecycleAdapter.getActivityLifecycle(activityBinding).addObserver(lifecycleObserver)
    }

    fun stopSession() {
        FlutterLifecycleAdapter.getActivityLifecycle(activityBinding).removeObserver(lifecycleObserver)
        arSceneManager.stopSession()
    }

    suspend fun takePhoto(): ByteArray {
        val bitmap = screenshot()

        val outputStream = ByteArrayOutputStream()
        // Quality 100 is the top of JPEG's 0 to 100 scale.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)

        val byteArray = outputStream.toByteArray()
        return byteArray
    }

    /**
     * The container is the view that Flutter embeds for this platform view.
     */
    override fun getView(): View = arSceneManager.container

    override fun dispose() {
        // disposeSession() where we also cancel the coroutine scope
    }

    fun reset() {
        arSceneManager.reset()
    }

    /**
     * This maps ARCore's install status to a Boolean. The when is used as an expression, so it
     * needs the null branch for a null status from the Java API.
     */
    private fun requestArCoreInstall(userRequestedInstall: Boolean): Boolean {
        return when (ArCoreApk.getInstance()
            .requestInstall(activityBinding.activity, userRequestedInstall)) {
            // The install flow has been started and is not finished yet, so the caller must wait
            // and ask again.
            ArCoreApk.InstallStatus.INSTALL_REQUESTED -> false
            ArCoreApk.InstallStatus.INSTALLED -> true
            null -> throw IllegalStateException("Unknown ARCore install status")
        }
    }
}
