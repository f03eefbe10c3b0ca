/*
 * Runs TimeLapseEncoder against a feed whose observers are called by hand, and reads the outcome
 * from Timber lines tagged TimeLapseEncoder. record waits for the encoder to register with the
 * feed, resumes it, sends one blank frame, and stops it under a timeout. Without time-lapse
 * camcorder profiles the recorder fails to prepare. Once the profiles are added, the
 * ReleasingEgl14 shadow records each EGL release, so the test can check that the surface, context
 * and display are freed in that order.
 */
package com.privovan.camera

import android.opengl.EGL14
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.util.Size
import com.privovan.companion.p2pserver.WebRtcModule
import com.privovan.companion.start.CameraStartDevice
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowEGL14
import org.webrtc.JavaI420Buffer
import org.webrtc.VideoFrame
import timber.log.Timber

/**
 * The workout time-lapse: its recorder is set up on the first camera frame from the device's
 * time-lapse camcorder profile. Robolectric's MediaRecorder writes no file, so what the encoder did
 * is read from its log.
 */
@RunWith(RobolectricTestRunner::class)
class TimeLapseEncoderTest {
    private val context = RuntimeEnvironment.getApplication()
    private val config = TonalVisionConfig(Size(640, 480), Size(640, 480), 30, 1_000_000, 1L shl 20, 60_000)
    private val eglBase = WebRtcModule.provideEglBase()
    private val feed = CameraVideoFrameFeed(context, config, "1", eglBase)
    private val logs = CopyOnWriteArrayList<String>()
    private val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // Only the first line of each message is kept, so the checks can compare whole
            // messages.
            if (tag == "TimeLapseEncoder") logs += message.lines().first()
        }
    }.also { Timber.plant(it) }

    @After
    fun tearDown() {
        // Timber's forest is global, so the tree is removed after each test to stop it from
        // collecting later tests' lines.
        Timber.uproot(tree)
    }

    private val frameObservers: List<(CameraFrame) -> Unit>
        get() = feed.videoFrameObservers

    /** A set begins before the first frame (resume), one frame comes, then the workout ends. */
    private fun record(): List<String> {
        val encoder = TimeLapseEncoderFactory(context, feed, eglBase).create(File(context.cacheDir, "workout/timelapse.mp4"), emptyFlow())
        // A frame sent before the encoder registers as an observer would reach no one, so the test
        // waits for that registration first.
        runBlocking { withTimeout(5_000) { while (frameObservers.isEmpty()) Thread.sleep(5) } }
        // Resume is called before any frame arrives; the second test expects the recorder to start
        // on the first frame that comes after it.
        encoder.resume()
        frameObservers.forEach { it(CameraFrame(VideoFrame(JavaI420Buffer.allocate(640, 480), 0, 0L), 1_000L, 0.5f)) }
        runBlocking { withTimeout(5_000) { encoder.stop() } }
        return logs
    }

    @Test
    fun `without a time-lapse camcorder profile the recorder can't be prepared`() {
        assertEquals(listOf("Failed to prepare media recorder"), record())
    }

    @Test
    @Config(shadows = [ReleasingEgl14::class])
    fun `the first frame prepares the recorder, a resume asked before starts it, and stop ends it`() {
        // Adds the time-lapse camcorder profiles that the first test lacks, which lets prepare
        // succeed.
        CameraStartDevice.addTimeLapseProfiles()
        assertEquals(listOf("Recording started", "Recording stopped"), record())
        // The order is checked as well: the surface and context are destroyed before the display
        // is terminated.
        assertEquals(listOf("surface", "context", "display"), ReleasingEgl14.released)
    }
}

/** Robolectric's EGL14, which also lists what is destroyed or terminated. */
@Implements(EGL14::class)
class ReleasingEgl14 : ShadowEGL14() {
    companion object {
        /**
         * Static, so the shadowed static EGL14 methods can record into it and the test can read it
         * afterwards.
         */
        val released = CopyOnWriteArrayList<String>()

        /**
         * Each replacement only appends a name to released, and returns the result of add in place
         * of an EGL result.
         */
        @JvmStatic @Implementation
        fun eglDestroySurface(display: EGLDisplay, surface: EGLSurface) = released.add("surface")

        @JvmStatic @Implementation
        fun eglDestroyContext(display: EGLDisplay, context: EGLContext) = released.add("context")

        @JvmStatic @Implementation
        fun eglTerminate(display: EGLDisplay) = released.add("display")
    }
}
