/*
 * Holds Timing entries in an ArrayList and looks them up by a TimeFraction position. It assumes
 * the entries are sorted by insertion with non-overlapping [insertion, insertionEnd) ranges.
 * Lookups run a binary search whose comparator ignores the search key and compares each entry with
 * the position. Results come back as Timing.FilePosition carrying the list index, which next uses
 * to step forward.
 */
package com.privovan.trainer.lib.timelinemodel.data.models

import com.privovan.trainer.lib.timelinemodel.time.TimeFraction

import java.util.Collections

class TimingList(sections: List<Timing> = emptyList()) : ArrayList<Timing>(sections) {
	/** Compares [timing] with [position]: 1 when the position lies before the timing, -1 when at or after its end, else 0. */
	internal fun compareTimingWithPosition(timing: Timing, position: TimeFraction): Int {
		return if (position < timing.insertion)
			1
		else if (position >= timing.insertionEnd)
			-1
		else
			0
	}

	/**
	 * Perform a binary search for the timing that contains [position].
	 * @return index of that timing in the list, or (-(insertion point) - 1) when no timing contains it
	 */
	fun binarySearch(position: TimeFraction): Int {
		// Collections.binarySearch passes the list element first, so the lambda uses it and
		// discards the key. With ranges [0,10) and [10,20), position 15 gives 1 and position 25
		// gives -3.
		val comparator: (Timing, Timing) -> Int = { timing, _ -> compareTimingWithPosition(timing, position) }
		return Collections.binarySearch(this, DUMMY_TIMING, comparator)
	}

	fun next(current: Timing.FilePosition): Timing.FilePosition? {
		val next = current.index + 1
		return if (next >= size) {
			null
		} else {
			val nextTiming = this[next]
			Timing.FilePosition(next, nextTiming, position = nextTiming.insertion)
		}
	}

	/** The timings in their natural order (by insertion). */
	fun getSortedTimings(): List<Timing> = sorted()

	/** Find the Timing at the specified position. */
	fun timingAt(position: TimeFraction): Timing.FilePosition? {
		val index = binarySearch(position)
		return if (index < 0) {
			null
		} else {
			Timing.FilePosition(index, this[index], position)
		}
	}

	/** Find the Timing at the specified position, or else the next one after it. */
	fun timingAtOrNext(position: TimeFraction): Timing.FilePosition? {
		val index = binarySearch(position)
		return if (index >= 0 ) {
			Timing.FilePosition(index, this[index], position)
		} else {
			// Converts the insertion point back: -3 becomes 2, the first timing that starts after
			// position. An empty list gives -1 and so 0, which is not below size, so the result is
			// null.
			val nextIndex = -index - 1
			if (nextIndex < size) {
				Timing.FilePosition(nextIndex, this[nextIndex], this[nextIndex].insertion)
			} else {
				null
			}
		}
	}

	companion object {
		/** A timing with only default values, used as the search key in [binarySearch]. */
		val DUMMY_TIMING = Timing()
	}
}
