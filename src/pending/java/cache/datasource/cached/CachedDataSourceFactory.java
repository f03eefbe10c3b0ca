/*
 * Each call of a() builds a new CachedDataSource, and each of them shares the provider given to
 * the constructor.
 */
package cache.datasource.cached;

import com.google.android.exoplayer2.upstream.m_2;

import app.cache.reader.SegmentedContentProvider;

public class CachedDataSourceFactory implements m_2.a {

    private SegmentedContentProvider cache;

    public CachedDataSourceFactory(SegmentedContentProvider cache) {
        this.cache = cache;
    }

    @Override
    public m_2 a() {
        return new CachedDataSource(cache);
    }
}
