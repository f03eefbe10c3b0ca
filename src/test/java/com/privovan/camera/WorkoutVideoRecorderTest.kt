/*
 * Checks how the recorder's status moves when no encoder can be built. Before any start, pause and
 * resume leave it Idle and stop throws. A start deletes any leftover output and registers a single
 * frame observer on the feed. The first frame then fails the encoder build, or a cancel fails the
 * wait for that frame; either way the status becomes Failed and stop rethrows the cause. A later
 * start launches a fresh job that waits for a frame again.
 */
package com.privovan.camera

import android.util.Size
import com.privovan.companion.p2pserver.WebRtcModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.webrtc.JavaI420Buffer
import org.webrtc.VideoFrame
import java.io.File

/** The video recorder's states, as its set session drives them. */
@RunWith(RobolectricTestRunner::class)
class WorkoutVideoRecorderTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * These are the same sizes as in the encoding test, so 64x48 frames match both the capture and
     * the stream resolution.
     */
    private val config = TonalVisionConfig(
        cameraCaptureResolution = Size(64, 48),
        webrtcVideoStreamResolution = Size(64, 48),
        cameraCaptureFps = 30,
        webrtcVideoStreamBitrate = 1_000_000,
        workoutVideoStorageMaxSizeBytes = 1L shl 20,
        workoutUploadStorageMaxAgeMs = 60_000,
    )
    private val eglBase = WebRtcModule.provideEglBase()
    private val feed = CameraVideoFrameFeed(context, config, "1", eglBase)
    private val recorder = WorkoutVideoRecorder(context, eglBase, feed)
    private val scope = CoroutineScope(Dispatchers.Default)

    @After
    fun tearDown() {
        scope.cancel()
    }

    private val frameObservers: List<(CameraFrame) -> Unit>
        get() = feed.videoFrameObservers

    @Test
    fun `pause and resume before a start change nothing, and stop says it has not started`() {
        // Neither call throws before a start, and the status check below shows that neither
        // changed anything.
        recorder.pause()
        recorder.resume()
        runBlocking {
            assertEquals(VideoRecordingStatus.Idle, recorder.status.first())
            // The inner runBlocking is needed because stop suspends, while assertThrows takes a
            // plain block.
            val error = assertThrows(IllegalStateException::class.java) { runBlocking { recorder.stop() } }
            assertEquals("Encoder hasn't started yet", error.message)
        }
    }

    @Test
    fun `a start prepares the output file and sizes the encoder from the next frame, and stop rethrows its failure`() {
        // The file is written before the start, so the test can observe that start removes a
        // leftover recording.
        val output = File(context.cacheDir, "vision/workout.mp4")
        output.parentFile!!.mkdirs()
        output.writeText("an older recording")

        recorder.start(scope)
        // A second start while the first initializes is ignored: one frame observer only.
        recorder.start(scope)
        runBlocking {
            withTimeout(10_000) { while (frameObservers.isEmpty()) Thread.sleep(5) }
            // A single observer shows that the second start did not launch a second job.
            assertEquals(1, frameObservers.size)
            // The leftover file is already gone by the time the observer exists.
            assertTrue(!output.exists())
            frameObservers.forEach { it(CameraFrame(VideoFrame(JavaI420Buffer.allocate(64, 48), 0, 0L), 1_000L, null)) }
            // Robolectric's MediaCodec gives no input surface, so the encoder cannot be built.
            withTimeout(10_000) { recorder.status.first { it == VideoRecordingStatus.Failed } }
            // stop surfaces the exception that the failed encoder build raised.
            assertThrows(NullPointerException::class.java) { runBlocking { recorder.stop() } }
        }
    }

    @Test
    fun `a cancel while the encoder waits for its first frame fails the recording, and stop rethrows the cancel`() {
        recorder.start(scope)
        runBlocking {
            withTimeout(10_000) { while (frameObservers.isEmpty()) Thread.sleep(5) }
            // The cancel lands while the job is still waiting for its first frame.
            recorder.cancel()
            withTimeout(10_000) { recorder.status.first { it == VideoRecordingStatus.Failed } }
            // stop throws the stored cancel as a CancellationException that carries the recorder's
            // message.
            val error = assertThrows(java.util.concurrent.CancellationException::class.java) { runBlocking { recorder.stop() } }
            assertEquals("Video recording has been canceled", error.message)
            // A start after the failure runs again: the new job waits for a frame once more.
            recorder.start(scope)
            // delay is used here instead of Thread.sleep, so the timeout can cancel this wait.
            withTimeout(10_000) { while (frameObservers.isEmpty()) delay(5) }
            // Still only one observer, so the failed job's observer was not left on the feed.
            assertEquals(1, frameObservers.size)
        }
    }
}
