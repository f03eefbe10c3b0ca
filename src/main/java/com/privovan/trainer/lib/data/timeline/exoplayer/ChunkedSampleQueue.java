/*
 * A loader's sample queue with, per timing id, the write index where the timing's samples start
 * (sampleIndexByTiming) and the write index where they ended once the timing was read to its end
 * (insertedIndexByTiming), so that the samples of a timing can be dropped again.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer;

import androidx.media3.exoplayer.source.SampleQueue;

import java.util.Iterator;
import java.util.Map;

public final class ChunkedSampleQueue {
    public SampleQueue sampleQueue;
    public Map<String, Integer> sampleIndexByTiming;
    public Map<String, Integer> insertedIndexByTiming;

    /** Records that the timing's samples end at the queue's current write index. */
    public void finishTiming(String timingId) {
        insertedIndexByTiming.put(timingId, sampleQueue.getWriteIndex());
    }

    /**
     * Discards the queued samples from index on (never ones already read) and forgets the timings
     * that started or ended past that point; true when a sample was discarded.
     */
    public boolean discardFrom(int index) {
        int from = Math.max(index, sampleQueue.getReadIndex());
        if (from >= sampleQueue.getWriteIndex()) {
            return false;
        }
        sampleQueue.discardUpstreamSamples(from);
        removeFrom(sampleIndexByTiming, from);
        removeFrom(insertedIndexByTiming, from + 1);
        return true;
    }

    private static void removeFrom(Map<String, Integer> indexByTiming, int from) {
        Iterator<Map.Entry<String, Integer>> entries = indexByTiming.entrySet().iterator();
        while (entries.hasNext()) {
            if (entries.next().getValue() >= from) {
                entries.remove();
            }
        }
    }
}
