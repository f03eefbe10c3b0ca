/*
 * Groups the cache, its evictor, a segmented content provider and two data source factories, and
 * exposes two preload-state flows plus a live estimate of remaining cache space.
 */
package app.cache.stream

import app.cache.extensions.SegmentEvictor
import app.cache.reader.SegmentedContentProvider
import app.media.preload.TimelinePreloader
import com.google.android.exoplayer2.upstream.h0.a
import com.google.android.exoplayer2.upstream.m_2
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

class StreamCache(
    val cache: a,
    private val evictor: SegmentEvictor,
    val segmentedContentProvider: SegmentedContentProvider,
    val dataSourceFactory: m_2.a,
    val liveStreamingDataSourceFactory: m_2.a,
) {
    /**
     * Replay of 1 with DROP_OLDEST means emitting never suspends and each new collector receives
     * only the latest state.
     */
    val primaryFlow = MutableSharedFlow<TimelinePreloader.PreloadState>(1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val secondaryFlow = MutableSharedFlow<TimelinePreloader.PreloadState>(1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Recomputed on every read as evictor.maxBytes minus cache.h(), so it tracks both values as
     * they change.
     */
    val availableBytes get() = evictor.maxBytes - cache.h()
}
