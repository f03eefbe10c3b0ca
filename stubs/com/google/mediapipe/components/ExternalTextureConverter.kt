/*
 * Stand-in for MediaPipe's ExternalTextureConverter: owns a SurfaceTexture that producers draw
 * camera frames into and hands each drawn frame, as a texture of the destination size, to its
 * consumer. No GPU here: a frame counts as drawn when the SurfaceTexture reports it available.
 */
package com.google.mediapipe.components

import android.graphics.SurfaceTexture
import com.google.mediapipe.framework.AppTextureFrame
import com.google.mediapipe.framework.TextureFrame
import java.util.concurrent.atomic.AtomicInteger
import javax.microedition.khronos.egl.EGLContext

fun interface TextureFrameConsumer {
    fun onNewFrame(frame: TextureFrame)
}

class ExternalTextureConverter(val parentContext: EGLContext, val bufferCount: Int) {
    private val textureNames = AtomicInteger()
    private val surfaceTexture = SurfaceTexture(textureNames.incrementAndGet())

    @Volatile
    private var consumer: TextureFrameConsumer? = null

    @Volatile
    var flipY = false
        private set

    @Volatile
    private var destinationWidth = 0

    @Volatile
    private var destinationHeight = 0

    init {
        surfaceTexture.setOnFrameAvailableListener { texture ->
            val timestampNs = texture.timestamp
            consumer?.onNewFrame(
                AppTextureFrame(
                    textureNames.incrementAndGet(), destinationWidth, destinationHeight,
                    if (timestampNs != 0L) timestampNs / 1_000_000 else System.currentTimeMillis(),
                )
            )
        }
    }

    fun setFlipY(flip: Boolean) {
        flipY = flip
    }

    fun setConsumer(consumer: TextureFrameConsumer) {
        this.consumer = consumer
    }

    fun getSurfaceTexture(): SurfaceTexture = surfaceTexture

    fun setDestinationSize(width: Int, height: Int) {
        destinationWidth = width
        destinationHeight = height
    }

    fun close() {
        consumer = null
        surfaceTexture.release()
    }
}
