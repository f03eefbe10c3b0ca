/*
 * Runs a MediaPipe pose-tracking graph on GPU frames and publishes each result as a Pose on a
 * shared flow. submitGpuFrame claims the single pendingRequest slot and has the renderer draw into
 * the converter's surface texture. The converter's consumer then takes that request, feeds the
 * texture to the graph and blocks until the graph is idle. The graph's landmark callback leaves
 * its output in latestLandmarks, which processImage reads right after the wait, so each Pose pairs
 * with one frame. stop clears the slot and releases the converter, EGL and graph.
 */
package com.privovan.posedetection

import request.PendingRequest

import com.google.mediapipe.components.ExternalTextureConverter
import com.google.mediapipe.formats.proto.LandmarkProto
import com.google.mediapipe.framework.AndroidAssetUtil
import com.google.mediapipe.framework.AndroidPacketCreator
import com.google.mediapipe.framework.Graph
import com.google.mediapipe.framework.Packet
import com.google.mediapipe.framework.PacketGetter
import com.google.mediapipe.framework.TextureFrame
import com.google.mediapipe.glutil.EglManager

import android.content.Context
import android.os.SystemClock

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import timber.log.Timber

internal class MediaPipePoseDetector<Frame>(
    private val context: Context,
    private val frameRenderer: SurfaceTextureFrameRenderer<Frame>,
) : VendorPoseDetector<Frame> {

    private val log = Timber.tag("MediaPipePoseDetector")

    /**
     * Both version values are read from the package info once, at construction, and reused for
     * every Pose.
     */
    private val appVersionName: String? = context.packageManager.getPackageInfo(
        context.packageName,
        0
    ).versionName

    private val buildNumber: Long = context.packageManager.getPackageInfo(
        context.packageName,
        0
    ).longVersionCode


    /**
     * Passes the output of the graph's callback thread to processImage; the callback sets it, and
     * processImage takes it and resets it to null after waitUntilGraphIdle.
     */
    private val latestLandmarks = AtomicReference<List<PoseLandmark>?>()
    /**
     * Holds the size and timestamp of at most one frame in flight; null means the next submitted
     * frame may claim the slot.
     */
    private val pendingRequest = AtomicReference<PendingRequest?>()

    // Initialises the EGL context to be able to process the external surface texture frames
    private val eglManager: EglManager = EglManager(null)
    /**
     * The converter shares the EGL context created above and is given 2 buffers.
     */
    private val texConverter: ExternalTextureConverter = ExternalTextureConverter(eglManager.context, 2)
    /**
     * The extra buffer of 64 lets tryEmit succeed without suspending while collectors lag; once
     * the buffer is full, tryEmit returns false and that Pose is dropped.
     */
    private val _poseFlow = MutableSharedFlow<Pose>(
        extraBufferCapacity = 64
    )


    override val poseFlow: Flow<Pose> = _poseFlow.asSharedFlow()

    private val graph: Graph
    private val packetCreator: AndroidPacketCreator

    init {

        log.d("intializing")

        // The native library and the asset manager must be ready before the graph is created and
        // its asset is read below.
        loadResourcesIfNeeded(context)

        // Flips the converted texture vertically before it reaches the graph.
        texConverter.setFlipY(true)
        texConverter.setConsumer { frame ->
            // only one frame at a time is allowed anyway, but assert it at runtime as well
            val request = pendingRequest.getAndSet(null)
            if (request == null) {
                log.w("Failed to process texture frame, missing pending request. Probably was canceled")
                frame.release()
                return@setConsumer
            }

            // A failure is logged and swallowed so that the consumer keeps running; the slot was
            // already cleared above, so the next submitGpuFrame can proceed whether or not this
            // frame succeeded.
            val result = runCatching { processImage(frame, request) }
            result.exceptionOrNull()?.let { e ->
                log.w(e, "Failed to process frame")
            }
            result.onSuccess {  _poseFlow.tryEmit(it) }
        }

        // The renderer draws into this surface, and the frames it draws reach the consumer set
        // above.
        val surfaceTexture = texConverter.getSurfaceTexture()
        frameRenderer.attachSurface(surfaceTexture)

        graph = Graph()
        // Sharing the EGL context lets the graph use the converter's textures directly.
        graph.setParentGlContext(eglManager.nativeContext)
        packetCreator = AndroidPacketCreator(graph)

        val assetBytes = AndroidAssetUtil.getAssetBytes(
            context.assets,
            BINARY_GRAPH_NAME,
        )
        graph.loadBinaryGraph(assetBytes)

        // Side packets must be set before startRunningGraph; this selects the Full model
        // complexity and turns on landmark smoothing across frames.
        val modelComplexity = packetCreator.createInt32(PoseModelComplexity.Full.index)
        val smoothLandmarks = packetCreator.createBool(true)
        graph.setInputSidePackets(
            mapOf(
                INPUT_SIDE_PACKET_MODEL_COMPLEXITY to modelComplexity,
                INPUT_SIDE_PACKET_SMOOTH_LANDMARKS to smoothLandmarks
            )
        )
        // Packets arrive in the order of the stream list, so index 0 holds the camera landmarks
        // and index 1 the world landmarks.
        graph.addMultiStreamCallback(
            listOf(OUTPUT_CAMERA_LANDMARKS_STREAM, OUTPUT_WORLD_LANDMARKS_STREAM),
        ) { rawLandmarksPackets ->
            val cameraLandmarksPacket = rawLandmarksPackets[0]
            val worldLandmarksPacket = rawLandmarksPackets[1]

            val landmarks = extractLandmarksFromPacket(cameraLandmarksPacket, worldLandmarksPacket)

            // This overwrites any value not yet read; processImage takes it once the graph goes
            // idle.
            latestLandmarks.set(landmarks)
        }
        graph.startRunningGraph()

        log.d("running")
    }

    private fun extractLandmarksFromPacket(
        cameraLandmarksPacket: Packet,
        worldLandmarksPacket: Packet,
    ): List<PoseLandmark> {

        // If either list comes back null, the frame reports no landmarks at all rather than a
        // partial set.
        val cameraLandmarks = LandmarkProto.LandmarkList
            .parseFrom(PacketGetter.getProtoBytes(cameraLandmarksPacket))
            ?.landmarkList
            ?: return emptyList()

        val worldLandmarks = LandmarkProto.LandmarkList
            .parseFrom(PacketGetter.getProtoBytes(worldLandmarksPacket))
            ?.landmarkList
            ?: return emptyList()

        return buildList {


            // Every MediaPipe type is visited, but only the body points mapped below are kept;
            // eye, ear, mouth and hand points such as LEFT_EYE (index 2) fall to else and are
            // skipped.
            MediaPipePoseLandmarkType.values().forEach { mediaPipePoseLandmarkType ->

                val cameraLandmark = cameraLandmarks[mediaPipePoseLandmarkType.mediaPipeIndex] ?: return@forEach
                val worldLandmark  = worldLandmarks[mediaPipePoseLandmarkType.mediaPipeIndex]  ?: return@forEach

                val poseLandMarkType = when (mediaPipePoseLandmarkType) {
                    MediaPipePoseLandmarkType.NOSE -> PoseLandmarkType.NOSE

                    MediaPipePoseLandmarkType.LEFT_SHOULDER -> PoseLandmarkType.LEFT_SHOULDER
                    MediaPipePoseLandmarkType.RIGHT_SHOULDER -> PoseLandmarkType.RIGHT_SHOULDER

                    MediaPipePoseLandmarkType.LEFT_ELBOW -> PoseLandmarkType.LEFT_ELBOW
                    MediaPipePoseLandmarkType.RIGHT_ELBOW -> PoseLandmarkType.RIGHT_ELBOW

                    MediaPipePoseLandmarkType.LEFT_WRIST -> PoseLandmarkType.LEFT_WRIST
                    MediaPipePoseLandmarkType.RIGHT_WRIST -> PoseLandmarkType.RIGHT_WRIST

                    MediaPipePoseLandmarkType.LEFT_HIP -> PoseLandmarkType.LEFT_HIP
                    MediaPipePoseLandmarkType.RIGHT_HIP -> PoseLandmarkType.RIGHT_HIP

                    MediaPipePoseLandmarkType.LEFT_KNEE -> PoseLandmarkType.LEFT_KNEE
                    MediaPipePoseLandmarkType.RIGHT_KNEE -> PoseLandmarkType.RIGHT_KNEE

                    MediaPipePoseLandmarkType.LEFT_ANKLE -> PoseLandmarkType.LEFT_ANKLE
                    MediaPipePoseLandmarkType.RIGHT_ANKLE -> PoseLandmarkType.RIGHT_ANKLE

                    MediaPipePoseLandmarkType.LEFT_HEEL -> PoseLandmarkType.LEFT_HEEL
                    MediaPipePoseLandmarkType.RIGHT_HEEL -> PoseLandmarkType.RIGHT_HEEL

                    MediaPipePoseLandmarkType.LEFT_FOOT_INDEX -> PoseLandmarkType.LEFT_FOOT_INDEX
                    MediaPipePoseLandmarkType.RIGHT_FOOT_INDEX -> PoseLandmarkType.RIGHT_FOOT_INDEX

                    else -> return@forEach
                }


                // The normalized fields come from the image-space list and the world fields from
                // the world-space list, and each list's visibility fills the matching likelihood.
                this += PoseLandmark(
                    type = poseLandMarkType,

                    x = cameraLandmark.x,
                    y = cameraLandmark.y,
                    z = cameraLandmark.z,
                    visibility = cameraLandmark.visibility,

                    worldX = worldLandmark.x,
                    worldY = worldLandmark.y,
                    worldZ = worldLandmark.z,
                    worldVisibility = worldLandmark.visibility,
                )
            }
        }
    }

    private fun processImage(
        image: TextureFrame,
        pendingRequest: PendingRequest,
    ): Pose {
        val startTimeMs = SystemClock.elapsedRealtime()

        // The frame timestamp is multiplied by 1000 to form the graph input timestamp; for
        // example, 33 becomes 33000. MediaPipe requires these timestamps to increase from one
        // frame to the next.
        val timestampNs = image.timestamp * MICROSECONDS_IN_MILLISECOND

        // The packet wraps the GPU texture and is released in finally whether or not processing
        // succeeds.
        val imagePacket = packetCreator.createGpuBuffer(image)
        try {
            graph.addConsumablePacketToInputStream(INPUT_VIDEO, imagePacket, timestampNs)

            // Waiting for idle guarantees that this frame's landmark callback has already run
            // before latestLandmarks is read.
            graph.waitUntilGraphIdle() // blocking


            // extract the blocking-ly computed list of landmarks
            val landmarks = latestLandmarks.getAndSet(null) ?: emptyList()

            // When the graph produced no landmarks, the Pose carries an empty map. Both timestamps
            // come from the submitted request rather than the texture, and estimationDuration is the
            // elapsed milliseconds since processImage began.
            return com.privovan.posedetection.Pose(
                frameId = pendingRequest.timestampMs,
                timestamp = pendingRequest.timestampMs,
                landmarks = landmarks.associateBy { it.type },
                frameWidth = pendingRequest.width,
                frameHeight = pendingRequest.height,
                isFrameMirrored = true,
                deviceInfo = DeviceInfo.get(context),
                modelComplexity = PoseModelComplexity.Full.index,
                estimationDuration = SystemClock.elapsedRealtime() - startTimeMs,
                sourceAppVersion = appVersionName ?: "1.0.0",
                frameBrightnessLevel = frameRenderer.getLastVideoFrameBrightnessLevel(),
                sourceBuildNumber = buildNumber.toString(),
            )

        } finally {
            imagePacket.release()
        }
    }

    override suspend fun stop() {

        // make sure that we don't finish the pending request
        pendingRequest.set(null)

        // Stops all the computation (graph), stop receiving frames and free resources;
        // failures while releasing are ignored

        runCatching {
            // The converter and EGL are released first, then the graph is cancelled, its inputs
            // and packet sources are closed and it is torn down; each step is wrapped so that a
            // failure in one doesn't skip the rest.
            texConverter.close()
        }

        runCatching {
            eglManager.release()
        }

        runCatching {
            graph.cancelGraph()
        }

         runCatching {
            graph.closeAllInputStreams()
        }

         runCatching {
            graph.closeAllPacketSources()
        }

         runCatching {
            graph.tearDown()
        }

        log.d("stopped")
    }


    /**
     * The loop either claims the empty slot with compareAndSet and renders the frame, or drops the
     * frame when another request still holds the slot, so at most one frame is in flight; it
     * retries only when the slot was freed between the failed compareAndSet and the check.
     */
    override fun submitGpuFrame(frameWidth: Int, frameHeight: Int, frameTimestampMs: Long, frame: Frame) {
        val request = PendingRequest(frameWidth, frameHeight, frameTimestampMs)
        // only one frame at a time is allowed
        while (true)  {
            if (pendingRequest.compareAndSet(null, request)) {
                // The size is set before rendering so the converter produces a texture with this
                // frame's dimensions.
                texConverter.setDestinationSize(frameWidth, frameHeight)

                frameRenderer.render(frame)

                break // our request is now the pending one
            }
            // if another request is still pending, drop this frame, otherwise retry
            if (pendingRequest.get() != null) break
        }
    }

    companion object {
        // Numerical constant to convert time base in milliseconds to microseconds.
        private const val MICROSECONDS_IN_MILLISECOND = 1000L

        /**
         * These stream and side-packet names must match the ones declared in the binary graph
         * asset.
         */
        private const val INPUT_VIDEO = "input_video" // ExternalTexture
        private const val OUTPUT_CAMERA_LANDMARKS_STREAM = "pose_landmarks"
        private const val OUTPUT_WORLD_LANDMARKS_STREAM = "pose_world_landmarks"
        private const val INPUT_SIDE_PACKET_MODEL_COMPLEXITY = "model_complexity"
        private const val INPUT_SIDE_PACKET_SMOOTH_LANDMARKS = "smooth_landmarks"
        private const val BINARY_GRAPH_NAME = "tonal_pose_tracking_gpu.binarypb"
        /**
         * A process-wide flag, so the native library and the asset manager are initialized once,
         * however many detectors are created.
         */
        private var resourcesLoaded = false

        private fun loadResourcesIfNeeded(context: Context) {
            if (resourcesLoaded) {
                return
            }

            // Load the MediaPipe native dependencies
            System.loadLibrary("mediapipe_jni")

            // Initializes a reference to the app context to get the assets
            AndroidAssetUtil.initializeNativeAssetManager(context)

            resourcesLoaded = true
        }

    }

}
