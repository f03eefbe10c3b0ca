/*
 * Extension helpers that convert between times, sample indices and byte offsets for an
 * Mp4Extractor. Each helper uses the sample table of the first track whose output is not a
 * DiscardingTrackOutput and skips all others. getPositionIndex and getByteRange snap a time to a
 * synchronization sample. They prefer the one at or before the time and fall back to the one after
 * it.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer.mp4

import com.privovan.trainer.lib.timelinemodel.time.TimeFraction

import androidx.media3.extractor.DiscardingTrackOutput

fun Mp4Extractor.getTimestamp(sampleIndex: Int): TimeFraction {
    for (it in tracks) {
        if (it.trackOutput is DiscardingTrackOutput) continue
        val sampleTable = it.sampleTable
        // The timestamp is returned as a fraction over the track's timescale, in that track's own
        // units.
        return TimeFraction(sampleTable.timestamps[sampleIndex], sampleTable.timescale)
    }
    // Falls back to zero when every track is skipped; the other helpers fall back to -1, 0L or an
    // exception.
    return TimeFraction.ZERO
}

fun Mp4Extractor.getPositionIndex(time: TimeFraction): Int {
    for (it in tracks) {
        if (it.trackOutput is DiscardingTrackOutput) continue
        val sampleTable = it.sampleTable
        val earlierSample = sampleTable.getIndexOfEarlierOrEqualSynchronizationSample(time)
        return if (earlierSample == -1) {
            sampleTable.getIndexOfLaterOrEqualSynchronizationSample(time)
        } else {
            earlierSample
        }
    }
    return -1
}

fun Mp4Extractor.getPositionAt(sampleIndex: Int): Long {
    for (it in tracks) {
        if (it.trackOutput is DiscardingTrackOutput) continue
        return it.sampleTable.offsets[sampleIndex]
    }
    return 0L
}

fun Mp4Extractor.getByteRange(start: TimeFraction, end: TimeFraction): LongArray {
    for (it in tracks) {
        if (it.trackOutput is DiscardingTrackOutput) continue

        val sampleTable = it.sampleTable
        val startIndex = sampleTable.getIndexOfEarlierOrEqualSynchronizationSample(start).let {
            if (it == -1) sampleTable.getIndexOfLaterOrEqualSynchronizationSample(start) else it
        }
        val endIndex = sampleTable.getIndexOfLaterOrEqualSynchronizationSample(end)
            .let {
                // When no sync sample lies at or after end, the last sample is used; for example,
                // with 120 samples endIndex becomes 119.
                if (it == -1) sampleTable.timestamps.size - 1 else it
            } // End if requested end is bigger than sample size

        return longArrayOf(sampleTable.offsets[startIndex], sampleTable.offsets[endIndex])
    }
    throw IllegalStateException("Can't find not a dummy track")
}
