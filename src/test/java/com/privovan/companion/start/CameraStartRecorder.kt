/*
 * The device's media recorder for the start and the tests that record a time-lapse: Robolectric's
 * MediaRecorder keeps its settings and gives an input Surface (VideoSource.SURFACE) but writes
 * nothing. This shadow writes the frames the renderer draws onto that Surface to the output file:
 * start() creates the file, each frame drawn while recording and not paused is appended as its time
 * (µs, 8 bytes), its length (4 bytes) and its I420 planes deflated, as CameraStartEncoder's samples
 * (no real MP4), and stop() or release() closes it. Registered with @Config(shadows = [...]) next
 * to CameraStartEncoder, whose install() hands the frames drawn onto the Surface here.
 */
package com.privovan.companion.start

import android.media.MediaRecorder
import android.view.Surface
import java.io.DataOutputStream
import java.io.FileOutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder
import org.webrtc.VideoFrame

@Implements(MediaRecorder::class)
class CameraStartRecorder : ShadowMediaRecorder() {
    private var output: DataOutputStream? = null
    private var paused = false

    @Implementation
    override fun getSurface(): Surface = super.getSurface().also { CameraStartEncoder.surfaceOwners[it] = ::record }

    @Implementation
    override fun start() {
        super.start()
        output = DataOutputStream(FileOutputStream(outputPath))
    }

    @Implementation
    protected fun pause() {
        paused = true
    }

    @Implementation
    protected fun resume() {
        paused = false
    }

    @Implementation
    override fun stop() {
        super.stop()
        close()
    }

    @Implementation
    override fun release() {
        close()
        super.release()
    }

    private fun close() {
        synchronized(this) {
            output?.close()
            output = null
        }
    }

    private fun record(frame: VideoFrame) {
        synchronized(this) {
            val out = output ?: return
            if (paused) return
            val sample = deflatedI420(frame)
            out.writeLong(frame.timestampNs / 1000)
            out.writeInt(sample.size)
            out.write(sample)
        }
    }
}
