/*
 * Gives out a span reader for each cache key and can clear them.
 */
package app.cache.reader;

public interface SegmentedContentProvider {
    SpanReader getCache(String key);
    void clear();
}
