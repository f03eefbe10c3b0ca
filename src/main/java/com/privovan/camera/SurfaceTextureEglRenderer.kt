/*
 * Draws WebRTC video frames through EGL onto either a SurfaceTexture or a Surface. When the target
 * is a SurfaceTexture, its buffer size follows the rotated frame size. On release, the EGL surface
 * is torn down before the base renderer is released.
 */
package com.privovan.camera

import android.graphics.SurfaceTexture
import android.view.Surface
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.webrtc.EglBase
import org.webrtc.EglRenderer
import org.webrtc.GlRectDrawer
import org.webrtc.VideoFrame

/**
 * @param name - name of the renderer to be displayed in WebRTC logs when there are issues
 * @param sharedContext - this context will be used to create EGL interface.
 */
internal class SurfaceTextureEglRenderer(
    name: String,
    sharedContext: EglBase,
    configAttributes: IntArray = EglBase.CONFIG_PLAIN,
) : EglRenderer(name) {
    /**
     * Must be set by one of the attachSurface overloads before the first frame arrives, because
     * onFrame reads it on the first size change.
     */
    private lateinit var surface: Any
    private var rotatedFrameWidth: Int = 0
    private var rotatedFrameHeight: Int = 0

    /**
     * Creates the renderer's EGL context from the given shared context and config, with a plain
     * rectangle drawer.
     */
    init {
        init(
            sharedContext.eglBaseContext,
            configAttributes,
            GlRectDrawer()
        )
    }

    fun attachSurface(surfaceTexture: SurfaceTexture) {
        surface = surfaceTexture
        createEglSurface(surfaceTexture)
    }

    fun attachSurface(surface: Surface) {
        this.surface = surface
        createEglSurface(surface)
    }

    override fun onFrame(frame: VideoFrame) {
        // Both sizes start at 0, so the first frame always resizes. After that, a resize happens
        // only when the rotated size changes, for example from 640x480 to 480x640.
        if (rotatedFrameWidth != frame.rotatedWidth || rotatedFrameHeight != frame.rotatedHeight) {
            rotatedFrameWidth = frame.rotatedWidth
            rotatedFrameHeight = frame.rotatedHeight
            (surface as? SurfaceTexture)?.setDefaultBufferSize(rotatedFrameWidth, rotatedFrameHeight)
        }
        super.onFrame(frame)
    }

    /**
     * Waits at most 500 ms for the EGL surface to be released on the render thread. If
     * interrupted, it restores the thread's interrupt flag and goes on to release.
     */
    override fun release() {
        val eglCleanupBarrier = CountDownLatch(1)
        releaseEglSurface { eglCleanupBarrier.countDown() }
        try {
            eglCleanupBarrier.await(RELEASE_TIMEOUT_MS, TimeUnit.MILLISECONDS)
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
        }
        super.release()
    }

    companion object {
        private const val RELEASE_TIMEOUT_MS: Long = 500
    }
}
