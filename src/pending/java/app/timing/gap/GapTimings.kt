/*
 * Looks up timings from a sorted list by milliseconds or by stream position. When gap media is
 * set, a position between timings gets a synthetic filler timing. currentGap drives updateGap and
 * consumeGap, and reset stops its session. Both consumeGap and reset put currentTimings back to
 * the constructor list.
 */
package app.timing.gap

import app.PlaybackSession
import com.privovan.trainer.lib.data.models.Timing
import com.privovan.trainer.lib.data.models.TimingList
import media.time.StreamPosition

class GapTimings(
    private val timings: TimingList,
    private val duration: StreamPosition,
    private val gap: GapMedia?
) : TimingSource {
    /**
     * Timings information of playing gap.
     */
    class GapPlayback() {
        val session: PlaybackSession
            get() = TODO()

        var isComplete: Boolean
            get() = TODO()
            set(value) = TODO()

        val timing: Timing?
            get() = TODO()

        var isActive: Boolean
            get() = TODO()
            set(value) = TODO()

        /**
         * Returns true if the gap timing contains specified [time].
         */
        fun containsTime(time: Long): Boolean {
            return TODO()
        }
    }

    /**
     * Media information of playing silent gap.
     */
    data class GapMedia(val mediaId: String, val duration: StreamPosition)

    private var currentGap: GapPlayback? = null

    /**
     * Volatile so list swaps are visible across threads. Each reader copies it to a local, so one
     * call sees one list.
     */
    @Volatile
    private var currentTimings = timings

    override fun findTiming(time: Long): Timing? {
        val list = currentTimings
        // Finds the timing whose half-open range [insertionMillis, insertionEndMillis) holds time.
        // The list must be sorted and non-overlapping. On a miss the negative index makes
        // getOrNull return null.
        val index = list.binarySearch {
            when {
                it.insertionEndMillis <= time -> -1
                it.insertionMillis > time -> 1
                else -> 0
            }
        }
        return list.getOrNull(index)
    }

    override fun findTimingAt(position: StreamPosition): Timing.Position? {
        // At or past the total duration there is no timing, not even a gap.
        if (position >= duration) return null

        val list = currentTimings
        return when (val index = list.indexOfPosition(position)) {
            in 0..Int.MAX_VALUE -> Timing.Position(index, list[index], position)

            else -> {
                if (gap != null) {
                    // A negative result is decoded as the insertion point, which is the next real
                    // timing.
                    val curIndex = -index - 1
                    val after = (if (curIndex < list.size) {
                        list[curIndex].insertion
                    } else {
                        duration
                    }) - position

                    // The filler runs until the next insertion or the end of duration, capped at
                    // gap.duration. At 10 s, with the next insertion at 12 s and gap.duration at 5
                    // s, it lasts 2 s.
                    val duration =
                        if (gap.duration < after) gap.duration else after
                    val timing = Timing(
                        mediaId = gap.mediaId,
                        duration = duration,
                        insertion = position,
                        start = StreamPosition.zero(),
                    )
                    // Index -2 marks a synthesized gap timing.
                    Timing.Position(-2, timing, position)
                } else {
                    null
                }
            }
        }
    }

    /**
     * While time is inside the gap, the gap is marked active. Once time leaves an active gap, it
     * is marked complete and its session is stopped, only once.
     */
    override fun updateGap(time: Long) {
        currentGap?.let {
            if (it.containsTime(time)) {
                it.isActive = true
            } else if (it.isActive && !it.isComplete) {
                it.isComplete = true
                it.session.stop()
            }
        }
    }

    override fun consumeGap(timing: Timing): Boolean =
        currentGap?.let {
            // Clears the gap only for the matching timing id and only while it is not active.
            if (it.timing?.timingId == timing.timingId && !it.isActive) {
                currentGap = null
                currentTimings = timings
                true
            } else {
                false
            }
        } ?: false

    /**
     * Looking up at the current timing's end returns a real timing or a gap filler.
     */
    override fun findNext(current: Timing.Position): Timing.Position? =
        findTimingAt(current.timing.insertionEnd)

    /**
     * position is unused. A session that has already completed is not stopped again.
     */
    override fun reset(position: StreamPosition) {
        currentGap?.let {
            if (!it.isComplete) it.session.stop()
        }
        currentGap = null
        currentTimings = timings
    }

    companion object {
        private val DEFAULT_DURATION = StreamPosition(5120L, 48000L)
    }
}
