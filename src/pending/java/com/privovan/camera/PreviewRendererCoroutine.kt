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
    private val onFrame: (Any?) -> Any?,
) {
    suspend fun run() {
        val r = SurfaceTextureEglRenderer("CameraPreview", session.sharedEglContext)
        val surfaceTexture = entry.surfaceTexture()
        r.attachSurface(surfaceTexture)
        val firstFrameSent = AtomicBoolean(true)
        try {
            session.cameraVideoFrameFeed.observeUntilCanceled(ContactsQueryTask(firstFrameSent, onFrame, r, 0))
        } finally {
            // Each release is wrapped separately so one failure cannot skip the other; finally
            // also runs on cancellation.
            runCatching { r.release() }
            runCatching { entry.release() }
        }
    }
}
