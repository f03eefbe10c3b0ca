/*
 * Builds and tears down a CameraX setup whose preview is drawn through GL sharing the PoseTracking
 * context. initialize stores rotation and facing, creates an ExternalTextureRenderer and, in
 * pipeline preview mode, a hidden GL surface view redrawn on each PoseTracking result, then
 * obtains the camera provider, picks a camera selector with fallback and builds the video
 * recorder. getFlipInfo derives mirroring from the chosen facing and rotation for both the input
 * texture and the preview view. release calls stopCamera, which unbinds the provider on the main
 * thread, and then shuts down the executors initialize created.
 */
package camera

import android.content.Context
import android.content.res.Configuration
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.util.Log
import android.view.View
import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FallbackStrategy
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.VideoCapture
import androidx.concurrent.futures.await
import vision.CameraConfig
import vision.CameraFacing
import vision.CameraRotation
import vision.PreviewMode
import vision.VisionDefaults
import gl.GlTextureCopier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.withContext
import overlay.PoseResultGlRenderer
import render.ExternalTextureRenderer
import pose.PoseGlSurfaceView
import pose.PoseTracking
import pose.SharedEglContextFactory
import pose.SurfaceHolderCallback
import androidx.camera.core.impl.ImageOutputConfig
import vision.ScaleType
import render.SurfaceViewRenderer
import java.lang.ref.WeakReference
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * A CameraX based camera controller that can share the GL context of [PoseTracking]
 * and render the preview through a GL surface view, including automatic flipping.
 */
class CameraControllerImpl {
    /**
     * Created in initialize and shut down in release, so initialize must run before release
     * touches it.
     */
    private lateinit var cameraExecutor: ExecutorService
    /**
     * Handed to the Recorder built in initialize as its executor.
     */
    private lateinit var recordingExecutor: ExecutorService
    private lateinit var mainExecutor: Executor

    /**
     * Replays the latest value to new subscribers and buffers 20 more; when full, the oldest
     * buffered value is discarded instead of suspending the sender.
     */
    val events: SharedFlow<Any> = MutableSharedFlow<Any>(
        replay = 1,
        extraBufferCapacity = 20,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    ).asSharedFlow()

    // Camera provider instance
    private var cameraProvider: ProcessCameraProvider? = null

    // Recorder used for video capture
    private var videoCapture: Recorder? = null
    /**
     * Quarter turns from the configured rotation: 0, 1, 2 or 3 for 0, 90, 180 or 270 degrees, with
     * AUTO treated as 0.
     */
    private var rotationIndex = 0

    private var glTextureCopier: GlTextureCopier? = null

    /**
     * Returns the preview view for camera display.
     */
     var previewView: PoseGlSurfaceView? = null

    // Renderer
    private var externalTextureRenderer: ExternalTextureRenderer? = null

    // GL context for shared GPU input with the renderer, using weak reference to avoid memory leaks
    private var sharedGlRef: WeakReference<PoseTracking?> = WeakReference<PoseTracking?>(null)

    // Context reference with weak reference to avoid memory leaks
    private var contextRef: WeakReference<Context?> = WeakReference<Context?>(null)

    private lateinit var applicationContext: Context

    /**
     * Starts as the configured facing and is then replaced by the facing actually selected, which
     * getFlipInfo reads.
     */
    private var lensFacing: CameraFacing = CameraFacing.FRONT

    /**
     * getFlipInfo and the preview setup only act when this equals PIPELINE_PREVIEW.
     */
    private var pipelineMode = PreviewMode.PIPELINE_PREVIEW





    /**
     * Suspends while the camera provider is fetched on the main thread. When poseTracking is null
     * or has no GL context, no texture renderer or preview view is created and only the camera
     * selector and recorder are prepared.
     */
    suspend fun initialize(context: Context, cameraConfig: CameraConfig, poseTracking: PoseTracking?) {
        Log.d("CameraControllerImpl", "Initializing CameraController with config: $cameraConfig")
        contextRef = WeakReference<Context?>(context)
        // Example: ROTATION_270 gives 3, which getFlipInfo treats the same as 90 degrees.
        rotationIndex = when (cameraConfig.cameraRotation) {
            CameraRotation.AUTOMATIC -> 0
            CameraRotation.ROTATION_0 -> 0
            CameraRotation.ROTATION_90 -> 1
            CameraRotation.ROTATION_180 -> 2
            CameraRotation.ROTATION_270 -> 3
        }

        val glContext = poseTracking
        // The local glContext keeps poseTracking strongly reachable for the rest of this call, so
        // get() on the weak reference returns it here.
        sharedGlRef = WeakReference<PoseTracking?>(glContext)
        val previewGl = sharedGlRef.get()
        lensFacing = cameraConfig.cameraFacing
        pipelineMode = cameraConfig.previewMode
       applicationContext = context.applicationContext



        // Setup the external texture renderer with flip-aware options
        val sharedGl = sharedGlRef.get()
        val textureRenderer: ExternalTextureRenderer?
        if (sharedGl?.glContext != null) {
            textureRenderer = ExternalTextureRenderer(sharedGl.glContext!!)
            externalTextureRenderer = textureRenderer
            val flipInfo = this.getFlipInfo()
            val textureRender = textureRenderer.core.inputRenderer
            Log.d(
                "ExternalTextureRend",
                "Input Texture FlipY: " + flipInfo.inputFlipY
            )
            textureRender.flipY = flipInfo.inputFlipY
            Log.d(
                "ExternalTextureRend",
                "Input Texture FlipX: " + flipInfo.inputFlipX
            )
        } else {
            textureRenderer = null
        }

        externalTextureRenderer = textureRenderer

        if (textureRenderer != null && pipelineMode == PreviewMode.PIPELINE_PREVIEW) {
            val flipInfo = getFlipInfo()
            val sharedEglContext = previewGl?.glContext
            // previewGl is the same object that passed the glContext check above, so the non-null
            // assertion holds whenever this branch runs.
            val glMajorVersion = previewGl?.glMajorVersion!!
            val surfaceView = PoseGlSurfaceView(context)
            val renderer = SurfaceViewRenderer()
            surfaceView.renderer = renderer
            surfaceView.setEGLContextClientVersion(glMajorVersion)
            surfaceView.holder.addCallback(SurfaceHolderCallback(surfaceView, 0))
            surfaceView.setEGLContextFactory(SharedEglContextFactory(surfaceView, glMajorVersion, sharedEglContext))
            // The texture target can only be changed before the GL program exists
            if (renderer.program != 0) {
                throw IllegalStateException("setTextureTarget must be called before the surface is created")
            }
            renderer.textureTarget = GLES20.GL_TEXTURE_2D
            surfaceView.setRenderer(renderer)
            // With WHEN_DIRTY the view draws only on requestRender, which the result listener
            // below issues for each result.
            surfaceView.renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
            surfaceView.visibility = View.GONE
            previewView = surfaceView

            // If the context was collected, orientation falls back to 0, which is not landscape
            // and so gives FILL; only landscape gives FIT.
            val orientation = contextRef.get()?.resources?.configuration?.orientation ?: 0
            surfaceView.scale =
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) ScaleType.FIT else ScaleType.FILL
            Log.d(
                "CameraControllerImpl",
                "Camera Preview: GLSurfaceView applied orientation based scale: " + surfaceView.scale
            )

            val resultRenderer = PoseResultGlRenderer(0, 0)
            previewView?.apply {
                setSolutionResultRenderer(resultRenderer)
                setRenderInputImage(true)
                setFlipY(flipInfo.previewFlipY)
                setFlipX(flipInfo.previewFlipX)
            }
            // PoseTracking's result renderer stores each pose result on this controller's view and
            // requests a redraw, which drives the preview.
            previewGl!!.glSurface = this
        }

        cameraExecutor = Executors.newSingleThreadExecutor()
        recordingExecutor = Executors.newSingleThreadExecutor()
        mainExecutor = applicationContext.getMainExecutor()
        CoroutineScope(cameraExecutor.asCoroutineDispatcher())

        glTextureCopier = GlTextureCopier(14)
        Log.d("GlTextureCopier","Setting up GL context")

        // getInstance returns a future; await suspends until the provider is ready.
        cameraProvider = withContext(Dispatchers.Main) {
            ProcessCameraProvider.getInstance(applicationContext).await()
        }

        val cameras = cameraProvider?.availableCameraInfos ?: emptyList()
        val requestedFacing = cameraConfig.cameraFacing
        // With no cameras reported, the default back selector is used so the rest of setup still
        // runs.
        val cameraSelector = if (cameras.isEmpty()) {
            Log.e(
                "CameraControllerImpl",
                "No cameras available on this device. Defaulting to back camera selector, which will likely fail."
            )
            CameraSelector.DEFAULT_BACK_CAMERA
        } else {
            val availableFacings = cameras.map { it.lensFacing }
            var selectedFacing = when (requestedFacing) {
                CameraFacing.FRONT -> CameraSelector.LENS_FACING_FRONT
                CameraFacing.BACK -> CameraSelector.LENS_FACING_BACK
                CameraFacing.EXTERNAL -> CameraSelector.LENS_FACING_EXTERNAL
            }
            if (availableFacings.contains(selectedFacing)) {
                Log.d("CameraControllerImpl", "Requested camera facing '$requestedFacing' is available.")
            } else {
                Log.w(
                    "CameraControllerImpl",
                    "Requested camera facing '$requestedFacing' not found. Falling back to the first available camera."
                )
                // cameras is non-empty in this branch, so first() always returns a value. Example:
                // BACK requested on a device with only FRONT and EXTERNAL cameras picks whichever
                // of those is listed first.
                selectedFacing = availableFacings.first()
            }
            lensFacing = when (selectedFacing) {
                CameraSelector.LENS_FACING_FRONT -> CameraFacing.FRONT
                CameraSelector.LENS_FACING_BACK -> CameraFacing.BACK
                else -> CameraFacing.EXTERNAL
            }
            Log.i("CameraControllerImpl", "Final selected camera will be '$lensFacing'")
            val selectedFlipInfo = getFlipInfo()
            previewView?.setFlipX(selectedFlipInfo.previewFlipX)
            previewView?.setFlipY(selectedFlipInfo.previewFlipY)
            if (selectedFacing == CameraSelector.LENS_FACING_EXTERNAL) {
                // selectedFacing is external only if some camera reported it, so this first()
                // finds a match; the filter then restricts the selector to that one CameraInfo, so
                // with several external cameras the first listed is used.
                val externalCameraInfo = cameras.first { it.lensFacing == CameraSelector.LENS_FACING_EXTERNAL }
                CameraSelector.Builder().addCameraFilter(ExternalCameraFilter(externalCameraInfo)).build()
            } else {
                CameraSelector.Builder().requireLensFacing(selectedFacing).build()
            }
        }

        val videoQuality = VisionDefaults.defaultQuality
        // If the default quality is unsupported, CameraX falls back to the nearest higher quality,
        // otherwise to a lower one.
        val qualitySelector =
            QualitySelector.from(videoQuality, FallbackStrategy.higherQualityOrLowerThan(videoQuality))
        videoCapture = Recorder.Builder()
            .setQualitySelector(qualitySelector)
            .setExecutor(recordingExecutor)
            .build()
        getFlipInfo()
        val videoCaptureBuilder = VideoCapture.Builder(videoCapture!!)
        videoCaptureBuilder.mutableConfig.insertOption(ImageOutputConfig.OPTION_TARGET_ROTATION, 0)
        videoCaptureBuilder.build()

        Log.d("CameraControllerImpl", "CameraController initialized")
    }
    suspend fun release() {
        try {
            Log.d("CameraControllerImpl", "Releasing camera resources")
            // stopCamera logs its own errors and does not throw, so the cleanup below still runs.
            this.stopCamera()

            // Release GL resources
            if (glTextureCopier != null) {
                Log.d("GlTextureCopier" ,"Releasing GL resources")
            }

            glTextureCopier = null
            videoCapture = null


            // shutdown lets already queued tasks finish but accepts no new ones. If initialize
            // never ran, these lateinit properties throw and the catch below logs it.
            cameraExecutor.shutdown()
            recordingExecutor.shutdown()
        } catch (e: Exception) {
            Log.e("CameraControllerImpl", "Error releasing camera resources", e)
        }
    }

    /**
     * Flip flags for the preview and the input texture, based on lens facing and rotation.
     */
    fun getFlipInfo(): FlipInfo {
        // Outside pipeline preview, or before a texture renderer exists, a default FlipInfo is
        // returned.
        if (externalTextureRenderer != null && pipelineMode === PreviewMode.PIPELINE_PREVIEW) {
            val flipInfo = FlipInfo(5)
            val isFrontCamera = lensFacing == CameraFacing.FRONT


            // Mirror the front camera
            flipInfo.previewFlipX = isFrontCamera
            // Back and external cameras leave both flags false unless the rotation rule below
            // applies.
            flipInfo.inputFlipX = isFrontCamera


            // Rotated non-front cameras need a horizontal preview flip
            if (rotationIndex == 1 || rotationIndex == 3) {
                if (!isFrontCamera) {
                    flipInfo.previewFlipX = true
                    flipInfo.previewFlipY = false
                }
            }


            Log.d("CameraControllerImpl", "FlipInfo: $flipInfo")

            return flipInfo
        }
        return FlipInfo(15)
    }

    /**
     * Stops the camera.
     */
    suspend fun stopCamera() {
        try {
            Log.d("CameraControllerImpl", "Stopping camera")
            // Provider calls are made on the main thread; clearing the field makes a repeated stop
            // a no-op.
            withContext(Dispatchers.Main) {
                cameraProvider?.unbindAll()
                cameraProvider = null
            }
            Log.d("CameraControllerImpl", "Camera stopped successfully")
        } catch (e: Exception) {
            Log.e("CameraControllerImpl", "Error stopping camera", e)
        }
    }


}
