/*
 * Ties one camera frame stream to one Flutter texture: a renderer on the session's shared EGL
 * context draws frames, while the first frame's size goes to onFrame.
 */
package com.privovan.camera

import io.flutter.view.TextureRegistry
import java.util.concurrent.atomic.AtomicBoolean

// Draws camera frames into the Flutter texture; the renderer and the texture entry are released when observing ends.
internal class PreviewRendererCoroutine(
    private val session: CameraScreenSession,
    private val entry: TextureRegistry.SurfaceTextureEntry,
    private val onFrame: (CameraPreviewInfo?) -> Unit,
) {
    suspend fun run() {
        val r = SurfaceTextureEglRenderer("CameraPreview", session.sharedEglContext)
        val surfaceTexture = entry.surfaceTexture()
        r.attachSurface(surfaceTexture)
        val firstFrameSent = AtomicBoolean(true)
        try {
            session.cameraVideoFrameFeed.observeUntilCanceled { frame ->
                // The preview size is reported for the first frame alone; every frame is rendered.
                if (firstFrameSent.compareAndSet(true, false)) {
                    onFrame(CameraPreviewInfo(frame.videoFrame.rotatedWidth, frame.videoFrame.rotatedHeight, 0, true))
                }
                r.onFrame(frame.videoFrame)
            }
        } finally {
            // Each release is wrapped separately so one failure cannot skip the other; finally
            // also runs on cancellation.
            runCatching { r.release() }
            runCatching { entry.release() }
        }
    }
}
