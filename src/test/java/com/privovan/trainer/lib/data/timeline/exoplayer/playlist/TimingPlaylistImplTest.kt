/*
 * Tests TimingPlaylistImpl over two timings, a at 0–4 s and b at 10–14 s, in a 20 s playlist.
 * timingAt returns an entry with an index and a timing, and gaps are filled only when a gap media
 * is given. insert places an audio clip after the timing at from and reports through
 * AudioInsertionCallback. It refuses an equal priority while a clip waits, and the clip is removed
 * as the read position moves past it or on a seek.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer.playlist

import com.privovan.trainer.lib.data.timeline.AudioInsertionCallback
import com.privovan.trainer.lib.data.timeline.utils.SnapOption
import com.privovan.trainer.lib.data.timeline.utils.snapToVideoFrame
import com.privovan.trainer.lib.timelinemodel.data.models.Timing
import com.privovan.trainer.lib.timelinemodel.data.models.TimingList
import com.privovan.trainer.lib.timelinemodel.time.TimeFraction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TimingPlaylistImplTest {

    /**
     * Records callbacks as strings, in order, so a test can compare the whole sequence.
     */
    private class Events : AudioInsertionCallback {
        val seen = mutableListOf<String>()
        override fun onInserted(insertedTime: TimeFraction) { seen += "inserted $insertedTime" }
        override fun onRejected() { seen += "rejected" }
        override fun onRemoved() { seen += "removed" }
    }

    /**
     * Plays the media from 0 for length seconds, placed at insertion on the timeline.
     */
    private fun timing(id: String, insertion: Int, length: Int) = Timing(
        timingId = id, mediaId = "m-$id", start = TimeFraction.ZERO, end = TimeFraction(length),
        insertion = TimeFraction(insertion))

    private val base = TimingList(listOf(timing("a", 0, 4), timing("b", 10, 4)))

    @Test
    fun `gaps are filled with the gap media, at most its own length`() {
        val playlist = TimingPlaylistImpl(base, TimeFraction(20), TimingPlaylistImpl.GapMedia("silence", TimeFraction(5)))
        val filler = playlist.timingAt(TimeFraction(4))!!
        // A filler reports index -2 rather than a place in the timing list.
        assertEquals(-2, filler.index)
        assertEquals("silence", filler.timing.mediaId)
        // The gap from 4 s to 10 s is 6 s, so the filler is capped at the gap media's 5 s.
        assertEquals(TimeFraction(5), filler.timing.duration)
        // Only 1 s is left before b starts.
        assertEquals(TimeFraction(1), playlist.timingAt(TimeFraction(9))!!.timing.duration)
        // The filler at 9 s is followed by b.
        assertEquals("b", playlist.next(playlist.timingAt(TimeFraction(9))!!)!!.timing.timingId)
        // 20 s is the end, so there is no entry there.
        assertNull(playlist.timingAt(TimeFraction(20)))
        // Without gap media, a time in a gap has no entry.
        assertNull(TimingPlaylistImpl(base, TimeFraction(20), null).timingAt(TimeFraction(5)))
    }

    @Test
    fun `an audio clip goes in after the timing at from, on a frame, and is removed once played`() {
        val playlist = TimingPlaylistImpl(base, TimeFraction(20), null)
        val events = Events()
        // Priority 1, between 1 s and 10 s. The timing at 1 s is a, ending at 4 s, so the clip
        // starts at 4 s plus the default pad, moved to the next video frame.
        val spec = playlist.insert(timing("x", 0, 2), 1, TimeFraction(1), TimeFraction(10), events)!!

        val expected = snapToVideoFrame(TimeFraction(4) + TimingPlaylistImpl.DEFAULT_INSERTION_PAD, SnapOption.NEXT)
        assertEquals(expected, spec.insertionTime)
        assertEquals("a", spec.currentTimingId)
        assertEquals(listOf("inserted $expected"), events.seen)
        // At 5 s the clip is found, not the gap.
        assertEquals("x", playlist.timingAt(TimeFraction(5)).let { it!!.timing.timingId })

        // A lower or equal priority is refused while the clip waits.
        assertNull(playlist.insert(timing("y", 0, 1), 1, TimeFraction(1), TimeFraction(10), Events()))

        // Once the read position reaches the clip, removeInsertedAudio returns false. The removal
        // callback comes only when the position reaches 9 s.
        playlist.updateReadPosition(expected.toUs())
        assertFalse(playlist.removeInsertedAudio(timing("x", 0, 2)))
        playlist.updateReadPosition(TimeFraction(9).toUs())
        assertEquals(listOf("inserted $expected", "removed"), events.seen)

        // From inside the gap before b, b is the timing the clip displaces.
        val inGap = TimingPlaylistImpl(base, TimeFraction(20), null).insert(timing("z", 0, 2), 1, TimeFraction(5), TimeFraction(10), Events())!!
        // From 5 s, inside the gap before b, b appears at index 1 of timingsToRemove.
        assertEquals("b", inGap.timingsToRemove[1])
    }

    @Test
    fun `a clip that does not end before to is rejected, and seeking drops an inserted clip`() {
        val playlist = TimingPlaylistImpl(base, TimeFraction(20), null)
        val rejected = Events()
        // A 6 s clip starting at 4 s plus the pad ends after 10 s, so it is refused and onRejected
        // fires.
        assertNull(playlist.insert(timing("x", 0, 6), 1, TimeFraction(1), TimeFraction(10), rejected))
        assertEquals(listOf("rejected"), rejected.seen)

        val events = Events()
        playlist.insert(timing("x", 0, 2), 1, TimeFraction(1), TimeFraction(10), events)
        // A seek drops the waiting clip, calling onRemoved, and 5 s is a gap again.
        playlist.seek(TimeFraction(0))
        assertTrue(events.seen.last() == "removed")
        assertNull(playlist.timingAt(TimeFraction(5)))
    }
}
