package app.cache.extensions;

import android.annotation.SuppressLint;
import android.os.StatFs;

import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheEvictor;
import androidx.media3.datasource.cache.CacheSpan;

import java.io.File;
import java.util.Comparator;
import java.util.TreeSet;

import timber.log.Timber;

/**
 * Evicts the least recently used spans once the cache grows past a limit derived from the free disk space.
 */
public final class SegmentEvictor implements CacheEvictor, Comparator<CacheSpan> {

    private final TreeSet<CacheSpan> lruSpans;
    private final long minBytes;
    private final long maxBytes, excludedBytes;
    private final File cacheDir;
    private long addedBytes;
    private long removedBytes;
    private long currentSize;
    private boolean initialized;

    public SegmentEvictor(File cacheDir, long minBytes, long maxBytes, long excludedBytes) {
        this.minBytes = minBytes;
        this.maxBytes = maxBytes;
        this.excludedBytes = excludedBytes;
        // The evictor is its own comparator, so the set runs from least to most recently touched
        // and first() is the next span to evict.
        this.lruSpans = new TreeSet<>(this);
        this.cacheDir = cacheDir;
    }

    @SuppressLint("UsableSpace")
    private long getAvailableSpace() {
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                Timber.e("Can't create exo cache directory");
                // When the directory can't be created, StatFs is skipped and the usable space of
                // the missing path is returned instead.
                return cacheDir.getUsableSpace();
            }
        }
        StatFs statFs = new StatFs(cacheDir.getAbsolutePath());
        // Example: 1,000 free blocks of 4,096 bytes give 4,096,000 bytes.
        return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
    }

    private long calculateTargetSize() {
        long maxSize = maxBytes;
        long freeSpace = getAvailableSpace() - excludedBytes;
        // Never above maxBytes and never below minBytes. Example: max 500, min 50, current 100,
        // free 300, excluded 100 gives min(500, 300) = 300; free 20, excluded 100, current 30
        // gives -50, raised to 50.
        return Math.max(Math.min(maxSize, currentSize + freeSpace), minBytes);
    }

    private void evictCache(Cache cache, long handledDataSize) {
        long targetSize = calculateTargetSize();
        // handledDataSize makes room for bytes not yet added. Only removeSpan lowers currentSize
        // or shrinks lruSpans, so the loop ends only once a removal reaches this instance.
        while (currentSize + handledDataSize > targetSize && !lruSpans.isEmpty()) {
            cache.removeSpan(lruSpans.first());
        }
    }

    private void addSpan(Cache cache, CacheSpan span) {
        lruSpans.add(span);
        // currentSize is always the sum of span.length over lruSpans.
        currentSize += span.length;
        // Adding a span can evict older spans right away.
        evictCache(cache, 0);
    }

    private void removeSpan(Cache cache, CacheSpan span) {
        lruSpans.remove(span);
        currentSize -= span.length;
    }

    @Override
    public void onStartFile(Cache cache, String key, long position, long length) {
        if (length != -1) {
            evictCache(cache, length);
        }
    }

    @Override
    public void onSpanRemoved(Cache cache, CacheSpan span) {
        removeSpan(cache, span);
        // Before onCacheInitialized() runs, spans still change currentSize but are not counted in
        // addedBytes or removedBytes.
        if (initialized) {
            removedBytes += span.length;
        }
    }

    @Override
    public void onSpanTouched(Cache cache, CacheSpan oldSpan, CacheSpan newSpan) {
        // The old span is removed first so that eviction in addSpan doesn't count both spans.
        removeSpan(cache, oldSpan);
        addSpan(cache, newSpan);
    }

    @Override
    public void onSpanAdded(Cache cache, CacheSpan span) {
        addSpan(cache, span);
        if (initialized) {
            addedBytes += span.length;
        }
    }

    @Override
    public void onCacheInitialized() {
        initialized = true;
    }

    @Override
    public boolean requiresCacheSpanTouches() {
        return true;
    }

    @Override
    public int compare(CacheSpan lhs, CacheSpan rhs) {
        // The difference is only tested for zero. The sign comes from a direct comparison, which
        // can't overflow the way the subtraction can.
        long lastTouchTimestampDelta = lhs.lastTouchTimestamp - rhs.lastTouchTimestamp;
        if (lastTouchTimestampDelta == 0) {
            // Ties fall back to the span's own order, so the TreeSet doesn't drop distinct spans
            // with equal lastTouchTimestamp
            // as duplicates.
            return lhs.compareTo(rhs);
        }
        return lhs.lastTouchTimestamp < rhs.lastTouchTimestamp ? -1 : 1;
    }

    // The cache's users read the limit as its available size and the counters as totals.
    public long getAvailableSize() {
        return calculateTargetSize();
    }

    public long getTotalAdded() {
        return addedBytes;
    }

    public long getTotalRemoved() {
        return removedBytes;
    }
}
