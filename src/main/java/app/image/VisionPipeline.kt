/*
 * Sets up pose tracking and frame delivery, either from the device camera or from frames pushed in
 * from outside, and later tears them down again, while also converting camera sensor data into
 * focal lengths in image pixels. initialize must run first: it stores the context and config that
 * computeFocalLengths and shutdown read later. Frames from either source are counted in
 * processFrame, and the count is logged at shutdown; external frames also go on to the pose
 * tracker, which the camera feeds directly. Focal lengths come from the lens
 * intrinsic calibration when it looks plausible, otherwise from the physical focal length and
 * sensor size, otherwise from a fixed default.
 */
package app.image

import android.content.Context
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.opengl.GLES20
import android.opengl.Matrix
import android.util.Log
import android.view.Surface
import android.view.WindowManager
import camera.CameraControllerImpl
import com.google.mediapipe.framework.TextureFrame
import frame.ExternalFrameProcessor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import pose.LegacyPoseTracker
import support.VisionSupport
import vision.CameraFacing
import vision.ExternalFrameConfig
import vision.PipelineState
import vision.VisionFeature
import vision.PreviewState
import vision.ProcessingPhase
import vision.TextureSource
import vision.VisionConfig

/**
 * Implementation of the FramePipeline interface.
 * Coordinates the camera, the pose tracker and the focal length computation.
 */
class VisionPipeline(
    private val visionEngine: CameraControllerImpl,
    val legacyTracker: LegacyPoseTracker,
    support: VisionSupport
) : FramePipeline {
    
    /**
     * Runs the camera frame collection. SupervisorJob keeps one failing child from cancelling the
     * scope, and shutdown cancels the whole scope, which stops that collection.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private lateinit var applicationContext: Context

    /**
     * These flows start at their default values and are never updated by the code here.
     */
    private val previewState = MutableStateFlow(PreviewState())
    private val pipelineState = MutableStateFlow(PipelineState())
    private val processingPhase = MutableStateFlow(ProcessingPhase.IDLE)
    private val trackingPhase = MutableStateFlow(ProcessingPhase.IDLE)
    
    // Store the original config for later use
    var config: VisionConfig? = null
    
    // Frame counter for tracking
    private var frameCount: Long = 0
    
    // Cache for focal lengths, with the width, height and display rotation they were computed for
    private var cachedFocalLengths: Pair<Float, Float>? = null
    private var cachedFocalKey: List<Int>? = null
    
    // External frame processor (when EXTERNAL_PROVIDER is selected)
    var externalFrameProcessor: ExternalFrameProcessor? = null
    
    /**
     * The default pair of 1000 pixels is what callers get whenever no usable focal length can be
     * derived.
     */
    companion object {
        /**
         * Fallback focal length pair used when real sensor values cannot be determined.
         */
        private val DEFAULT_FOCAL_LENGTH = Pair(1000f, 1000f)
    }
    
    /**
     * Initialize the pipeline with complete configuration.
     */
    override suspend fun initialize(
        context: Context,
        config: VisionConfig
    ) {
        // computeFocalLengths later reads this context for the camera and window services, so
        // calling that method before initialize fails on the uninitialized lateinit.
        this.applicationContext = context.applicationContext
        // computeFocalLengths reads the camera facing from this config, and shutdown reads the
        // texture source from it to decide which frame source to stop.
        this.config = config // Store the original config
        Log.d("VisionPipelineImpl", "Initializing VisionPipeline")

        val mainExecutor = applicationContext.mainExecutor
        val mainScope = CoroutineScope(Dispatchers.Main)

        try {
            // Get specific configs for convenience
            val cameraConfig = config.cameraConfig
            // The spine tracking flag is written into this config object itself, so it must be set
            // before legacyTracker.initialize reads the config.
            val poseTrackerConfig = config.poseTrackerConfig
            // This single flag picks the branch: external frames get an ExternalFrameProcessor,
            // and every other source starts the device camera.
            val isExternal = cameraConfig.textureSource == TextureSource.EXTERNAL_PROVIDER
            
            // Initialize external frame processor if needed
            if (isExternal) {
                // The processor hands each frame to processFrame and the pose tracker and only logs
                // errors, so a failed external frame does not reach the caller of initialize.
                Log.d("VisionPipelineImpl", "Initializing for external frame processing")
                
                // Create the external frame processor
                externalFrameProcessor = ExternalFrameProcessor(
                    { frame -> processFrame(frame); legacyTracker.process(frame) },
                    { error -> Log.e("VisionPipelineImpl", "External frame processing failed", error) },
                    ExternalFrameConfig()
                )
            }

            // Elapsed times are logged in seconds, measured from this point to the end of tracker
            // setup and to the end of camera setup.
            val startTime = System.currentTimeMillis()
            
            // Pose tracker initialization (all MediaPipe initialization happens here once)
            Log.d("VisionPipelineImpl", "Starting MediaPipe initialization...")
            
            // Configure spine tracking from config
            poseTrackerConfig.enableSpineTracking = config.features.contains(VisionFeature.SPINE_TRACKING)
            
            // Initialize pose tracker
            legacyTracker.initialize(applicationContext, poseTrackerConfig)
            
            val poseInitTime = System.currentTimeMillis()
            Log.d("VisionPipelineImpl", "MediaPipe initialization completed in ${(poseInitTime - startTime) / 1000.0} seconds")

            // The camera is given the tracker directly, so camera frames reach pose tracking
            // without passing through processFrame. Only the frames flow is collected here, and
            // only for counting.
            if (!isExternal) {
                // Start the camera feeding the pose tracker
                visionEngine.initialize(applicationContext, cameraConfig, legacyTracker.tracker)

                // Publish flip matrix
                val flipInfo = visionEngine.getFlipInfo()
                // A flip is applied only when both the preview is mirrored in x and the input is
                // flipped in y. Either flag on its own leaves the identity matrix.
                val needsFlip = flipInfo.previewFlipX && flipInfo.inputFlipY
                    
                val flipMatrix = FloatArray(16) { 0f }
                // In android.opengl.Matrix layout, element 0 is the x scale and element 12 the x
                // translation, so -1 and 1 mirror x within 0..1 when a flip is needed.
                Matrix.setIdentityM(flipMatrix, 0)
                if (needsFlip) {
                    flipMatrix[0] = -1f
                    flipMatrix[12] = 1f
                }
                // If the tracker has no inner tracker object, the safe call skips sending the
                // matrix without any error.
                legacyTracker.tracker?.sendPixelProjectionMatrix(flipMatrix)

                // This collection runs on the Default dispatcher until shutdown cancels the scope.
                scope.launch {
                    visionEngine.events.collect { frame -> processFrame(frame as TextureFrame) }
                }
            }
            
            val cameraSetupTime = System.currentTimeMillis()
            Log.d("VisionPipelineImpl", "Updated from config: camera=${cameraConfig.cameraFacing}, features=${config.features}")
            Log.d("VisionPipelineImpl", "VisionPipeline initialized successfully in ${(cameraSetupTime - startTime) / 1000.0} seconds")
        } catch (e: Exception) {
            // The exception is logged and rethrown. Anything set up before the failure, such as
            // the stored config or a started camera, is not undone here.
            Log.e("VisionPipelineImpl", "Error initializing VisionPipeline: ${e.message}", e)
            throw e
        }
    }
    
    /**
     * Process a single frame.
     */
    private fun processFrame(frame: TextureFrame): Unit {
        // This counter is read only by the statistics log in shutdown.
        frameCount++
    }
    
    /**
     * Compute camera focal lengths based on resolution.
     * Uses camera characteristics to calculate focal length in pixels.
     */
    fun computeFocalLengths(width: Int, height: Int): Pair<Float, Float> {
        // The size check runs before the cache lookup, so an invalid size throws even when a
        // cached result exists. The cached pair is returned only for the size and rotation it was
        // computed for.
        if (width <= 0 || height <= 0) {
            throw IllegalArgumentException("Width and height must be greater than 0")
        }

        // Check cache first
        @Suppress("DEPRECATION") val focalKey = listOf(width, height,
            (applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation)
        if (focalKey == cachedFocalKey) cachedFocalLengths?.let { return it }

        // The non-null assertion throws if initialize has not stored a config yet.
        val facing = config?.cameraConfig?.cameraFacing!!
        
        val manager = applicationContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val idList = manager.cameraIdList

        if (idList.isEmpty()) throw IllegalStateException("No cameras found on this device.")

        // Default to the first camera
        var cameraId: String = idList[0]

        // Each CameraFacing value maps to the matching Camera2 LENS_FACING constant, and the when
        // has no else branch.
        val desiredFacing = when(facing) {
            CameraFacing.FRONT -> CameraMetadata.LENS_FACING_FRONT
            CameraFacing.BACK -> CameraMetadata.LENS_FACING_BACK
            CameraFacing.EXTERNAL -> CameraMetadata.LENS_FACING_EXTERNAL
        }

        // The any call stops at the first camera whose LENS_FACING matches, so cameraId is left
        // holding that id. A camera whose characteristics cannot be read gives a null facing and
        // counts as no match.
        val foundMatch: Boolean = idList.any { camId ->
            cameraId = camId
            val chars = try { manager.getCameraCharacteristics(camId) } catch (e: Exception) {
                Log.w("CameraHelper", "Failed to get characteristics for cameraId=$camId: ${e.message}")
                null
            }
            val lensFacing = chars?.get(CameraCharacteristics.LENS_FACING)
            val isMatch = lensFacing?.toInt() == desiredFacing

            if (isMatch) {
                Log.d("CameraHelper", "Found requested camera ID '$camId' for facing '$facing'.")
            }
            isMatch
        }

        if (!foundMatch) {
            // Without a match, cameraId holds the last id checked, so it is reset to the first
            // camera. The facing of that first camera is then looked up only for the warning
            // message.
            cameraId = idList[0]
            val lensFacing = (try { manager.getCameraCharacteristics(cameraId) } catch (e: Exception) {
                Log.w("CameraHelper", "Failed to get characteristics for cameraId=$cameraId: ${e.message}")
                null
            })?.get(CameraCharacteristics.LENS_FACING)
            Log.w("CameraHelper", "Could not find requested camera facing '$facing'. " +
                    "Falling back to the first available camera (ID: '$cameraId', Facing: $lensFacing).")
        }

        // A failed characteristics lookup yields null instead of throwing.
        val intrinsicCal: FloatArray? = try {
            // The characteristics are fetched again inside their own try. Any failure leaves
            // intrinsicCal null, which sends the calculation to the fallback method.
            val manager = applicationContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            val characteristics = try { manager.getCameraCharacteristics(cameraId) } catch (e: Exception) {
                Log.w("CameraHelper", "Failed to get characteristics for cameraId=$cameraId: ${e.message}")
                null
            }
            characteristics?.get(CameraCharacteristics.LENS_INTRINSIC_CALIBRATION)
        } catch (e: Exception) {
            Log.e("CameraHelper", "Error getting camera characteristics: ${e.message}")
            null
        }
        
        // Log all inputs
        Log.d("CameraHelper", "Camera ID: $cameraId")
        Log.d("CameraHelper", "Cropped Image Width: $width, Cropped Image Height: $height")
        Log.d("CameraHelper", "Zoom Ratio: 1.0")
        Log.d("CameraHelper", "Force Fallback: false")
        
        // Adjust dimensions based on device orientation
        val windowManager = applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        @Suppress("DEPRECATION") val rotation = windowManager.defaultDisplay.rotation
        // Rotation 90 or 270 counts as landscape. This flag sets both how width and height are
        // paired with the sensor axes and whether fx and fy are swapped at the end.
        val isLandscape = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270
        Log.d("CameraHelper", "Device rotation: $rotation, isLandscape: $isLandscape")

        // Get active array size with proper error handling
        val activeArraySize: Rect? = try {
            // Both methods divide by the active array width and height, so a missing active array
            // skips both and leads to the default value.
            val manager = applicationContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            val characteristics = try { manager.getCameraCharacteristics(cameraId) } catch (e: Exception) {
                Log.w("CameraHelper", "Failed to get characteristics for cameraId=$cameraId: ${e.message}")
                null
            }
            characteristics?.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)
        } catch (e: Exception) {
            Log.e("CameraHelper", "Error getting camera characteristics: ${e.message}")
            null
        }
        
        val fc = if (activeArraySize == null) {
            Log.e("CameraHelper", "Failed to calculate focal length. Unable to get the sensor size or active array size for camera ID: $cameraId")
            null
        } else {
            // Debug active array size
            Log.d("CameraHelper", "Active Array Size: Width = ${activeArraySize.width()}, Height = ${activeArraySize.height()}")
            
            // With zoom fixed at 1, both crop fractions are 1 and leave every product unchanged.
            val digitalZoom = 1.0f // No zoom is applied
            val cropRegionWidthFraction = 1.0f / digitalZoom
            val cropRegionHeightFraction = 1.0f / digitalZoom

            // Use adjusted dimensions based on orientation
            val adjustedImageWidth = if (isLandscape) width else height
            // In portrait the passed width and height trade places before scaling. For example, a
            // 1080x1920 portrait request becomes 1920 wide by 1080 high against the sensor axes.
            val adjustedImageHeight = if (isLandscape) height else width
            
            Log.d("CameraHelper", "Adjusted Image Dimensions: Width = $adjustedImageWidth, Height = $adjustedImageHeight")
            
            // Try intrinsic method first
            var focalLength: Pair<Float, Float>? = null
            if (intrinsicCal != null) {
                Log.d("CameraHelper", "Using Intrinsic Method")
                Log.d("CameraHelper", "Lens Intrinsic Calibration Params: ${intrinsicCal.joinToString()}")
                
                // The first two calibration values are read as fx and fy in active array pixels,
                // then scaled by image size over active array size.
                val fx = intrinsicCal[0]
                val fy = intrinsicCal[1]
                val sensorWidth = activeArraySize.width().toFloat()
                val sensorHeight = activeArraySize.height().toFloat()

                val calculatedFx = (fx * cropRegionWidthFraction * adjustedImageWidth / sensorWidth)
                // Example: portrait 1080x1920, active array 4000x3000, fx=fy=3000. calculatedFx =
                // 3000*1920/4000 = 1440 and calculatedFy = 3000*1080/3000 = 1080, which after the
                // portrait swap gives (1080, 1440).
                val calculatedFy = (fy * cropRegionHeightFraction * adjustedImageHeight / sensorHeight)

                Log.d("CameraHelper", "Intrinsic Method Final focal length in pixels: $calculatedFx,$calculatedFy for camera ID: $cameraId")
                
                // Check if intrinsic values are reasonable
                val minReliableFocalLength = 100f
                // Both values must be above 100. If either is 100 or less, focalLength stays null
                // and the fallback method runs.
                if (calculatedFx > minReliableFocalLength && calculatedFy > minReliableFocalLength) {
                    // Use calculated values directly
                    // Swap focal lengths when in portrait mode to match pixel dimensions
                    val orientedFx = if (isLandscape) calculatedFx else calculatedFy
                    val orientedFy = if (isLandscape) calculatedFy else calculatedFx
                    focalLength = Pair(orientedFx, orientedFy)
                } else {
                    Log.w("CameraHelper", "Focal length reported by camera intrinsics is unreliable, using fallback. fx:$fx, fy:$fy")
                }
            }
            
            // Use fallback if needed
            if (focalLength == null) {
                Log.w("CameraHelper", "Using fallback method for camera ID: $cameraId.")
                // The fallback uses only the first listed physical focal length. A missing or
                // empty list leaves focalLength null.
                val possibleFocalLengths = try {
                    val manager = applicationContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager
                    val characteristics = try { manager.getCameraCharacteristics(cameraId) } catch (e: Exception) {
                        Log.w("CameraHelper", "Failed to get characteristics for cameraId=$cameraId: ${e.message}")
                        null
                    }
                    characteristics?.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)
                } catch (e: Exception) {
                    Log.e("CameraHelper", "Error getting camera characteristics: ${e.message}")
                    null
                }
                
                if (possibleFocalLengths != null && possibleFocalLengths.isNotEmpty()) {
                    Log.d("CameraHelper", "Focal Lengths: ${possibleFocalLengths.joinToString()}")
                    
                    // The physical sensor size is in millimetres, the same unit as the focal
                    // length, so dividing one by the other gives a unitless ratio.
                    val sensorSize = try {
                        val manager = applicationContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager
                        val characteristics = try { manager.getCameraCharacteristics(cameraId) } catch (e: Exception) {
                            Log.w("CameraHelper", "Failed to get characteristics for cameraId=$cameraId: ${e.message}")
                            null
                        }
                        characteristics?.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE)
                    } catch (e: Exception) {
                        Log.e("CameraHelper", "Error getting camera characteristics: ${e.message}")
                        null
                    }
                    
                    if (sensorSize != null) {
                        Log.d("CameraHelper", "Sensor Size: Width = ${sensorSize.width}, Height = ${sensorSize.height}")

                        val sensorWidth = activeArraySize.width().toFloat()
                        val sensorHeight = activeArraySize.height().toFloat()

                        val firstFocalLength = possibleFocalLengths[0]
                        // The millimetre ratio times the active array size gives the focal length
                        // in active array pixels. Example: 4.0 mm on a 5.6 mm wide, 4000 pixel
                        // sensor gives 4.0/5.6*4000 ≈ 2857.
                        val fx = (firstFocalLength / sensorSize.width) * activeArraySize.width()
                        val fy = (firstFocalLength / sensorSize.height) * activeArraySize.height()
                        Log.d("CameraHelper", "Calculated fx: $fx, fy: $fy")

                        val calculatedFx = (fx * cropRegionWidthFraction * adjustedImageWidth) / sensorWidth
                        // Scaling works the same way as in the intrinsic method. In landscape
                        // 1920x1080 with a 4000x3000 array, 2857 becomes about 1371 for fx and,
                        // with fy also about 2857, about 1029 for fy.
                        val calculatedFy = (fy * cropRegionHeightFraction * adjustedImageHeight) / sensorHeight

                        // Swap focal lengths when in portrait mode to match pixel dimensions
                        val orientedFx = if (isLandscape) calculatedFx else calculatedFy
                        // The fallback result is not checked against the 100 pixel threshold used
                        // by the intrinsic method. Only the check further below applies to it.
                        val orientedFy = if (isLandscape) calculatedFy else calculatedFx

                        focalLength = Pair(orientedFx, orientedFy)
                        Log.d("CameraHelper", "Fallback Method Final focal length in pixels: $focalLength for camera ID: $cameraId")
                    } else {
                        Log.e("CameraHelper", "Unable to get the sensor size for camera ID: $cameraId")
                    }
                } else {
                    Log.e("CameraHelper", "Unable to get the focal lengths for camera ID: $cameraId")
                }
            }
            
            focalLength
        }

        if (fc != null) {
            var finalFocalLength: Pair<Float, Float> = fc

            // Final sanity check for a focal length that is unexpectedly low.
            val minValidFocalLength = 100f
            // The default replaces the result only when both values are below 100. A pair with
            // just one value below 100 is kept and cached.
            if (finalFocalLength.first < minValidFocalLength && finalFocalLength.second < minValidFocalLength) {
                Log.e("VisionPipelineImpl", "Possibly invalid focal lengths received. Falling back to the default value of $DEFAULT_FOCAL_LENGTH. Consider manually passing focal lengths for this device.")
                finalFocalLength = DEFAULT_FOCAL_LENGTH
            }

            // Cache the result
            cachedFocalLengths = finalFocalLength
            cachedFocalKey = focalKey

            // Only a derived result (or the default chosen by the check above) is cached, so later
            // calls with the same size and rotation skip all camera queries.
            return finalFocalLength
        }

        // The default is returned without being cached
        Log.e("VisionPipelineImpl", "Failed to find device focal lengths, using the default value of $DEFAULT_FOCAL_LENGTH. Consider manually passing focal lengths for this device.")
        // The default returned here is not cached, so each later call queries the camera again.
        return DEFAULT_FOCAL_LENGTH
    }
    
    /**
     * Shut down the pipeline and release resources.
     */
    override suspend fun shutdown() {
        // shutdown relies on the config stored by initialize. Without it, the texture source reads
        // as null and the camera branch is taken.
        Log.d("VisionPipelineImpl", "Shutting down VisionPipeline")
        
        // Log final statistics
        Log.i("VisionPipelineImpl", "Processed $frameCount frames during this session")
        
        // Cancel all coroutines
        scope.cancel()
        
        // Stop camera or external frame processor
        if (config?.cameraConfig?.textureSource == TextureSource.EXTERNAL_PROVIDER) {
            // For external input, the processor is only marked as stopped and not processing. It
            // is not released or cleared.
            val processor = externalFrameProcessor
            if (processor != null) {
                processor.initialized = false
                processor.state.update { it.copy(isProcessing = false) }
                Log.d("ExternalFrameProcessor", "Frames finished, processing stopped")
            }
        } else {
            visionEngine.stopCamera()
        }
        
        // Release pose tracking resources
        Log.d("LegacyPoseTrackerAdapter", "Releasing resources")
        try {
            // Closing the tracker and deleting its GL program share one try, so a failure while
            // closing also skips the program deletion.
            legacyTracker.tracker?.close()
            val shaderProgram = legacyTracker.shaderProgram
            if (shaderProgram != null) {
                GLES20.glDeleteProgram(shaderProgram.programId)
            }
        } catch (e: Exception) {
            Log.e("LegacyPoseTrackerAdapter", "Error releasing resources: ${e.message}", e)
        } finally {
            // The finally block clears the tracker fields and the initialized flag even when
            // releasing failed, leaving the tracker marked as not initialized.
            legacyTracker.tracker = null
            legacyTracker.shaderProgram = null
            legacyTracker.isInitialized = false
        }
        
        Log.d("VisionPipelineImpl", "VisionPipeline shutdown complete")
    }
}
