/*
 * The device's video encoder for the start and the tests that record: Robolectric's MediaCodec
 * takes input buffers only (no input surface, end of input ignored). This shadow gives an encoder
 * an input Surface; each frame the renderer draws onto it becomes one sample (its I420 planes
 * deflated, each a sync frame, at the frame's time), and signalEndOfInputStream queues the
 * end-of-stream buffer once an input buffer is free. A frame that finds no free input buffer is
 * dropped, as a full buffer queue drops it. Registered with @Config(shadows = [...]); install()
 * gives the "video/avc" encoder buffers big enough for the deflated frames and hands each frame
 * drawn onto a Surface to that Surface's owner (an encoder here, or CameraStartRecorder).
 */
package com.privovan.companion.start

import android.graphics.SurfaceTexture
import android.media.MediaCodec
import android.view.Surface
import java.io.ByteArrayOutputStream
import java.util.Collections
import java.util.WeakHashMap
import java.util.zip.DeflaterOutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaCodec
import org.webrtc.EglRenderer
import org.webrtc.VideoFrame

@Implements(MediaCodec::class)
class CameraStartEncoder : ShadowMediaCodec() {
    private var endOfInput = false
    private var endOfStreamPending = false
    private var lastPtsUs = 0L

    @Implementation
    protected fun createInputSurface(): Surface {
        val surface = Surface(SurfaceTexture(0))
        surfaceOwners[surface] = ::encode
        return surface
    }

    @Implementation
    protected fun signalEndOfInputStream() {
        synchronized(this) {
            endOfInput = true
            queueEndOfStream()
        }
    }

    @Implementation
    override fun releaseOutputBuffer(index: Int, render: Boolean) {
        super.releaseOutputBuffer(index, render)
        synchronized(this) {
            if (endOfStreamPending) queueEndOfStream()
        }
    }

    private fun queueEndOfStream() {
        val index = native_dequeueInputBuffer(0)
        endOfStreamPending = index < 0
        if (index >= 0) native_queueInputBuffer(index, 0, 0, lastPtsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
    }

    private fun encode(frame: VideoFrame) {
        synchronized(this) {
            if (endOfInput) return
            val index = native_dequeueInputBuffer(0)
            if (index < 0) return
            val input = getBuffer(true, index)
            val sample = deflatedI420(frame)
            check(sample.size <= input.remaining()) { "A deflated frame exceeds the encoder's input buffer" }
            input.put(sample)
            lastPtsUs = frame.timestampNs / 1000
            native_queueInputBuffer(index, 0, input.position(), lastPtsUs, MediaCodec.BUFFER_FLAG_KEY_FRAME)
        }
    }

    companion object {
        /** The owner of each Surface the renderer draws onto, taking the frames drawn there. */
        internal val surfaceOwners: MutableMap<Surface, (VideoFrame) -> Unit> = Collections.synchronizedMap(WeakHashMap())

        fun install() {
            ShadowMediaCodec.addEncoder("video/avc", ShadowMediaCodec.CodecConfig(1 shl 18, 1 shl 18) { input, output -> output.put(input) })
            EglRenderer.setSurfaceConsumer { surface, frame -> surfaceOwners[surface]?.invoke(frame) }
        }
    }
}

/** The frame's I420 planes, Y, U then V, deflated into one zlib stream. */
internal fun deflatedI420(frame: VideoFrame): ByteArray {
    val i420 = frame.buffer.toI420()
    val sample = ByteArrayOutputStream()
    try {
        DeflaterOutputStream(sample).use { zip ->
            for (plane in listOf(i420.dataY, i420.dataU, i420.dataV)) {
                zip.write(ByteArray(plane.remaining()).also { plane.duplicate().get(it) })
            }
        }
    } finally {
        i420.release()
    }
    return sample.toByteArray()
}
