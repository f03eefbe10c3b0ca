/*
 * Stand-in for Media3's androidx.media3.datasource.cache.Cache (Media3 is not served on Maven
 * Central): a cache of byte ranges of keyed resources.
 */
package androidx.media3.datasource.cache;

import java.io.File;
import java.io.IOException;
import java.util.NavigableSet;
import java.util.Set;

public interface Cache {
    interface Listener {
        void onSpanAdded(Cache cache, CacheSpan span);

        void onSpanRemoved(Cache cache, CacheSpan span);

        void onSpanTouched(Cache cache, CacheSpan oldSpan, CacheSpan newSpan);
    }

    class CacheException extends IOException {
        public CacheException(String message) {
            super(message);
        }

        public CacheException(Throwable cause) {
            super(cause);
        }
    }

    long getUid();

    void release();

    NavigableSet<CacheSpan> getCachedSpans(String key);

    Set<String> getKeys();

    long getCacheSpace();

    CacheSpan startReadWrite(String key, long position, long length) throws InterruptedException, CacheException;

    CacheSpan startReadWriteNonBlocking(String key, long position, long length) throws CacheException;

    File startFile(String key, long position, long length) throws CacheException;

    void commitFile(File file, long length) throws CacheException;

    void releaseHoleSpan(CacheSpan holeSpan);

    void removeResource(String key);

    void removeSpan(CacheSpan span);

    boolean isCached(String key, long position, long length);

    long getCachedLength(String key, long position, long length);

    long getCachedBytes(String key, long position, long length);

    void applyContentMetadataMutations(String key, ContentMetadataMutations mutations) throws CacheException;

    ContentMetadata getContentMetadata(String key);
}
