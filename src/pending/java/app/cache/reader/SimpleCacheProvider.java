/*
 * Creates one SpanReader per key on its first request and reuses it afterwards. Both methods lock
 * the provider, so concurrent callers asking for one key get the same reader. clear closes every
 * reader's connections and forgets the readers, so later requests build fresh ones.
 */
package app.cache.reader;

import java.util.HashMap;
import java.util.Map;

public class SimpleCacheProvider implements SegmentedContentProvider {

    private com.google.android.exoplayer2.upstream.h0.a cache;
    private e.f.a.b.c2.a.a.b_2 databaseProvider;
    private Map<String, SpanReader> caches = new HashMap<>();

    public SimpleCacheProvider(com.google.android.exoplayer2.upstream.h0.a cache, e.f.a.b.c2.a.a.b_2 databaseProvider) {
        this.cache = cache;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public synchronized SpanReader getCache(String key) {
        SpanReader cache = caches.get(key);
        if (cache == null) {
            cache = new SpanReader(this.cache, databaseProvider, key);
            caches.put(key, cache);
        }
        return cache;
    }

    @Override
    public synchronized void clear() {
        for (SpanReader cache : caches.values()) {
            cache.closeConnections();
        }
        caches.clear();
    }
}
