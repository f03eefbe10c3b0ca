/*
 * Stand-in for Media3's androidx.media3.datasource.cache.SimpleCache (Media3 is not served on Maven
 * Central): a cache whose spans are files in one folder. The index of keys, spans and metadata is
 * kept in memory only, so span files left by an earlier process are removed when the cache
 * starts. A writer locks the hole it fills until it commits its file or releases the hole; other
 * writers of that range wait (startReadWrite) or get null (startReadWriteNonBlocking).
 */
package androidx.media3.datasource.cache;

import androidx.media3.common.C;
import androidx.media3.database.DatabaseProvider;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

public final class SimpleCache implements Cache {
    private static final String SUFFIX = ".v3.exo";

    private final File cacheDir;
    private final CacheEvictor evictor;
    private final Map<String, Content> contents = new HashMap<>();
    private final Map<String, String> keysById = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final long uid = new java.util.Random().nextLong();
    private long totalSpace;
    private boolean released;

    private static final class Content {
        final int id;
        final TreeSet<CacheSpan> spans = new TreeSet<>();
        final List<long[]> lockedRanges = new ArrayList<>();
        DefaultContentMetadata metadata = DefaultContentMetadata.EMPTY;

        Content(int id) {
            this.id = id;
        }

        boolean isLocked(long position, long length) {
            long end = length == C.LENGTH_UNSET ? Long.MAX_VALUE : position + length;
            for (long[] range : lockedRanges) {
                long rangeEnd = range[1] == C.LENGTH_UNSET ? Long.MAX_VALUE : range[0] + range[1];
                if (range[0] < end && position < rangeEnd) {
                    return true;
                }
            }
            return false;
        }

        void unlock(long position) {
            lockedRanges.removeIf(range -> range[0] == position);
        }
    }

    public SimpleCache(File cacheDir, CacheEvictor evictor, DatabaseProvider databaseProvider) {
        this.cacheDir = cacheDir;
        this.evictor = evictor;
        cacheDir.mkdirs();
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(SUFFIX)) {
                    file.delete();
                }
            }
        }
        evictor.onCacheInitialized();
    }

    public File getCacheDir() {
        return cacheDir;
    }

    @Override
    public synchronized long getUid() {
        return uid;
    }

    @Override
    public synchronized void release() {
        released = true;
        contents.clear();
        keysById.clear();
        listeners.clear();
    }

    public synchronized NavigableSet<CacheSpan> addListener(String key, Listener listener) {
        listeners.add(listener);
        return getCachedSpans(key);
    }

    public synchronized void removeListener(String key, Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public synchronized NavigableSet<CacheSpan> getCachedSpans(String key) {
        Content content = contents.get(key);
        return content == null ? new TreeSet<>() : new TreeSet<>(content.spans);
    }

    @Override
    public synchronized Set<String> getKeys() {
        return new HashSet<>(contents.keySet());
    }

    @Override
    public synchronized long getCacheSpace() {
        return totalSpace;
    }

    @Override
    public synchronized CacheSpan startReadWrite(String key, long position, long length)
            throws InterruptedException, CacheException {
        while (true) {
            CacheSpan span = startReadWriteNonBlocking(key, position, length);
            if (span != null) {
                return span;
            }
            wait();
        }
    }

    @Override
    public synchronized CacheSpan startReadWriteNonBlocking(String key, long position, long length)
            throws CacheException {
        if (released) {
            throw new CacheException("Cache released");
        }
        Content content = contentFor(key);
        CacheSpan floor = content.spans.floor(new CacheSpan(key, position, C.LENGTH_UNSET, C.TIME_UNSET, null));
        if (floor != null && floor.position + floor.length > position) {
            if (evictor.requiresCacheSpanTouches()) {
                CacheSpan touched = new CacheSpan(key, floor.position, floor.length, System.currentTimeMillis(), floor.file);
                content.spans.remove(floor);
                content.spans.add(touched);
                for (Listener listener : listeners) {
                    listener.onSpanTouched(this, floor, touched);
                }
                evictor.onSpanTouched(this, floor, touched);
                return touched;
            }
            return floor;
        }
        // A hole: up to the next cached span, or open-ended.
        CacheSpan next = content.spans.ceiling(new CacheSpan(key, position, C.LENGTH_UNSET, C.TIME_UNSET, null));
        long holeLength;
        if (next == null) {
            holeLength = length;
        } else {
            holeLength = next.position - position;
            if (length != C.LENGTH_UNSET) {
                holeLength = Math.min(holeLength, length);
            }
        }
        if (content.isLocked(position, holeLength)) {
            return null;
        }
        content.lockedRanges.add(new long[] {position, holeLength});
        return new CacheSpan(key, position, holeLength, C.TIME_UNSET, null);
    }

    @Override
    public synchronized File startFile(String key, long position, long length) throws CacheException {
        Content content = contents.get(key);
        if (content == null) {
            throw new CacheException("No lock on " + key);
        }
        cacheDir.mkdirs();
        evictor.onStartFile(this, key, position, length);
        return new File(cacheDir, content.id + "." + position + "." + System.currentTimeMillis() + SUFFIX);
    }

    @Override
    public synchronized void commitFile(File file, long length) throws CacheException {
        if (!file.exists()) {
            return;
        }
        if (length == 0) {
            file.delete();
            return;
        }
        String[] parts = file.getName().split("\\.");
        String key = keysById.get(parts[0]);
        Content content = key == null ? null : contents.get(key);
        if (content == null) {
            throw new CacheException("Unknown cache file " + file);
        }
        long position = Long.parseLong(parts[1]);
        long contentLength = ContentMetadata.getContentLength(content.metadata);
        if (contentLength != C.LENGTH_UNSET && position + length > contentLength) {
            throw new CacheException("Span past the content length");
        }
        CacheSpan span = new CacheSpan(key, position, length, Long.parseLong(parts[2]), file);
        content.spans.add(span);
        totalSpace += length;
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onSpanAdded(this, span);
        }
        evictor.onSpanAdded(this, span);
        notifyAll();
    }

    @Override
    public synchronized void releaseHoleSpan(CacheSpan holeSpan) {
        Content content = contents.get(holeSpan.key);
        if (content != null) {
            content.unlock(holeSpan.position);
            removeIfEmpty(holeSpan.key, content);
        }
        notifyAll();
    }

    @Override
    public synchronized void removeResource(String key) {
        for (CacheSpan span : getCachedSpans(key)) {
            removeSpan(span);
        }
    }

    @Override
    public synchronized void removeSpan(CacheSpan span) {
        Content content = contents.get(span.key);
        if (content == null || !content.spans.remove(span)) {
            return;
        }
        if (span.file != null) {
            span.file.delete();
        }
        totalSpace -= span.length;
        removeIfEmpty(span.key, content);
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onSpanRemoved(this, span);
        }
        evictor.onSpanRemoved(this, span);
    }

    @Override
    public synchronized boolean isCached(String key, long position, long length) {
        return getCachedLength(key, position, length) >= length;
    }

    /**
     * The bytes cached without a gap from position, up to length; a negative value is the length
     * of the hole that starts there.
     */
    @Override
    public synchronized long getCachedLength(String key, long position, long length) {
        long end = length == C.LENGTH_UNSET ? Long.MAX_VALUE : position + length;
        if (end < 0) {
            end = Long.MAX_VALUE;
        }
        Content content = contents.get(key);
        long reached = position;
        if (content != null) {
            for (CacheSpan span : content.spans) {
                if (span.position > reached) {
                    break;
                }
                reached = Math.max(reached, span.position + span.length);
                if (reached >= end) {
                    return end - position;
                }
            }
        }
        if (reached > position) {
            return reached - position;
        }
        if (content != null) {
            CacheSpan next = content.spans.ceiling(new CacheSpan(key, position, C.LENGTH_UNSET, C.TIME_UNSET, null));
            if (next != null) {
                return -Math.min(next.position - position, end - position);
            }
        }
        return -(end == Long.MAX_VALUE ? Long.MAX_VALUE : end - position);
    }

    @Override
    public synchronized long getCachedBytes(String key, long position, long length) {
        long end = length == C.LENGTH_UNSET ? Long.MAX_VALUE : position + length;
        if (end < 0) {
            end = Long.MAX_VALUE;
        }
        long current = position;
        long cachedBytes = 0;
        while (current < end) {
            long cachedLength = getCachedLength(key, current, end - current);
            if (cachedLength > 0) {
                cachedBytes += cachedLength;
            } else {
                cachedLength = -cachedLength;
            }
            if (cachedLength == Long.MAX_VALUE) {
                break;
            }
            current += cachedLength;
        }
        return cachedBytes;
    }

    @Override
    public synchronized void applyContentMetadataMutations(String key, ContentMetadataMutations mutations)
            throws CacheException {
        Content content = contentFor(key);
        content.metadata = content.metadata.copyWithMutationsApplied(mutations);
        removeIfEmpty(key, content);
    }

    @Override
    public synchronized ContentMetadata getContentMetadata(String key) {
        Content content = contents.get(key);
        return content == null ? DefaultContentMetadata.EMPTY : content.metadata;
    }

    private Content contentFor(String key) {
        Content content = contents.get(key);
        if (content == null) {
            int id = keysById.size();
            while (keysById.containsKey(String.valueOf(id))) {
                id++;
            }
            content = new Content(id);
            contents.put(key, content);
            keysById.put(String.valueOf(id), key);
        }
        return content;
    }

    // A key with no spans, no writer and no metadata is forgotten.
    private void removeIfEmpty(String key, Content content) {
        if (content.spans.isEmpty() && content.lockedRanges.isEmpty()
                && !content.metadata.contains(ContentMetadata.KEY_CONTENT_LENGTH)
                && !content.metadata.contains(ContentMetadata.KEY_REDIRECTED_URI)) {
            contents.remove(key);
            keysById.remove(String.valueOf(content.id));
        }
    }
}
