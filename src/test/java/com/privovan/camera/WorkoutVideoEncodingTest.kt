/*
 * Runs one recording from start to stop with the CameraStartEncoder shadow installed. The recorder
 * starts on a background scope, and the test pushes frames by hand into whatever observers the
 * camera feed holds at that moment. The first frame sizes the encoder. The test then waits for
 * InProgress and for an observer to be present again before sending three more frames. stop
 * returns the finished recording, and the scope is cancelled after each test.
 */
package com.privovan.camera

import android.util.Size
import com.privovan.companion.p2pserver.WebRtcModule
import com.privovan.companion.start.CameraStartEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.webrtc.JavaI420Buffer
import org.webrtc.VideoFrame
import java.io.File

/** A recording through the device's encoder (the start's stand-in for it). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CameraStartEncoder::class])
class WorkoutVideoEncodingTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The capture and stream sizes match the 64x48 frames fed below. The storage limit is 1L shl
     * 20 = 1,048,576 bytes, and the upload age limit is 60,000 ms.
     */
    private val config = TonalVisionConfig(Size(64, 48), Size(64, 48), 30, 1_000_000, 1L shl 20, 60_000)
    private val eglBase = WebRtcModule.provideEglBase()
    private val feed = CameraVideoFrameFeed(context, config, "1", eglBase)
    private val recorder = WorkoutVideoRecorder(context, eglBase, feed)
    private val scope = CoroutineScope(Dispatchers.Default)

    @After
    fun tearDown() {
        // Cancelling ends every coroutine the recorder launched in this scope, so no recorder job
        // runs on into the next test.
        scope.cancel()
    }

    /**
     * This is re-read on every access, because the feed's observer list changes while the recorder
     * runs.
     */
    private val frameObservers: List<(CameraFrame) -> Unit>
        get() = feed.videoFrameObservers

    @Test
    fun `frames fed while recording are written to the video file, which stop completes`() {
        CameraStartEncoder.install()
        recorder.start(scope)
        val recording = runBlocking {
            // Waits until the recorder, working in its own coroutine, has registered its frame
            // observer with the feed.
            withTimeout(10_000) { while (frameObservers.isEmpty()) Thread.sleep(5) }
            // This is an I420 buffer of the configured 64x48 size with rotation 0 and timestamp
            // 1000. The same 1000 is also passed to CameraFrame.
            val frame = CameraFrame(VideoFrame(JavaI420Buffer.allocate(64, 48), 0, 1_000L), 1_000L, null)
            frameObservers.forEach { it(frame) }
            // first with a predicate suspends until the status flow reports InProgress, that is,
            // until the first frame has been taken.
            withTimeout(10_000) { recorder.status.first { it is VideoRecordingStatus.InProgress } }
            withTimeout(10_000) { while (frameObservers.isEmpty()) Thread.sleep(5) }
            // The same frame object is delivered synchronously to every observer, three times.
            repeat(3) { frameObservers.forEach { it(frame) } }
            recorder.stop()
        }
        // The output path is fixed under the cache directory. It is the same file that a start
        // deletes in the recorder test.
        assertEquals(File(context.cacheDir, "vision/workout.mp4"), recording.file)
        assertTrue(recording.file.length() > 0)
        // One start and one stop, with no pause between them, give exactly one recording interval.
        assertEquals(1, recording.recordingIntervals.size)
        runBlocking { assertEquals(VideoRecordingStatus.Completed, recorder.status.first()) }
    }
}
