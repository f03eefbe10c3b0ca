/*
 * Stand-in for the vendor pose SDK's legacy pose-tracker adapter: initialize starts a PoseTracking
 * graph on the EGL context of the given manager and publishes every "asensei" frame it produces on
 * frames; process sends one texture frame into the graph at the frame's timestamp.
 */
package pose

import android.content.Context
import app.detection.Frame2
import com.google.mediapipe.framework.TextureFrame
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import render.EglManager
import tracking.PoseTracker
import vision.PoseTrackerConfig

/** A GL program the tracker drew with; deleted when the pipeline shuts down. */
class ShaderProgram(val programId: Int)

class LegacyPoseTracker(private val eglManager: EglManager, private val poseTracker: PoseTracker) {
    var tracker: PoseTracking? = null
    var shaderProgram: ShaderProgram? = null
    var isInitialized = false

    private val _frames = MutableSharedFlow<Frame2>(extraBufferCapacity = 64)
    val frames: Flow<Frame2> = _frames.asSharedFlow()

    fun initialize(context: Context, config: PoseTrackerConfig) {
        val options = PoseTrackingOptions(
            modelComplexity = poseTracker.modelComplexity,
            smoothLandmarks = poseTracker.smoothLandmarks,
            enableSpine = config.enableSpineTracking,
        )
        val tracking = PoseTracking(
            context, options, com.google.mediapipe.glutil.EglManager(eglManager.eglCore.eglContext)
        )
        tracking.imageSource = PoseTrackingListener { output -> _frames.tryEmit(output as Frame2) }
        tracker = tracking
        isInitialized = true
    }

    fun process(frame: TextureFrame) {
        val tracking = tracker ?: return
        tracking.sendPacket(INPUT_STREAM) { tracking.packetCreator.createGpuBuffer(frame) }
        tracking.flushPackets(frame.timestamp)
    }

    private companion object {
        const val INPUT_STREAM = "input_video"
    }
}
