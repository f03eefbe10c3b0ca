/*
 * Records a time-lapse video by routing camera frames and overlay bitmaps through one actor that
 * owns a MediaRecorder and an EGL surface bound to the recorder's input surface. Two collectors
 * started in init forward every camera frame and overlay bitmap into the command channel. Pause,
 * Resume and Stop come from the public methods through the same channel. The first camera frame
 * sets up the recorder and GL at that frame's size. stop() waits for the actor to finish and then
 * cancels the scope.
 */
package com.privovan.camera

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.GLUtils
import android.util.DisplayMetrics
import android.view.Surface
import com.privovan.companion.timber
import java.io.File
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ActorScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import org.webrtc.EglBase

class TimeLapseEncoder(
	private val context: Context,
	private val outputFile: File,
	overlayBitmaps: Flow<Bitmap>,
	cameraVideoFrameFeed: CameraVideoFrameFeed,
	private val sharedEglContext: EglBase,
) {

	/**
	 * Every coroutine here runs on this one thread, so the EGL context made current in
	 * prepareEglContext is still current when encode later draws and swaps buffers.
	 */
	private val coroutineContext = newSingleThreadContext("TimeLapseEncoder")
	private val coroutineScope = CoroutineScope(coroutineContext)

	val log by timber("TimeLapseEncoder")

	val onEncodingComplete = CompletableDeferred<Unit>()

	/**
	 * Commands are handled one at a time, in arrival order. Unlimited capacity means trySend only
	 * fails once the channel is closed. When processCommands returns, after Stop or a failed
	 * setup, or throws, onEncodingComplete is completed so stop() can go on.
	 */
	val commandChannel = coroutineScope.actor<Command>(
		capacity = Channel.UNLIMITED,
	) {
		try {
			processCommands()
		} catch (t: Exception) {
			log.e(t, "Failed to process encoder command")
		} finally {
			onEncodingComplete.complete(Unit)
		}
	}

	init {
		// Camera frames and overlay bitmaps are interleaved in the channel in whatever order the
		// two collectors send them.
		coroutineScope.launch {
			cameraVideoFrameFeed.observeUntilCanceled { cameraFrame ->
				commandChannel.trySend(Command.EncodeVideoFrame(cameraFrame.copy()))
					.onFailure { log.e(it, "Failed to encode video frame") }
			}
		}
		coroutineScope.launch {
			overlayBitmaps.collect { bitmap ->
				commandChannel.send(Command.EncodeBitmap(bitmap))
			}
		}
	}

	/**
	 * Converts to pixels with the system density. For example, densityDpi 320 against the default
	 * 160 gives a factor of 2, so 10.dp is 20f.
	 */
	private val Number.dp: Float
		get() = toFloat() * (Resources.getSystem().displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)

	/**
	 * Picks the profile by width alone: 640 gives 480P, 1280 gives 720P and 1920 gives 1080P.
	 */
	private fun getTargetCamcorderProfile(imageWidth: Int): CamcorderProfile {
		return when {
			imageWidth <= 720 -> CamcorderProfile.get(CamcorderProfile.QUALITY_TIME_LAPSE_480P)
			imageWidth <= 1280 -> CamcorderProfile.get(CamcorderProfile.QUALITY_TIME_LAPSE_720P)
			else -> CamcorderProfile.get(CamcorderProfile.QUALITY_TIME_LAPSE_1080P)
		}
	}

	/**
	 * The capture rate is a sixth of the profile frame rate. A 30 fps profile captures 5 frames
	 * per second, so playback runs six times faster. setVideoSize replaces the profile's size with
	 * the camera frame size.
	 */
	private fun prepareMediaRecorder(outputFile: File, cameraFrameWidth: Int, cameraFrameHeight: Int): MediaRecorder {

		// Pick the time lapse profile matching the frame width
		val targetCamcorderProfile = getTargetCamcorderProfile(cameraFrameWidth)

		// Calculate the time lapse capture rate
		val timeLapseCaptureRate = targetCamcorderProfile.videoFrameRate.toDouble() / 6

		// Initialize media recorder
		val mediaRecorder = MediaRecorder(context)

		try {
			mediaRecorder.apply {
				// The video source has to be set before setProfile, which sets the output format
				// and encoders.
				setVideoSource(MediaRecorder.VideoSource.SURFACE)
				setOutputFile(outputFile.absolutePath)
				setCaptureRate(timeLapseCaptureRate)
				setProfile(targetCamcorderProfile)
				setVideoSize(cameraFrameWidth, cameraFrameHeight)
				prepare()
			}
		} catch (t: Exception) {
			// Release the media recorder on failure
			releaseSafe(mediaRecorder)
			// Rethrown so prepareForEncoding logs the error and returns null.
			throw t
		}

		return mediaRecorder
	}

	/**
	 * Creates an RGBA8888 OpenGL ES 2 context and a window surface on the recorder's surface, then
	 * makes them current on the calling thread. Any failure throws IllegalArgumentException.
	 */
	private fun prepareEglContext(surface: Surface): EglDisplaySurfacePair {

		// Grab a connection to the default EGL display
		val eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
		if (eglDisplay == EGL14.EGL_NO_DISPLAY) throw IllegalArgumentException(
			"eglDisplay == EGL14.EGL_NO_DISPLAY: " + GLUtils.getEGLErrorString(
				EGL14.eglGetError()
			)
		)

		// Initialize the EGL display
		val version = IntArray(2)
		// version receives the major version at index 0 and the minor version at index 1.
		if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) throw IllegalArgumentException(
			"eglInitialize(): " + GLUtils.getEGLErrorString(
				EGL14.eglGetError()
			)
		)

		// Choose EGL configuration
		val attribute_list = intArrayOf(
			EGL14.EGL_RED_SIZE,
			8,
			EGL14.EGL_GREEN_SIZE,
			8,
			EGL14.EGL_BLUE_SIZE,
			8,
			EGL14.EGL_ALPHA_SIZE,
			8,
			EGL14.EGL_RENDERABLE_TYPE,
			EGL14.EGL_OPENGL_ES2_BIT,
			EGL14.EGL_NONE
		)

		// Number of EGL configuration(s) that match our attribute list (ideally 1 result)
		val numConfig = IntArray(1)

		// Result of the EGL configuration search
		val configs = arrayOfNulls<EGLConfig>(1)

		// Find an EGL configuration using our desired attributes
		EGL14.eglChooseConfig(
			eglDisplay,
			attribute_list,
			/* attrib_listOffset= */ 0,
			configs,
			/* configsOffset= */ 0,
			1,
			numConfig,
			/* num_configOffset= */ 0
		)
		// Failure is detected through eglGetError rather than the call's return value.
		ensureEglSuccess()


		// Specify EGL context parameters
		val attribList = intArrayOf(
			EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE
		)

		// Create EGL context
		val eglContext = EGL14.eglCreateContext(
			eglDisplay,
			configs[0],
			EGL14.EGL_NO_CONTEXT,
			attribList,
			/* offset= */ 0
		)
		ensureEglSuccess()

		// Create EGL surface
		val surfaceAttribs = intArrayOf(EGL14.EGL_NONE)
		val eglSurface = EGL14.eglCreateWindowSurface(
			eglDisplay,
			configs[0],
			surface,
			surfaceAttribs,
			/* offset= */ 0
		)
		ensureEglSuccess()


		// Make the EGL context current
		if (!EGL14.eglMakeCurrent(
				eglDisplay,
				eglSurface,
				eglSurface,
				eglContext
			)
		) throw IllegalArgumentException(
			"eglMakeCurrent(): " + GLUtils.getEGLErrorString(
				EGL14.eglGetError()
			)
		)

		// The display and surface are kept so encode can call eglSwapBuffers on them.
		return EglDisplaySurfacePair(
			eglDisplay,
			eglContext,
			eglSurface,
		)
	}

	/**
	 * Steps run in a fixed order: clear the output file, prepare the recorder, bind EGL to its
	 * surface, then attach the renderer to that same surface. The recorder is released if EGL
	 * setup fails. Null means setup failed.
	 */
	private fun prepareForEncoding(cameraFrameWidth: Int, cameraFrameHeight: Int): EncoderConfig? {

		// Setup output video file, return immediately if unsuccessful
		try {
			if (outputFile.exists()) outputFile.delete()
			outputFile.parentFile?.mkdirs()
		} catch (t: Exception) {
			log.e(t, "Failed to prepare output video file")
			return null
		}

		// Setup media recorder, return immediately if unsuccessful
		val mediaRecorder = try {
			prepareMediaRecorder(
				outputFile = outputFile,
				cameraFrameWidth = cameraFrameWidth,
				cameraFrameHeight = cameraFrameHeight,
			)
		} catch (t: Exception) {
			log.e(t, "Failed to prepare media recorder")
			return null
		}

		// Setup EGL context, return immediately if unsuccessful
		val eglDisplaySurfacePair = try {
			prepareEglContext(surface = mediaRecorder.surface)
		} catch (t: Exception) {
			log.e(t, "Failed to prepare EGL context")
			releaseSafe(mediaRecorder)
			return null
		}

		// Setup surface texture renderer
		val surfaceTextureRenderer = SurfaceTextureEglRenderer(
			name = "TimeLapseEncoder",
			sharedContext = sharedEglContext,
		)
		surfaceTextureRenderer.attachSurface(surface = mediaRecorder.surface)

		// Setup bitmap renderer
		val bitmapRenderer = BitmapTextureGlRenderer()

		log.d("Recording started")

		return EncoderConfig(
			recorder = mediaRecorder,
			renderer = surfaceTextureRenderer,
			eglContext = eglDisplaySurfacePair,
			bitmapRenderer = bitmapRenderer,
			outputVideoWidth = cameraFrameWidth,
			outputVideoHeight = cameraFrameHeight
		)
	}

	/**
	 * Idle becomes Prepared or Resumed on the first camera frame. Prepared and Paused become
	 * Resumed on Resume, and Resumed becomes Paused on Pause.
	 */
	private sealed interface EncodingState {

		val session: EncoderConfig?

		object Idle : EncodingState {
			override val session: EncoderConfig? = null
		}

		class Prepared(override val session: EncoderConfig) : EncodingState
		class Resumed(override val session: EncoderConfig) : EncodingState
		class Paused(override val session: EncoderConfig) : EncodingState
	}

	suspend fun ActorScope<Command>.processCommands() {

		var encodingState: EncodingState = EncodingState.Idle
		// Holds the latest Resume or Pause request so it can be applied once setup happens. Resume
		// followed by a first frame gives Resumed. Pause followed by a first frame gives Prepared.
		var prepared = false

		for (command in channel) {
			when (command) {
				is Command.Stop -> {
					// break ends the loop, so the actor returns and stop() is released.
					encodingState.session?.let { stopEncoding(it) }
					if (command.discard) outputFile.delete()
					break
				}

				// Only a Resumed session pauses the recorder, but the request is recorded in every
				// state.
				Command.Pause -> {
					when (val state = encodingState) {
						is EncodingState.Resumed -> {
							state.session.recorder.pause()
							encodingState = EncodingState.Paused(state.session)
						}
						else -> {}
					}
					prepared = false
				}

				Command.Resume -> {
					when (val state = encodingState) {
						is EncodingState.Prepared -> {
							state.session.recorder.start()
							encodingState = EncodingState.Resumed(state.session)
						}
						is EncodingState.Paused -> {
							state.session.recorder.resume()
							encodingState = EncodingState.Resumed(state.session)
						}
						else -> {}
					}
					prepared = true
				}

				is Command.EncodeBitmap -> {
					// Bitmaps are encoded in every state that has a session, including Prepared
					// and Paused.
					encodingState.session?.let {
						encode(it, command.bitmap)
					}
				}

				is Command.EncodeVideoFrame -> {
					when (encodingState) {
						EncodingState.Idle -> {
							// If setup fails, return ends processCommands, and with it the actor.
							encodingState = prepareForEncoding(
								cameraFrameWidth = command.cameraFrame.videoFrame.rotatedWidth,
								cameraFrameHeight = command.cameraFrame.videoFrame.rotatedHeight,
							)?.let { encoderConfig ->
								if (prepared) {
									encoderConfig.recorder.start()
									EncodingState.Resumed(encoderConfig)
								} else {
									EncodingState.Prepared(encoderConfig)
								}
							} ?: return
						}
						is EncodingState.Resumed -> {
							(encodingState as? EncodingState.Resumed)?.let { resumed ->
								resumed.session.renderer.onFrame(command.cameraFrame.videoFrame)
							}
						}
						is EncodingState.Paused -> {}
						else -> {}
					}
				}
			}
		}
	}

	/**
	 * Holds the resources of one recording. transform is reused for every bitmap.
	 */
	private class EncoderConfig(
		val recorder: MediaRecorder,
		val renderer: SurfaceTextureEglRenderer,
		val eglContext: EglDisplaySurfacePair,
		val bitmapRenderer: BitmapTextureGlRenderer,
		val outputVideoWidth: Int,
		val outputVideoHeight: Int
	) {

		val transform = Matrix()
	}

	/**
	 * The scale is the smaller of the output-to-image ratios. A 1920x1080 image into 1280x720
	 * output gives min(1280/1920, 720/1080), which is about 0.6667.
	 */
	private fun encode(session: EncoderConfig, image: Bitmap) {

		// Each ratio compares an output dimension with the matching image dimension
		val scaleFactor = minOf(
			a = session.outputVideoHeight.toFloat() / image.height,
			b = session.outputVideoWidth.toFloat() / image.width,
		)

		// The translation is half the size difference, (320, 180) in the example. postScale then
		// scales it as well, to about (213.33, 120).
		session.transform.setTranslate(
			(image.width - session.outputVideoWidth) / 2f,
			(image.height - session.outputVideoHeight) / 2f,
		)

		session.transform.postScale( scaleFactor, scaleFactor )

		// Takes the region from 0,0 to the output size out of image, so image must be at least as
		// large as the output, and then applies transform with filtering.
		val offsetImage = Bitmap.createBitmap(
			image, 0, 0,
			session.outputVideoWidth,
			session.outputVideoHeight,
			session.transform,
			true
		)

		try {
			session.bitmapRenderer.render( offsetImage )
			// Swapping buffers hands the drawn bitmap to the recorder's surface as a video frame.
			EGL14.eglSwapBuffers(
				session.eglContext.display,
				session.eglContext.surface,
			)
		} catch (t: Exception) {
			log.e(t, "Failed to encode image")
		}
	}


	sealed interface Command {
		class EncodeVideoFrame(val cameraFrame: CameraFrame) : Command
		class EncodeBitmap(val bitmap: Bitmap) : Command
		object Resume : Command
		object Pause : Command
		class Stop(val discard: Boolean) : Command
	}

	/**
	 * Reads the most recent EGL error on this thread and throws if it is anything other than
	 * EGL_SUCCESS.
	 */
	private fun ensureEglSuccess() {
		val error = EGL14.eglGetError()
		if (error != EGL14.EGL_SUCCESS) {
			throw IllegalArgumentException(GLUtils.getEGLErrorString(error))
		}
	}

	private fun releaseSafe(mediaRecorder: MediaRecorder) {
		try {
			mediaRecorder.release()
		} catch (t: Exception) {
			log.e(t, "Failed to release media recorder")
		}
	}

	/**
	 * stop() throws, for instance when a Prepared recorder was never started. The error is logged,
	 * and release still runs.
	 */
	private fun stopEncoding( session: EncoderConfig ) {
		try {
			session.recorder.stop()
			log.d("Recording stopped")
		} catch (t: Exception) {
			log.e(t, "Failed to stop recording")
		}
		releaseSafe(session.recorder)
		session.renderer.release()
		// Destroying the context also frees the bitmap renderer's GL program and texture.
		with(session.eglContext) {
			EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
			EGL14.eglDestroySurface(display, surface)
			EGL14.eglDestroyContext(display, context)
			EGL14.eglTerminate(display)
		}
	}


	/**
	 * Does not suspend. A failure is only logged, which happens once the channel is closed.
	 */
	fun pause() {
		commandChannel.trySend(Command.Pause).onFailure {
			log.e(it, "Failed to pause encoding")
		}
	}

	fun resume() {
		commandChannel.trySend(Command.Resume).onFailure {
			log.e(it, "Failed to resume encoding")
		}
	}

	/**
	 * The scope is cancelled only after the actor completes, which also stops both collectors.
	 */
	suspend fun stop(discard: Boolean = false) {
		commandChannel.trySend(Command.Stop(discard))
		onEncodingComplete.await()
		coroutineScope.cancel()
		this.coroutineContext.close()
	}
}
