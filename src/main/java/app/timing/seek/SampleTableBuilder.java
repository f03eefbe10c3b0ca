/*
 * Turns chunks of equal-sized samples into a table whose entries each group up to 8192 bytes of
 * consecutive samples from one chunk. Each entry gets a byte offset, a size, a start time equal to
 * the running sample index times sampleDuration, and flag 1. The table also keeps the largest
 * entry size and the total duration.
 */
package app.timing.seek;

import androidx.media3.common.util.Util;

final class SampleTableBuilder {

  public static final class SampleTable {
    public final long durationUs;
    public final long[] offsets;
    public final int maximumSize;
    private SampleTable(long[] offsets, int[] sizes, int maximumSize, long[] timestamps, int[] flags, long duration) {
      this.offsets = offsets;
      this.sizes = sizes;
      this.maximumSize = maximumSize;
      this.timestamps = timestamps;
      this.flags = flags;
      this.durationUs = duration;
    }

    public final int[] sizes;
    public final long[] timestamps;
    public final int[] flags;
  }

  private static final int RESERVED_BYTES_PER_SAMPLE = 8192;

  public static SampleTable buildSampleTable(int sampleSize, long[] offsets,
                                             int[] sampleCounts, long sampleDuration) {
    // With sampleSize 4 this gives 2048 samples per entry.
    int maxSampleCount = RESERVED_BYTES_PER_SAMPLE / sampleSize;
    int totalSampleTableSize = 0;
    for (int sampleCount : sampleCounts) {
      // A chunk of 5000 such samples needs ceil(5000 / 2048) = 3 entries, so the arrays below are
      // sized exactly.
      totalSampleTableSize += Util.ceilDivide(sampleCount, maxSampleCount);
    }
    long[] sampleOffsets = new long[totalSampleTableSize];
    int[] sampleSizes = new int[totalSampleTableSize];
    long[] sampleTimesUs = new long[totalSampleTableSize];
    int[] sampleFlags = new int[totalSampleTableSize];
    int sampleTableMaxSampleSize = 0;
    int sampleIndex = 0;
    int sampleTableSize = 0;
    for (int chunkIndex = 0; chunkIndex < sampleCounts.length; ++chunkIndex) {
      int chunkSampleSize = sampleCounts[chunkIndex];
      long sampleOffset = offsets[chunkIndex];
      while (chunkSampleSize > 0) {
        // For that chunk this gives entries of 2048, 2048 and 904 samples, which are 8192, 8192
        // and 3616 bytes.
        int readSampleCount = Math.min(maxSampleCount, chunkSampleSize);
        sampleOffsets[sampleTableSize] = sampleOffset;
        sampleSizes[sampleTableSize] = sampleSize * readSampleCount;
        sampleTableMaxSampleSize = Math.max(sampleTableMaxSampleSize, sampleSizes[sampleTableSize]);
        // sampleIndex counts across all chunks, so times keep rising across chunk boundaries
        // instead of restarting at zero.
        sampleTimesUs[sampleTableSize] = sampleIndex * sampleDuration;
        sampleFlags[sampleTableSize] = 1;
        // Entries of one chunk are contiguous, and the next chunk starts again from its own
        // offset.
        sampleOffset += sampleSizes[sampleTableSize];
        sampleIndex = sampleIndex + readSampleCount;
        chunkSampleSize = chunkSampleSize - readSampleCount;
        sampleTableSize = sampleTableSize + 1;
      }
    }
    return new SampleTable(sampleOffsets, sampleSizes, sampleTableMaxSampleSize, sampleTimesUs, sampleFlags,
            sampleDuration * sampleIndex);
  }
}
