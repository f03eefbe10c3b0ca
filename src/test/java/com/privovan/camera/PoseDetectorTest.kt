/*
 * Checks that PoseDetector turns frames given to the feed's observers into poses that every
 * collector of its poses flow receives. It also checks that the detector watches the feed only
 * while someone collects. The frames are blank 640x480 I420 buffers, made by hand and passed
 * straight to the registered observers, so no real capturer runs. The test polls the observer list
 * and the collected lists while draining the main looper. It then cancels both collectors and
 * waits for the detector's observer to be removed.
 */
package com.privovan.camera

import android.os.Looper
import android.util.Size
import com.privovan.companion.p2pserver.WebRtcModule
import com.privovan.posedetection.Pose
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.webrtc.JavaI420Buffer
import org.webrtc.VideoFrame
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class PoseDetectorTest {
    private val context = RuntimeEnvironment.getApplication()
    private val config = TonalVisionConfig(
        cameraCaptureResolution = Size(640, 480),
        webrtcVideoStreamResolution = Size(640, 480),
        cameraCaptureFps = 30,
        webrtcVideoStreamBitrate = 1_000_000,
        workoutVideoStorageMaxSizeBytes = 1L shl 20,
        workoutUploadStorageMaxAgeMs = 60_000,
    )
    private val eglBase = WebRtcModule.provideEglBase()
    private val feed = CameraVideoFrameFeed(context, config, "1", eglBase)
    /**
     * Runs the collectors; cancelled after each test so no collector keeps the detector subscribed
     * to the feed.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    @After
    fun tearDown() {
        scope.cancel()
    }

    // The feed's observers, as its capturer hands each captured frame to them.
    private val frameObservers: List<(CameraFrame) -> Unit>
        get() = feed.videoFrameObservers

    private fun capture(timestampMs: Long) {
        // VideoFrame timestamps are in nanoseconds, so 1,000 ms becomes 1,000,000,000 ns; the 0.5f
        // is the value checked later as the pose's frameBrightnessLevel.
        val frame = CameraFrame(VideoFrame(JavaI420Buffer.allocate(640, 480), 0, timestampMs * 1_000_000), timestampMs, 0.5f)
        frameObservers.forEach { it(frame) }
    }

    /**
     * Fails the test after 10 s; idling the main looper on each pass lets the detector's
     * main-thread work run.
     */
    private fun awaitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) fail("no $what within 10 s")
            Thread.sleep(5)
        }
    }

    @Test
    fun `camera frames become poses for every collector while someone listens`() {
        val detector = PoseDetector(context, feed, eglBase)
        val first = CopyOnWriteArrayList<Pose>()
        val second = CopyOnWriteArrayList<Pose>()
        val collectors = listOf(
            scope.launch { detector.poses.collect { first += it } },
            scope.launch { detector.poses.collect { second += it } },
        )
        // Only one observer for two collectors: the detector registers once, however many collect.
        awaitUntil("frame observer") { frameObservers.size == 1 }
        Thread.sleep(200) // the vendor detector subscribes to its tracker

        capture(1_000L)
        awaitUntil("first pose") { first.size == 1 && second.size == 1 }
        capture(1_033L)
        awaitUntil("second pose") { first.size == 2 && second.size == 2 }

        // Both collectors received the same poses in the same order, so the detection work is
        // shared rather than run once per collector.
        assertEquals(first, second)
        assertEquals(640, first[0].frameWidth)
        assertEquals(480, first[0].frameHeight)
        assertEquals(0.5f, first[0].frameBrightnessLevel)
        assertEquals("Asensei", first[0].source)

        // When the last collector leaves, the detector stops watching the camera.
        collectors.forEach { it.cancel() }
        awaitUntil("observer removal") { frameObservers.isEmpty() }
        assertTrue(frameObservers.isEmpty())
    }
}
