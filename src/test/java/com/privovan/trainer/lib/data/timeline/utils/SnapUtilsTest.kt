/*
 * Tests snapping a microsecond time to a frame of 30000/1001 fps video, and choosing a seek target
 * from two sync points under ExoPlayer SeekParameters, comparing exact TimeFraction values.
 */
package com.privovan.trainer.lib.data.timeline.utils

import androidx.media3.exoplayer.SeekParameters
import com.privovan.trainer.lib.timelinemodel.time.TimeFraction
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SnapUtilsTest {

    @Test
    fun `one second snaps to frame 29 or 30 of 30000 over 1001 fps`() {
        // One frame lasts 1001/30000 s, so 1 s falls between frame 29 at 29029/30000 s (about
        // 0.9676 s) and frame 30 at 30030/30000 s, which is 1.001 s.
        assertEquals(TimeFraction(29 * 1001L, 30000), snapToVideoFrame(1_000_000L, SnapOption.PREV))
        assertEquals(TimeFraction(30 * 1001L, 30000), snapToVideoFrame(1_000_000L, SnapOption.NEXT))
        assertEquals(TimeFraction(30 * 1001L, 30000), snapToVideoFrame(1_000_000L))
        assertEquals(1_001_000L, snapToVideoFrameUs(1_000_000L))
        // 29029/30000 s is 967633.33 µs, and the expected value drops the fractional part.
        assertEquals(967_633L, snapToVideoFrameUs(1_000_000L, SnapOption.PREV))
        // A frame time is already on a frame.
        val frame = TimeFraction(1001, 30000)
        assertEquals(frame, frame.snapToFrame(SnapOption.PREV))
        assertEquals(frame, frame.snapToFrame(SnapOption.NEXT))
    }

    @Test
    fun `a seek goes to the nearer sync point within the tolerance, else the window's start`() {
        val position = TimeFraction(10)
        // A tolerance of 1 s before and 1 s after makes sync points from 9 s to 11 s acceptable.
        val window = SeekParameters(1_000_000L, 1_000_000L)
        assertEquals(position, resolveSeekPosition(position, SeekParameters.EXACT, TimeFraction(9), TimeFraction(11)))
        // 9.6 s is 0.4 s away and 10.5 s is 0.5 s away, so the nearer, earlier point wins.
        assertEquals(TimeFraction(48, 5), resolveSeekPosition(position, window, TimeFraction(48, 5), TimeFraction(21, 2)))
        // A tie goes to the second sync point.
        assertEquals(TimeFraction(21, 2), resolveSeekPosition(position, window, TimeFraction(19, 2), TimeFraction(21, 2)))
        assertEquals(TimeFraction(21, 2), resolveSeekPosition(position, window, TimeFraction(5), TimeFraction(21, 2)))
        // Both 5 s and 20 s lie outside 9 to 11 s, so the result is the window's start, 9 s.
        assertEquals(TimeFraction(9), resolveSeekPosition(position, window, TimeFraction(5), TimeFraction(20)))
    }
}
