/*
 * Draws camera frames for a pose detector: an EGL renderer on the shared WebRTC context renders
 * each CameraFrame into the SurfaceTexture the detector attached, and the brightness measured for
 * the last frame drawn is kept for the poses made from it.
 */
package egl

import android.graphics.SurfaceTexture
import com.privovan.camera.CameraFrame
import com.privovan.camera.SurfaceTextureEglRenderer
import com.privovan.posedetection.SurfaceTextureFrameRenderer
import org.webrtc.EglBase

internal class EglRendererHolder(sharedEglContext: EglBase) : SurfaceTextureFrameRenderer<CameraFrame> {
    val renderer = SurfaceTextureEglRenderer("PoseDetector", sharedEglContext)

    @Volatile
    private var lastBrightness: Float? = null

    override fun attachSurface(surfaceTexture: SurfaceTexture) {
        renderer.attachSurface(surfaceTexture)
    }

    override fun render(frame: CameraFrame) {
        lastBrightness = frame.brightness
        renderer.onFrame(frame.videoFrame)
    }

    override fun getLastVideoFrameBrightnessLevel(): Float? = lastBrightness
}
