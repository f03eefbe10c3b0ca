package com.privovan.posedetection

import android.graphics.SurfaceTexture
import android.os.Looper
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
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class VendorPoseDetectorTest {

    /** Draws each frame into the attached texture; the texture then reports the frame available. */
    private class TextureFrameRenderer : SurfaceTextureFrameRenderer<Int> {
        var surfaceTexture: SurfaceTexture? = null
        val rendered = mutableListOf<Int>()

        override fun attachSurface(surfaceTexture: SurfaceTexture) {
            this.surfaceTexture = surfaceTexture
        }

        override fun render(frame: Int) {
            rendered += frame
            SurfaceTexture::class.java
                .getDeclaredMethod("postEventFromNative", WeakReference::class.java)
                .apply { isAccessible = true }
                .invoke(null, WeakReference(surfaceTexture!!))
        }

        override fun getLastVideoFrameBrightnessLevel(): Float? = 0.5f
    }

    private val scope = CoroutineScope(Dispatchers.Default)

    @After
    fun tearDown() {
        scope.cancel()
    }

    private fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun `frames submitted to the vendor detector come back as poses of that frame`() {
        val renderer = TextureFrameRenderer()
        val detector = runBlocking {
            VendorPoseDetectorProvider.createPoseDetector(RuntimeEnvironment.getApplication(), renderer)
        }
        val poses = scope.async { detector.poseFlow.take(2).toList() }
        Thread.sleep(200) // lets the collector subscribe before the first frame

        detector.submitGpuFrame(640, 480, 1_000L, 1)
        idleMain()
        detector.submitGpuFrame(640, 480, 1_033L, 2)
        idleMain()

        val (first, second) = runBlocking { withTimeout(5_000) { poses.await() } }
        assertEquals(listOf(1, 2), renderer.rendered)
        assertEquals("Asensei", first.source)
        assertEquals(640, first.frameWidth)
        assertEquals(480, first.frameHeight)
        assertEquals(PoseLandmarkType.values().size, first.landmarks.size)
        assertEquals(0.5f, first.frameBrightnessLevel)
        assertEquals(0L, first.estimationDuration)
        assertEquals(second.timestamp - first.timestamp, second.estimationDuration)
        // The person stands in the middle of the frame with the head above the feet.
        val nose = first.landmarks.getValue(PoseLandmarkType.NOSE)
        val ankle = first.landmarks.getValue(PoseLandmarkType.LEFT_ANKLE)
        assertEquals(0.5f, nose.x, 0.01f)
        assertTrue(nose.y < ankle.y)
        runBlocking { detector.stop() }
    }

    @Test
    fun `a stopped detector turns no more frames into poses`() {
        val renderer = TextureFrameRenderer()
        val detector = runBlocking {
            VendorPoseDetectorProvider.createPoseDetector(RuntimeEnvironment.getApplication(), renderer)
        }
        val poses = mutableListOf<Pose>()
        scope.async { detector.poseFlow.collect { poses += it } }
        Thread.sleep(200)

        runBlocking { detector.stop() }
        detector.submitGpuFrame(640, 480, 2_000L, 3)
        idleMain()
        Thread.sleep(300)

        assertEquals(listOf(3), renderer.rendered)
        assertEquals(emptyList<Pose>(), poses)
    }
}
