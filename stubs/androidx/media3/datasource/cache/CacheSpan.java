/*
 * Stand-in for Media3's androidx.media3.datasource.cache.CacheSpan (Media3 is not served on Maven
 * Central): a byte range of one cache key, held in a file (cached) or not yet (a hole).
 */
package androidx.media3.datasource.cache;

import androidx.media3.common.C;
import java.io.File;

public class CacheSpan implements Comparable<CacheSpan> {
    public final String key;
    public final long position;
    public final long length;
    public final boolean isCached;
    public final File file;
    public final long lastTouchTimestamp;

    public CacheSpan(String key, long position, long length, long lastTouchTimestamp, File file) {
        this.key = key;
        this.position = position;
        this.length = length;
        this.isCached = file != null;
        this.file = file;
        this.lastTouchTimestamp = lastTouchTimestamp;
    }

    public boolean isOpenEnded() {
        return length == C.LENGTH_UNSET;
    }

    public boolean isHoleSpan() {
        return !isCached;
    }

    @Override
    public int compareTo(CacheSpan another) {
        if (!key.equals(another.key)) {
            return key.compareTo(another.key);
        }
        long startOffsetDiff = position - another.position;
        return startOffsetDiff == 0 ? 0 : ((startOffsetDiff < 0) ? -1 : 1);
    }

    @Override
    public String toString() {
        return "[" + position + ", " + length + "]";
    }
}
