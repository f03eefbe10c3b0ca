/*
 * Holds the player's shared objects: a cache with its least-recently-used evictor, a segmented
 * content provider and three data source factories. It also holds two Timeline flows for audio and
 * video fetch state, and getFreeSpace reads the evictor and the cache together.
 */
package com.privovan.trainer.lib.data.timeline.model

import android.annotation.SuppressLint
import app.cache.extensions.SegmentEvictor
import com.privovan.trainer.lib.data.timeline.exoplayer.fetch.TimelineFetchLoadable
import com.privovan.trainer.lib.data.timeline.exoplayer.datasource.segment.SegmentedContentProvider
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.SimpleCache

/**
 * Data model for the player, all global fields related to player
 *
 */
@SuppressLint("UnsafeOptInUsageError")
class PlayerDataModel(

    val cache: Cache,
    val evictor: SegmentEvictor,
    val segmentedContentProvider: SegmentedContentProvider,
    val dataSourceFactory: DataSource.Factory,
    val staticHlsDataSource: DataSource.Factory,
    val liveStreamingDataSourceFactory: DataSource.Factory,
) {

    /**
     * Emits never suspend here. At most two values wait for slow collectors and older ones are
     * dropped, and with no replay, values emitted while nobody collects are lost.
     */
    val audioFetchSate = MutableSharedFlow<TimelineFetchLoadable.State>(
        extraBufferCapacity = 2, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val videoFetchSate = MutableSharedFlow<TimelineFetchLoadable.State>(
        extraBufferCapacity = 2, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     *
     * @return [Long] - free space in bytes left, i.e. the evictor's available size minus the space
     * currently used by the cache
     */
    fun getFreeSpace(): Long =
        evictor.availableSize - (cache as SimpleCache).let { synchronized(it) { it.cacheSpace } }
}
