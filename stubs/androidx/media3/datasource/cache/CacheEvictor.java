/*
 * Stand-in for Media3's androidx.media3.datasource.cache.CacheEvictor (Media3 is not served on
 * Maven Central): told of the cache's spans so it can remove some to keep the cache in bounds.
 */
package androidx.media3.datasource.cache;

public interface CacheEvictor extends Cache.Listener {
    boolean requiresCacheSpanTouches();

    void onCacheInitialized();

    void onStartFile(Cache cache, String key, long position, long length);
}
