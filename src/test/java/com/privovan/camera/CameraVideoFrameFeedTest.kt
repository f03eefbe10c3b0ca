/*
 * Checks under Robolectric that a CameraVideoFrameFeed bound to a hand-driven lifecycle owner
 * yields frames only between ON_RESUME and ON_STOP. It also checks that those frames take the size
 * given to bind, not the config's capture size. A helper waits on awaitFrame in a coroutine on
 * Dispatchers.Default while the test thread keeps draining the main looper, and the frame, if any,
 * comes back through an AtomicReference. The test binds before resuming, and idles the looper
 * after stopping so the stop can take effect before the last check.
 */
package com.privovan.camera

import android.os.Looper
import android.util.Size
import androidx.lifecycle.Lifecycle
import com.privovan.companion.p2pserver.WebRtcModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The camera feed runs its capturer while the screen session's lifecycle is resumed. */
@RunWith(RobolectricTestRunner::class)
class CameraVideoFrameFeedTest {
    private val context = RuntimeEnvironment.getApplication()
    private val config = TonalVisionConfig(Size(64, 48), Size(64, 48), 30, 1_000_000, 1L shl 20, 60_000)
    private val feed = CameraVideoFrameFeed(context, config, "1", WebRtcModule.provideEglBase())
    /**
     * Holds the waiting coroutines; cancelling it after each test keeps a wait that never finished
     * from outliving the test.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    @After
    fun tearDown() {
        scope.cancel()
    }

    /**
     * Returns null when no frame comes within timeoutMs; the waiting job is cancelled either way,
     * so each call starts a fresh wait.
     */
    private fun nextFrame(timeoutMs: Long = 5_000): CameraFrame? {
        val frame = AtomicReference<CameraFrame>()
        val job = scope.launch { frame.set(feed.awaitFrame()) }
        val end = System.currentTimeMillis() + timeoutMs
        while (frame.get() == null && System.currentTimeMillis() < end) {
            // Robolectric's main looper runs posted work only when idled, so each pass idles it to
            // let the feed's main-thread work go ahead.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        job.cancel()
        return frame.get()
    }

    @Test
    fun `frames of the session's size flow while its lifecycle is resumed, and stop with it`() {
        val owner = CameraScreenSession.CameraLifecycleOwner()
        // A bind size of 32x24 differs from the config's 64x48, so the size checks below show that
        // frames follow the bind size.
        feed.bind(owner, Size(32, 24))
        // Bound but not yet resumed: the camera is not capturing.
        if (nextFrame(timeoutMs = 300) != null) fail("a frame before the session resumed")

        owner.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        val frame = nextFrame() ?: throw AssertionError("no frame while resumed")
        assertEquals(32, frame.videoFrame.rotatedWidth)
        assertEquals(24, frame.videoFrame.rotatedHeight)

        owner.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(200) // the capturer stops on the feed's own coroutine
        if (nextFrame(timeoutMs = 300) != null) fail("a frame after the session stopped")
    }
}
