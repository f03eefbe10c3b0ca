/*
 * Stand-in for the vendor pose SDK's ExternalTextureRenderer: a SurfaceTexture that producers draw
 * camera frames into, and the copy of each drawn frame into a texture of the destination size,
 * handed to every frame listener. There is no GPU here: a frame counts as drawn when the
 * SurfaceTexture reports it available, and its timestamp is the SurfaceTexture's (or the arrival
 * time when the producer set none).
 */
package render

import android.graphics.SurfaceTexture
import com.google.mediapipe.framework.AppTextureFrame
import java.util.concurrent.atomic.AtomicInteger
import javax.microedition.khronos.egl.EGLContext

class ExternalTextureRenderer(val eglContext: EGLContext) {
    class InputRenderer {
        @Volatile
        var flipY = false
    }

    inner class Core {
        val inputRenderer = InputRenderer()
        val frameListeners: MutableList<TextureFrameListener> = ArrayList()
        val surfaceTexture: SurfaceTexture? = newSurfaceTexture()
        val fallbackSurfaceTexture: SurfaceTexture by lazy { newSurfaceTexture() }

        @Volatile
        var destinationWidth = 0
            private set

        @Volatile
        var destinationHeight = 0
            private set

        fun setDestinationSize(width: Int, height: Int) {
            destinationWidth = width
            destinationHeight = height
        }

        internal fun deliver(surfaceTexture: SurfaceTexture) {
            val producerTimeNs = surfaceTexture.timestamp
            val frame = AppTextureFrame(
                textureName = nextTextureName.incrementAndGet(),
                width = destinationWidth,
                height = destinationHeight,
                timestamp = if (producerTimeNs != 0L) producerTimeNs / 1_000_000 else System.currentTimeMillis(),
            )
            val listeners = synchronized(frameListeners) { frameListeners.toList() }
            listeners.forEach { it.onNewFrame(frame) }
        }
    }

    private val nextTextureName = AtomicInteger()
    val core = Core()

    private fun newSurfaceTexture(): SurfaceTexture =
        SurfaceTexture(nextTextureName.incrementAndGet()).also { texture ->
            texture.setOnFrameAvailableListener { core.deliver(it) }
        }

    fun release() {
        core.surfaceTexture?.release()
        synchronized(core.frameListeners) { core.frameListeners.clear() }
    }
}
