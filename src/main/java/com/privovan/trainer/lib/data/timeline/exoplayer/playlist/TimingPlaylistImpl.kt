/*
 * Serves timings from a base list and can swap in a derived list that holds one dynamically
 * inserted audio timing, while optional gap media fills the spaces between timings. Lookups read
 * the volatile currentTimings once into a local, so each search runs on one list. insert builds
 * the new list from the base timings, drops whatever the new timing overlaps and records an
 * Insertion. updateReadPosition then drives that Insertion's wasRead and removed flags. seek and
 * removeInsertedAudio restore the base list, and the callback hears onRejected, onInserted or
 * onRemoved along the way.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer.playlist

import com.privovan.trainer.lib.data.timeline.AudioInsertionCallback
import com.privovan.trainer.lib.data.timeline.utils.SnapOption
import com.privovan.trainer.lib.data.timeline.utils.snapToVideoFrame
import com.privovan.trainer.lib.timelinemodel.data.models.Timing
import com.privovan.trainer.lib.timelinemodel.data.models.TimingList
import com.privovan.trainer.lib.timelinemodel.time.TimeFraction

/**
 * A playlist, for audio, that can insert audio timing over the current timeline timings.
 */
class TimingPlaylistImpl(
    private val timings: TimingList,
    private val duration: TimeFraction,
    private val gapMedia: GapMedia?
) : TimingPlaylist {

    /**
     * Fills the spaces between timings; its duration caps how much of a gap one filler timing
     * covers.
     */
    data class GapMedia(val mediaId: String, val duration: TimeFraction)

    /**
     * Tracks the single live inserted timing with its priority and callback; its bounds are cached
     * in microseconds for the frequent read-position checks.
     */
    internal data class Insertion(
        val timing: Timing,
        val priority: Int,
        val callback: AudioInsertionCallback
    ) {
        private val insertionUs = timing.insertion.toUs()
        private val insertionEndUs = timing.insertionEnd.toUs()
        var removed = false
        var wasRead = false

        /**
         * Half-open range: true from the insertion start up to, but not including, its end.
         */
        fun withinInsertion(timeUs: Long) = insertionUs <= timeUs && timeUs < insertionEndUs
    }

    /**
     * At most one inserted audio exists at a time; an accepted insert replaces it.
     */
    private var dynamicInsertion: Insertion? = null

    /**
     * Swapped by insert, removeInsertedAudio and seek; readers copy it to a local first so one
     * search never sees two different lists.
     */
    @Volatile
    private var currentTimings = timings

    override fun timingAt(position: TimeFraction): Timing.FilePosition? {
        // Positions at or past the playlist duration have no timing, not even gap media.
        if (position >= duration) {
            return null
        }

        val timings = currentTimings
        val i = timings.binarySearch(position)
        if (i >= 0) {
            val timing = timings[i]
            return Timing.FilePosition(i, timing, position)
        } else {
            // Fill the gap up to the next timing with the gap media, at most its own duration
            gapMedia?.let {
                // A negative search result encodes the insertion point as -i - 1, which points at
                // the next timing; past the last timing the gap runs to the playlist duration.
                // Example: position 10s, next timing at 12s and 5s gap media give a 2s filler.
                val insertionPosition = (-i - 1).let { index ->
                    if (index < timings.size) {
                        timings[index].insertion
                    } else {
                        duration
                    }
                }
                val gapDuration = insertionPosition - position
                val timing = it.run {
                    Timing(
                        mediaId = mediaId,
                        start = TimeFraction.ZERO,
                        end = if (it.duration < gapDuration) it.duration else gapDuration,
                        insertion = position,
                    )
                }
                // The filler is not an entry of the list, so it carries a negative index instead
                // of a list position.
                return Timing.FilePosition(-2, timing, position)
            }
        }
        return null
    }

    override fun timingAt(positionUs: Long): Timing? {
        val timings = currentTimings
        // Timings ending at or before positionUs lie left and timings starting after it lie right,
        // so a match is the timing whose half-open range holds positionUs.
        val i = timings.binarySearch { timing ->
            when {
                timing.insertionEnd.toUs() <= positionUs -> -1
                timing.insertion.toUs() > positionUs -> 1
                else -> 0
            }
        }
        if (i >= 0) {
            return timings[i]
        }
        return null
    }

    override fun next(current: Timing.FilePosition): Timing.FilePosition? {
        // Looks up the position where the current timing ends, so adjacent timings chain and a gap
        // after it yields gap media.
        return timingAt(current.timing.insertionEnd)
    }

    fun intersects(lhs: Timing, rhs: Timing): Boolean {
        // Swaps the arguments so that lhs starts first; the two then overlap only if rhs starts
        // before lhs ends, so timings that merely touch do not intersect.
        if (lhs.insertion > rhs.insertion) {
            return intersects(rhs, lhs)
        }

        return rhs.insertion < lhs.insertionEnd
    }

    override fun insert(
        timing: Timing,
        priority: Int,
        from: TimeFraction,
        to: TimeFraction,
        callback: AudioInsertionCallback
    ): TimingPlaylist.InsertionSpec? {
        // An existing insertion that is not yet removed blocks the new one if it was read or if
        // its priority is equal or higher, so only a strictly higher priority displaces an unread
        // insertion.
        if (dynamicInsertion != null &&
            dynamicInsertion!!.removed == false &&
            (dynamicInsertion!!.wasRead || dynamicInsertion!!.priority >= priority)) {
            callback.onRejected()
            return null
        }

        val fromIndex = timings.binarySearch(from)

        // When from lands within a timing, the insertion is based on that timing's end; otherwise
        // it is based on from itself.
        val lastInsertionEnd = if (fromIndex >= 0) timings[fromIndex].insertionEnd else from
        // The start is the base plus DEFAULT_INSERTION_PAD, snapped with SnapOption.NEXT; the
        // whole timing must end by to, or the request is rejected.
        val insertTime = snapToVideoFrame(lastInsertionEnd + DEFAULT_INSERTION_PAD, SnapOption.NEXT)
        if (insertTime + timing.duration > to) {
            callback.onRejected()
            return null
        }

        val currentInsertion = insertTime.let {
            timing.copy(insertion = it)
        }
        // Read before dynamicInsertion is replaced, so the displaced insertion's id is reported in
        // timingsToRemove.
        val currentTimingId = dynamicInsertion?.timing?.timingId

        // Starts from the base timings rather than currentTimings, so a previous insertion
        // disappears; overlapped timings are dropped, and the list is re-sorted because the new
        // timing was appended.
        currentTimings = TimingList(timings).also {
            it.removeAll { p -> intersects(p, currentInsertion)}
            it.add(currentInsertion)
            if (it.size > 1) {
                it.sort()
            }
        }
        dynamicInsertion = Insertion(currentInsertion, priority, callback)
        callback.onInserted(insertTime)

        val removedTimingBefore = if (fromIndex >= 0) timings[fromIndex] else null
        val removedTimingAfter = if (fromIndex >= 0) {
            if (fromIndex + 1 < timings.size) timings[fromIndex + 1] else null
        } else {
            val insertPoint = -fromIndex - 1
            if (insertPoint < timings.size) {
                timings[insertPoint]
            } else {
                null
            }
        }

        // timingsToRemove holds null entries when there was no prior insertion or no following
        // timing.
        return TimingPlaylist.InsertionSpec(
            currentTimingId = removedTimingBefore?.timingId,
            timingsToRemove = arrayListOf(
                currentTimingId,
                removedTimingAfter?.timingId
            ),
            insertionTime = insertTime
        )
    }

    override fun removeInsertedAudio(timing: Timing) : Boolean {
        // Only the live, unread insertion with the same id can be removed; the callback is not
        // notified here.
        if (dynamicInsertion?.timing?.timingId == timing.timingId && dynamicInsertion?.wasRead == false) {
            dynamicInsertion = null
            currentTimings = timings
            return true
        }
        return false
    }

    override fun seek(position: TimeFraction  ) {
        dynamicInsertion?.let {
            // Skips onRemoved when updateReadPosition already sent it, so the callback hears it at
            // most once.
            if (it.removed == false) {
                it.callback.onRemoved()
            }
        }

        dynamicInsertion = null
        currentTimings = timings
    }

    override fun updateReadPosition(timeUs: Long) {
        dynamicInsertion?.let {
            // Reading inside the range marks the insertion read; the first update outside it after
            // that marks it removed and fires onRemoved, while updates before it was ever reached
            // change nothing.
            if (it.withinInsertion(timeUs)) {
                it.wasRead = true
            } else if (it.wasRead) {
                if (it.removed == false) {
                    it.removed = true
                    it.callback.onRemoved()
                }
            }
        }
    }

    companion object {
        /**
         * Fixed gap added after from, or after the end of the timing at from, before an insertion
         * may start.
         */
        val DEFAULT_INSERTION_PAD = TimeFraction(5120, 48000)
    }
}
