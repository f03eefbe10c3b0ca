/*
 * Opens the front-facing camera through WebRTC and hands every captured frame to registered
 * listeners as a CameraFrame. Frames arrive on a SurfaceTextureHelper built on the shared EGL
 * context, and each frame carries a wall-clock timestamp and a brightness value that is refreshed
 * at most every four seconds. A background coroutine creates the capturer at construction. It
 * waits for the first non-null owner passed to bind, suspends until that owner is destroyed, and
 * then disposes the capturer. A second coroutine starts a capturer each time the bound owner is
 * resumed and stops it when the owner leaves that state. Callers either subscribe until their
 * coroutine is cancelled or wait for a single frame.
 */
package com.privovan.camera

import android.content.Context
import android.os.SystemClock
import android.util.Size
import androidx.lifecycle.LifecycleOwner
import com.privovan.companion.invokeOnCancellation
import com.privovan.companion.timber
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.CapturerObserver
import org.webrtc.EglBase
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoFrame

/**
 * Capture frames from camera
 */
public class CameraVideoFrameFeed(
    internal val context: Context,
    internal val tonalVisionConfig: TonalVisionConfig,
    @FrontFacingCameraName private val frontFacingCameraName: String?,
    private val sharedEglContext: EglBase
) {

    internal val log by timber("CameraVideoFrameFeed")

    /**
     * The context has no dispatcher, so the launched coroutine runs on Dispatchers.Default.
     */
    private val coroutineScope = CoroutineScope(
        SupervisorJob() + CoroutineExceptionHandler { _, error ->
            log.w(error, "Camera feed coroutine failed")
        }
    )

    /**
     * Only the first non-null value matters: once the init coroutine has passed first, later bind
     * calls no longer change when the capturer is disposed.
     */
    internal val lifecycleOwner = MutableStateFlow<LifecycleOwner?>(null)

    internal var captureResolutionOvveride: Size? = null

    /**
     * These properties are declared above the init block, so they are set before the init
     * coroutine can read them from another thread.
     */
    public val surfaceTextureHelper: SurfaceTextureHelper = SurfaceTextureHelper
        .create("CameraVideoFrameFeed", sharedEglContext.eglBaseContext)

    /**
     * Copy-on-write lets observers be added or removed from any thread while onFrameCaptured
     * iterates a stable snapshot.
     */
    val videoFrameObservers = CopyOnWriteArrayList<(CameraFrame) -> Unit>()

    internal fun createVideoCapturer(
        context: Context
    ): CameraVideoCapturer {

        val enumerator = Camera2Enumerator(context)

        // A null name throws IllegalArgumentException inside the init coroutine, so no capturer is
        // ever created.
        val deviceName = requireNotNull(frontFacingCameraName) {
            "Failed to locate front facing camera device"
        }

        val videoCapturer = enumerator.createCapturer(
            deviceName,
            object : CameraVideoCapturer.CameraEventsHandler {

                override fun onCameraClosed() {
                    log.d("Camera is closed")
                }

                override fun onCameraDisconnected() {
                    log.d("Camera disconneted")
                }

                override fun onCameraError(message: String?) {
                    log.e("Camera error: $message")
                }

                override fun onCameraFreezed(message: String?) {
                    log.w("Camera freezed: $message")
                }

                override fun onCameraOpening(deviceName: String?) {
                    log.d("Camera $deviceName is openning")
                }

                override fun onFirstFrameAvailable() {
                    log.d("Camera is open and first frame is available")
                }
            }
        )

        // Both fields below are touched only from capturer callbacks, which WebRTC delivers on the
        // helper's thread.
        val capturerObserver = object : CapturerObserver {

            private var previousBrightnessCalculationTimestampMs: Long = 0L

            private var videoFrameBrightnessLevel: Float? = null

            override fun onCapturerStarted(started: Boolean) {
                if (started) {
                    // Starting the interval here keeps brightness null for the first four seconds.
                    // For example, a start at 10000 ms and a frame at 13000 ms give null, while a
                    // frame at 14001 ms is measured.
                    previousBrightnessCalculationTimestampMs = SystemClock.elapsedRealtime()
                    videoFrameBrightnessLevel = null
                    log.d("Video capture has been started")
                } else {
                    log.e("Starting video capture failed")
                }
            }

            override fun onCapturerStopped() {
                log.d("Video capture has been stopped")
            }

            override fun onFrameCaptured(videoFrame: VideoFrame) {
                // Calculate brightness every 4 seconds
                if ((SystemClock.elapsedRealtime() - previousBrightnessCalculationTimestampMs) >
                    TimeUnit.SECONDS.toMillis(4L)) {
                    previousBrightnessCalculationTimestampMs = SystemClock.elapsedRealtime()
                    // Frames between measurements reuse this last value, and it stays null if the
                    // calculation fails.
                    videoFrameBrightnessLevel = calculateBrightness(videoFrame)
                }

                val cameraFrame = CameraFrame(
                    videoFrame = videoFrame,
                    timestampMs = System.currentTimeMillis(),
                    brightness = videoFrameBrightnessLevel
                )
                for (observer in videoFrameObservers) {
                    // runCatching catches any Throwable, so one failing observer neither stops the
                    // others nor breaks the capture callback.
                    runCatching {
                        observer(cameraFrame)
                    }.onFailure {
                        log.w(it, "Failed to notify observer")
                    }
                }
            }
        }

        videoCapturer.initialize(
            surfaceTextureHelper, context, capturerObserver
        )

        return videoCapturer
    }

    /**
     * Brightness is simply an average of gray color of each pixel
     */
    private fun calculateBrightness(videoFrame: VideoFrame): Float? {
        var croppedBuffer: VideoFrame.Buffer? = null
        var buffer: VideoFrame.I420Buffer? = null
        return try {
            // Downscaling to a quarter of each side cuts the work. A 640x480 frame yields 160x120,
            // so at most 19200 samples of 255 are summed, which fits easily in an Int.
            croppedBuffer = videoFrame.buffer
                .cropAndScale(
                    0,
                    0,
                    videoFrame.buffer.width,
                    videoFrame.buffer.height,
                    videoFrame.buffer.width / 4,
                    videoFrame.buffer.height / 4
                )
            buffer = croppedBuffer?.toI420()
            var sum = 0
            val yBuffer = buffer?.dataY
            if (yBuffer != null) {
                for (i in yBuffer.position() until yBuffer.limit()) {
                    // Masking with 0xff turns the signed byte into its unsigned luma value,
                    // 0..255.
                    sum += yBuffer[i].toInt() and 0xff
                }
                // Dividing by 255 maps the mean into 0..1. With position 0, bytes that are all 128
                // give about 0.5.
                sum.toFloat() / yBuffer.limit() / 255f
            } else {
                null
            }
        } catch (error: Exception) {
            log.d(error, "Failed to calculate video frame brightness")
            null
        } finally {
            // Each release is wrapped on its own, so a failure releasing the cropped buffer still
            // lets the I420 copy be released and does not replace the returned value.
            runCatching {
                croppedBuffer?.release()
            }
            runCatching {
                buffer?.release()
            }
        }
    }

    public fun bind(
        lifecycleOwner: LifecycleOwner,
        captureResolutionOvveride: Size?
    ) {
        // The override is stored before the owner is published, because publishing the owner is
        // what the init coroutine waits on.
        this.captureResolutionOvveride = captureResolutionOvveride
        this.lifecycleOwner.value = lifecycleOwner
    }

    init {
        // The capturer is created right away, but it is disposed only after the bound owner is
        // destroyed, as reported by suspendUntilDestroy.
        coroutineScope.launch {
            val videoCapturer = createVideoCapturer(
                context = context
            )
            // Keep videoCapturer in memory until the owner lives
            checkNotNull(lifecycleOwner.first { it != null }).suspendUntilDestroy()
            videoCapturer.dispose()
        }
        // Capture runs while the bound owner is resumed (observeLifecycle).
        coroutineScope.launch { observeLifecycle() }
    }

    /**
     * The return type is Nothing, so this never returns normally; it ends only when the calling
     * coroutine is cancelled, and the block given to invokeOnCancellation then unregisters the
     * observer.
     */
    public suspend fun observeUntilCanceled(
        observer: (CameraFrame) -> Unit
    ): Nothing {
        videoFrameObservers.add(observer)
        invokeOnCancellation {
            videoFrameObservers.remove(observer)
        }
    }

    public suspend fun awaitFrame(): CameraFrame {
        val completableDeferred = CompletableDeferred<CameraFrame>()
        // complete returns false once the deferred is done, so frames that arrive before removal
        // are ignored.
        val callback: (CameraFrame) -> Unit = { frame ->
            completableDeferred.complete(frame)
        }
        try {
            videoFrameObservers.add(callback)
            return completableDeferred.await()
        } finally {
            // Removal runs in finally, so the callback is also unregistered when the waiting
            // coroutine is cancelled.
            videoFrameObservers.remove(callback)
        }
    }
}
