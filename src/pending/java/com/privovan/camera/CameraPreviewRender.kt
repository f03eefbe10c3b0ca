/*
 * Draws each camera frame from the feed into a Flutter surface texture through an EGL renderer,
 * and reports the first frame's size once, until observation is canceled.
 */
package com.privovan.camera

import io.flutter.view.TextureRegistry

import java.util.concurrent.atomic.AtomicBoolean

internal suspend fun CameraScreenSession.renderCameraPreview(
    textureEntry: TextureRegistry.SurfaceTextureEntry,
    onFirstFrameRendered: (IntSize) -> Unit,
)
{
    val eglRenderer = SurfaceTextureEglRenderer("CameraPreview", sharedEglContext)

    val surfaceTexture = textureEntry.surfaceTexture()
    eglRenderer.attachSurface(surfaceTexture)

    try {
        // Lets onFirstFrameRendered fire only for the first frame
        val once = AtomicBoolean(true)

        cameraVideoFrameFeed.observeUntilCanceled { frame ->
            eglRenderer.onFrame(frame)
            // compareAndSet succeeds only on the first call, so every later frame skips the size
            // callback.
            if (once.compareAndSet(true, false))
            {
                val size = frame.resolution
                onFirstFrameRendered(IntSize(size.width, size.height))
            }
        }
    } finally {
        // Release failures are swallowed so they do not replace the cancellation or error that
        // ended observation.
        runCatching { eglRenderer.release() }
    }
}
