/*
 * Runs the vendor pose detector end to end under Robolectric. Frames go in with their GPU size and
 * timestamp, and poses come out on poseFlow. A collector starts on a Default-dispatcher scope and
 * is given time to subscribe before any frame is submitted. The main looper is idled after each
 * submit so that the work posted there runs. The scope is cancelled after each test, which stops
 * collectors that never complete on their own.
 */
package com.privovan.posedetection

import android.os.Looper
import com.privovan.camera.CameraFrame
import egl.EglRendererHolder
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.webrtc.EglBase
import org.webrtc.JavaI420Buffer
import org.webrtc.VideoFrame

@RunWith(RobolectricTestRunner::class)
class VendorPoseDetectorTest {

    private fun cameraFrame(timestampMs: Long, brightness: Float?) = CameraFrame(
        VideoFrame(JavaI420Buffer.allocate(640, 480), 0, timestampMs * 1_000_000), timestampMs, brightness
    )

    private val scope = CoroutineScope(Dispatchers.Default)

    @After
    fun tearDown() {
        scope.cancel()
    }

    private fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun `camera frames submitted to the vendor detector come back as poses of that frame`() {
        val renderer = EglRendererHolder(EglBase.create())
        val detector = runBlocking {
            VendorPoseDetectorProvider.createPoseDetector(RuntimeEnvironment.getApplication(), renderer)
        }
        // take(2) ends the collection after two poses.
        val poses = scope.async { detector.poseFlow.take(2).toList() }
        Thread.sleep(200) // lets the collector subscribe before the first frame

        detector.submitGpuFrame(640, 480, 1_000L, cameraFrame(1_000L, 0.5f))
        idleMain()
        detector.submitGpuFrame(640, 480, 1_033L, cameraFrame(1_033L, 0.5f))
        idleMain()

        // The five-second cap makes a missing pose fail the test instead of hanging it.
        val (first, second) = runBlocking { withTimeout(5_000) { poses.await() } }
        assertEquals("Asensei", first.source)
        assertEquals(640, first.frameWidth)
        assertEquals(480, first.frameHeight)
        assertEquals(PoseLandmarkType.values().size, first.landmarks.size)
        assertEquals(0.5f, first.frameBrightnessLevel)
        // The first pose has no earlier pose, so its duration is 0; the second pose's duration
        // must equal the gap between the two pose timestamps.
        assertEquals(0L, first.estimationDuration)
        assertEquals(second.timestamp - first.timestamp, second.estimationDuration)
        // The person stands in the middle of the frame with the head above the feet.
        val nose = first.landmarks.getValue(PoseLandmarkType.NOSE)
        val ankle = first.landmarks.getValue(PoseLandmarkType.LEFT_ANKLE)
        assertEquals(0.5f, nose.x, 0.01f)
        // Image y grows downward, so a head above the feet has the smaller y.
        assertTrue(nose.y < ankle.y)
        runBlocking { detector.stop() }
    }

    @Test
    fun `a stopped detector turns no more frames into poses`() {
        val renderer = EglRendererHolder(EglBase.create())
        val detector = runBlocking {
            VendorPoseDetectorProvider.createPoseDetector(RuntimeEnvironment.getApplication(), renderer)
        }
        val poses = mutableListOf<Pose>()
        scope.async { detector.poseFlow.collect { poses += it } }
        Thread.sleep(200)

        runBlocking { detector.stop() }
        // The frame is submitted only after stop returns, and the sleep gives any stray pose time
        // to show up.
        detector.submitGpuFrame(640, 480, 2_000L, cameraFrame(2_000L, 0.5f))
        idleMain()
        Thread.sleep(300)

        assertEquals(emptyList<Pose>(), poses)
    }
}
