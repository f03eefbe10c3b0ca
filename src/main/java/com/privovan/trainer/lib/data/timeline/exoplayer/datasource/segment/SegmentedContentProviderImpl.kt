/*
 * Keeps one SegmentedContent per cache key, created on first lookup with the shared cache and
 * upstream factory. Both methods hold the instance lock, and clear closes every content's
 * connections before dropping them.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer.datasource.segment

import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.okhttp.OkHttpDataSource

class SegmentedContentProviderImpl(
    private val cache: Cache,
    private val upstreamDataSourceFactory: OkHttpDataSource.Factory
) : SegmentedContentProvider {

    private val contentByKey = mutableMapOf<String, SegmentedContent>()

    @Synchronized
    override fun find(key: String) =
        contentByKey.getOrPut(key) {
            SegmentedContent(
                cache,
                upstreamDataSourceFactory,
                key
            )
        }

    @Synchronized
    override fun clear() {
        contentByKey.values.forEach { it.clear() }
        contentByKey.clear()
    }

}
