/*
 * Turns frames from a vision pipeline's legacy tracker into a flow of Pose values, and accepts GPU
 * frames for rendering. Callers push frames through submitGpuFrame, which sets the texture
 * converter's destination size and then renders the frame. Separately, poseFlow collects Frame2
 * objects from the tracker and maps each one through toPose. The lastFrameTimestamp field carries
 * state from one emission to the next so each Pose can report the time since the previous one.
 * Calling stop releases the converter and shuts the pipeline down.
 */
package com.privovan.posedetection

import android.content.Context
import android.util.Log
import app.detection.Frame2
import app.image.FramePipeline
import app.image.VisionPipeline
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import render.ExternalTextureRenderer

class AsenseiPoseDetector<Frame>(
    private val context: Context,
    private val visionPipeline: FramePipeline,
    private val texConverter: ExternalTextureRenderer,
    private val frameRenderer: SurfaceTextureFrameRenderer<Frame>
) : VendorPoseDetector<Frame> {

    /**
     * The version name and version code are read once at construction and stamped onto every
     * emitted Pose.
     */
    private val appVersionName =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    private val buildNumber: Long =
        context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
    internal var lastFrameTimestamp: Long? = null

    /**
     * The cast requires the injected FramePipeline to be a VisionPipeline; any other
     * implementation throws ClassCastException when the detector is built.
     */
    override val poseFlow: Flow<Pose> = (visionPipeline as VisionPipeline).legacyTracker.frames
        .mapNotNull { frame ->
            // A frame that yields no pose (or fails to convert) is dropped and clears the previous timestamp
            val pose = runCatching {
                toPose(
                    frame = frame,
                    lastFrameTimestamp = lastFrameTimestamp
                )
            }.getOrNull()
            lastFrameTimestamp = pose?.timestamp
            pose
        }

    /**
     * Only the first detected person, at index 0, is converted, and a frame with zero persons
     * yields null.
     */
    internal fun toPose(frame: Frame2, lastFrameTimestamp: Long?) = frame.run {
        val personsCount = getPersonsCount()
        if (personsCount == 0) {
            null
        } else {
            // estimationDuration is the gap to the previous pose, e.g. 1033 - 1000 = 33, and
            // is 0 when there was none; appVersionName falls back to 1.0.0 when the package
            // reports no name.
            Pose(
                frameId = this.timestamp,
                timestamp = this.timestamp,
                landmarks = getPoseLandmarks(
                    getPersons(0), frameSize.width.toFloat(), frameSize.height.toFloat()
                ).associateBy { it.type },
                frameWidth = frameSize.width,
                frameHeight = frameSize.height,
                isFrameMirrored = true,
                deviceInfo = DeviceInfo.get(context),
                modelComplexity = PoseModelComplexity.Asensei.index,
                source = "Asensei",
                estimationDuration = if(lastFrameTimestamp != null) this.timestamp - lastFrameTimestamp else 0,
                sourceAppVersion = appVersionName ?: "1.0.0",
                frameBrightnessLevel = frameRenderer.getLastVideoFrameBrightnessLevel(),
                sourceBuildNumber = buildNumber.toString()
            )
        }
    }

    override suspend fun stop() {
        texConverter.release()
        (visionPipeline as VisionPipeline).shutdown()
    }

    override fun submitGpuFrame(frameWidth: Int, frameHeight: Int, frameTimestampMs: Long, frame: Frame) {
        Log.d("ExternalTextureConv","setDestinationSize width: ${frameWidth}, height: ${frameHeight}")
        // The destination size is set on every call, before rendering, so it always follows the
        // incoming frame's dimensions.
        texConverter.core.setDestinationSize(frameWidth, frameHeight)
        frameRenderer.render(frame)
    }
}
