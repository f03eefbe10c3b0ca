/*
 * Manages one screen's camera use. It binds the shared frame feed to a private lifecycle owner at
 * construction, then moves that lifecycle to resumed, stopped or destroyed on request. A coroutine
 * scope tied to that lifecycle runs the local preview launcher, and takePhoto reads a single frame
 * from the feed. Sessions are built through Factory, and stop ends the lifecycle, the preview and
 * the scope for good.
 */
package com.privovan.camera

import android.content.Context
import android.graphics.ImageFormat
import android.util.Size
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.coroutineScope
import com.privovan.companion.timber
import io.flutter.view.TextureRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.job
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import org.webrtc.EglBase

/**
 *	Camera session of one screen. On creation the [CameraVideoFrameFeed] is bound to this session's own
 *	[lifecycleOwner], whose lifecycle is driven by [onCameraLifecycleStart], [onCameraLifecycleStop] and [stop].
 */
class CameraScreenSession private constructor(
	private val context: Context,
	internal val cameraVideoFrameFeed: CameraVideoFrameFeed,
	val poseDetector: PoseDetector,
	internal val sharedEglContext: EglBase,
	captureResolutionOvveride: Size?
) {
	private val log by timber("CameraScreenSession")

	/**
	 * Lifecycle owner the camera frame feed is bound to
	 */
	val lifecycleOwner: LifecycleOwner = CameraLifecycleOwner()

	/**
	 * The SupervisorJob is parented to the job taken from the lifecycle's scope, so one failing
	 * child does not cancel its siblings, and all work ends when that parent job is cancelled; it
	 * runs on the main dispatcher.
	 */
	val coroutineScope = CoroutineScope(
		SupervisorJob((lifecycleOwner as CameraLifecycleOwner).lifecycle.coroutineScope.coroutineContext.job) + Dispatchers.Main
	)

	private var localCameraPreviewJob: Job? = null

	/**
	 * Binding happens before any lifecycle event is sent, so the feed sees the registry from its
	 * initial state.
	 */
	init {
		cameraVideoFrameFeed.bind(lifecycleOwner, captureResolutionOvveride)
	}

	fun onCameraLifecycleStart() {
		(lifecycleOwner as CameraLifecycleOwner).lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
	}

	fun onCameraLifecycleStop() {
		(lifecycleOwner as CameraLifecycleOwner).lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
	}

	suspend fun startLocalCameraPreview(
		textureRegistry: TextureRegistry,
		onCameraPreviewInfo: (CameraPreviewInfo?) -> Unit
	): Long? {
		// Only an active job blocks a restart; a finished or cancelled job is replaced. A null
		// return means no texture was created.
		if (localCameraPreviewJob?.isActive == true) {
			log.w("Can't start camera preview, has been already started")
			return null
		}

		// The texture is registered before the launcher runs, so its id can be returned at once
		// while the launcher keeps using the same surface in the background.
		if (!coroutineScope.isActive) return null
		val surfaceTexture = textureRegistry.createSurfaceTexture()
		var previewStarted = false
		localCameraPreviewJob = coroutineScope.launch {
			previewStarted = true
			PreviewRendererCoroutine(this@CameraScreenSession, surfaceTexture, onCameraPreviewInfo).run()
		}
		localCameraPreviewJob?.invokeOnCompletion { if (!previewStarted) surfaceTexture.release() }

		return surfaceTexture.id()
	}

	/**
	 * The lifecycle moves to destroyed first, then the preview job is cancelled without waiting
	 * and the scope itself is cancelled, so later launches on coroutineScope start nothing.
	 */
	fun stop() {
		if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.INITIALIZED) {
			(lifecycleOwner as CameraLifecycleOwner).lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
		}
		(lifecycleOwner as CameraLifecycleOwner).lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)

		localCameraPreviewJob?.cancel(null)
		localCameraPreviewJob = null

		coroutineScope.cancel()
	}

	/**
	 * Unlike stop, this waits for the preview job to finish and leaves the scope and lifecycle
	 * usable, so startLocalCameraPreview can be called again afterwards.
	 */
	suspend fun stopLocalCameraPreview() {
		localCameraPreviewJob?.cancelAndJoin()
		localCameraPreviewJob = null
	}

	/**
	 * Captures one camera frame as JPEG bytes, giving up after two seconds
	 */
	suspend fun takePhoto(): ByteArray? = withTimeout(2000) {
		// Waits for the next frame, and if none arrives within 2000 ms withTimeout throws rather
		// than returning null. The result is null when the frame could not be converted.
		val jpegHolder = Ref.ObjectRef<ByteArray?>()
		coroutineScope {
			@Suppress("UNCHECKED_CAST")
			launch { cameraVideoFrameFeed.observeUntilCanceled(FrameToJpegCapture(jpegHolder, this) as (CameraFrame) -> Unit) }
		}
		jpegHolder.element
	}

	/**
	 * Its registry is driven only by the session's own methods, never by a UI component.
	 */
	class CameraLifecycleOwner : LifecycleOwner {
		val lifecycleRegistry = LifecycleRegistry(this)

		override val lifecycle: Lifecycle
			get() = lifecycleRegistry
	}

	class Factory(
		private val context: Context,
		internal val cameraVideoFrameFeed: CameraVideoFrameFeed,
		private val poseDetector: PoseDetector,
		private val sharedEglContext: EglBase
	) {
		/**
		 * captureResolutionOvveride defaults to null and is passed unchanged to the feed's bind
		 * call.
		 */
		fun create(captureResolutionOvveride: Size? = null) = CameraScreenSession(
			context,
			cameraVideoFrameFeed,
			poseDetector,
			sharedEglContext,
			captureResolutionOvveride
		)
	}
}
