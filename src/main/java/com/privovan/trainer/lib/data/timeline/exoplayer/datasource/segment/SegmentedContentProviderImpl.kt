/*
 * Keeps one SegmentedContent per cache key, created on first lookup with the shared cache and
 * upstream factory. Both methods hold the instance lock, and clear closes every content's
 * connections before dropping them.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer.datasource.segment

import androidx.media3.datasource.cache.Cache as b_2
import androidx.media3.datasource.okhttp.OkHttpDataSource.Factory as a_2

class SegmentedContentProviderImpl(
    private val cache: b_2,
    private val upstreamDataSourceFactory: a_2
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
