/*
 * Builds a pose detector that analyses frames supplied by the caller rather than from a camera. It
 * initializes a camera controller for external texture input and checks that the external frame
 * processor exists. It then creates a renderer on the EGL context of the controller's EglManager
 * and routes every rendered frame to that processor. Finally it attaches the renderer's surface
 * texture to the caller's frame renderer and wraps everything in an AsenseiPoseDetector.
 */
package com.privovan.posedetection

import android.content.Context
import android.util.Log

import camera.CameraControllerImpl

import app.image.VisionPipeline

import javax.microedition.khronos.egl.EGLContext

import render.EglManager
import render.ExternalTextureRenderer
import render.TextureFrameListener

import pose.LegacyPoseTracker
import support.VisionSupport
import tracking.PoseTracker

import vision.CameraConfig
import vision.CameraFacing
import vision.PoseTrackerConfig
import vision.TextureSource
import vision.VisionConfig
import vision.VisionFeature

/**
 * Creates a pose detector from a vendor.
 */
object VendorPoseDetectorProvider {

    suspend fun <Frame> createPoseDetector(
        context: Context,
        frameRenderer: SurfaceTextureFrameRenderer<Frame>
    ): VendorPoseDetector<Frame> {
        val eglManager = EglManager()
        val controller = VisionPipeline(CameraControllerImpl(), LegacyPoseTracker(eglManager, PoseTracker()), VisionSupport())
        val features = setOf(VisionFeature.POSE, VisionFeature.SPINE_TRACKING)
        val poseTrackerConfig = PoseTrackerConfig()
        poseTrackerConfig.enabled = false
        val cameraConfig = CameraConfig(cameraFacing = CameraFacing.FRONT, textureSource = TextureSource.EXTERNAL_PROVIDER)
        controller.initialize(context, VisionConfig(features, cameraConfig, poseTrackerConfig))

        // Frames are fed from outside, so the controller must be set up for an external texture source
        if (controller.config?.cameraConfig?.textureSource != TextureSource.EXTERNAL_PROVIDER) {
            throw IllegalStateException("Cannot get external frame processor when not initialized for external frames. Use textureSource = TextureSource.EXTERNAL_PROVIDER in the CameraConfig.")
        }
        val externalFrameProcessor = controller.externalFrameProcessor
            ?: throw IllegalStateException("External frame processor not initialized. Make sure initialize() was called.")

        // Uses the EGL context owned by the same eglManager that was handed to the controller.
        val renderer = ExternalTextureRenderer(eglManager.eglCore.eglContext as EGLContext)
        val inputRenderer = renderer.core.inputRenderer
        Log.d("ExternalTextureRend", "Input Texture FlipY: true")
        inputRenderer.flipY = true

        // runCatching discards any failure from processing a frame, including a null frame hitting
        // !!, so exceptions never reach the renderer.
        val frameListener = TextureFrameListener { frame ->
            runCatching {
                externalFrameProcessor.processFrame(frame!!)
            }
        }
        val frameListeners = renderer.core.frameListeners
        // Holding the list's lock while replacing its contents leaves exactly this one listener
        // registered, dropping any listener that was already present.
        synchronized(frameListeners) {
            frameListeners.clear()
            frameListeners.add(frameListener)
        }

        // If the renderer has no primary surface texture, its fallback surface texture is attached
        // instead.
        val surfaceTexture = renderer.core.surfaceTexture ?: renderer.core.fallbackSurfaceTexture
        frameRenderer.attachSurface(surfaceTexture)

        return AsenseiPoseDetector(context, controller, renderer, frameRenderer)
    }
}
