/*
 * Holds timings and finds the one covering a stream position by binary search, so the list must
 * stay sorted by insertion without overlaps. entryAt and entryAtOrNext wrap the search result in a
 * Timing.Position, and nextEntry steps on by index.
 */
package com.privovan.trainer.lib.data.models

import app.playback.analytics.stream.position.StreamPosition
import java.util.Collections

class TimingList(
    sections: List<Timing> = emptyList()
) : ArrayList<Timing>(sections) {

    companion object {
        private val EMPTY = Timing()
    }

    // 1 if the position is before this timing, -1 if at or after its end, 0 if inside
    private fun Timing.compareTo(timePosition: StreamPosition): Int {
        if (timePosition < this.insertion) return 1
        if (timePosition >= this.insertionEnd) return -1
        return 0
    }

    override fun contains(element: Timing): Boolean = super.contains(element)

    override fun indexOf(element: Timing): Int = super.indexOf(element)

    override fun lastIndexOf(element: Timing): Int = super.lastIndexOf(element)
    override val size: Int get() = super.size

    override fun remove(element: Timing): Boolean = super.remove(element)

    fun indexOfPosition(position: StreamPosition): Int {
        // Compares each list element with the EMPTY key by position alone; the key carries no data
        // of its own.
        val bs = Comparator<Timing> { timing, match ->
            if (match === EMPTY) timing.compareTo(position)
            else -match.compareTo(position)
        }
        // Gives the covering index, or minus the insertion point minus one: with timings [0,10)
        // and [20,30), position 15 gives -2.
        return Collections.binarySearch(this, EMPTY as Timing, bs)
    }

    fun entryAt(position: StreamPosition): Timing.Position? {
        val index = indexOfPosition(position)
        if (index < 0) return null
        return Timing.Position(index, this[index], position)
    }

    fun entryAtOrNext(position: StreamPosition): Timing.Position? {
        val index = indexOfPosition(position)
        if (index >= 0) {
            return Timing.Position(index, this[index], position)
        }
        // Turns a miss into the following timing's index, so -2 becomes 1; past the last timing
        // the result is null.
        val nextIndex = -index - 1
        val nextTiming = getOrNull(nextIndex) ?: return null
        // The position moves forward to the start of that later timing.
        return Timing.Position(nextIndex, nextTiming, nextTiming.insertion)
    }

    fun nextEntry(currentPosition: Timing.Position): Timing.Position? {
        val nextIndex = currentPosition.index + 1
        if (nextIndex >= size) return null
        val nextTiming = this[nextIndex]
        return Timing.Position(nextIndex, nextTiming, nextTiming.insertion)
    }
}
