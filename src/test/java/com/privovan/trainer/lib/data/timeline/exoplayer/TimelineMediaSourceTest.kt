/*
 * Checks that a TimelineMediaSource, built over a timeline with only an id and a PlayerDataModel
 * backed by a real SimpleCache, publishes a new Timeline only when its window's duration or
 * seekability changes. A refresh with an unset duration keeps the last known one. The first
 * expected entry (unset, not seekable) cannot come from any of the three refreshes, so
 * prepareSource itself publishes once before them.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer

import androidx.media3.common.C
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import com.privovan.trainer.lib.timelinemodel.data.models.TimelineFull
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.datasource.okhttp.OkHttpDataSource
import app.cache.extensions.SegmentEvictor
import com.privovan.trainer.lib.data.timeline.exoplayer.datasource.segment.SegmentedContentProviderImpl
import com.privovan.trainer.lib.data.timeline.model.PlayerDataModel
import okhttp3.OkHttpClient
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.privovan.trainer.lib.timelinemodel.data.models.Timeline as TimelineModel

@RunWith(RobolectricTestRunner::class)
class TimelineMediaSourceTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun `refreshes publish only changes and keep a known duration`() {
        val cacheDir = folder.newFolder("cache")
        // The third argument is the size the evictor keeps the cache within; the cache tests read
        // it back as availableSize.
        val evictor = SegmentEvictor(cacheDir, 0, 10_000_000, 0)
        val cache = SimpleCache(cacheDir, evictor, StandaloneDatabaseProvider(RuntimeEnvironment.getApplication()))
        val files = FileDataSource.Factory()
        // The cache and evictor are passed directly and also through the segmented content
        // provider, so every path shares one cache.
        val dataModel = PlayerDataModel(
            cache, evictor, SegmentedContentProviderImpl(cache, OkHttpDataSource.Factory(OkHttpClient())),
            files, files, files
        )
        val source = TimelineMediaSource(
            TimelineFull(TimelineModel(id = "tl")), DefaultLoadErrorHandlingPolicy(), dataModel, false
        )
        val published = mutableListOf<Pair<Long, Boolean>>()
        // Reads window 0 of each published timeline and records its duration and seekability, in
        // the order the caller receives them.
        source.prepareSource({ _: MediaSource, timeline: Timeline ->
            val window = timeline.getWindow(0, Timeline.Window())
            published.add(window.durationUs to window.isSeekable)
        }, null, PlayerId.UNSET)

        // The first refresh sets 30 s (in microseconds) and publishes. The identical second one
        // must publish nothing. The third, with an unset duration but seekable, keeps 30 s and
        // publishes only because seekability changed.
        source.onSourceInfoRefreshed(30_000_000, false)
        source.onSourceInfoRefreshed(30_000_000, false)
        source.onSourceInfoRefreshed(C.TIME_UNSET, true)

        assertEquals(
            listOf(C.TIME_UNSET to false, 30_000_000L to false, 30_000_000L to true),
            published
        )
        // SimpleCache allows one instance per folder; releasing it frees the folder.
        cache.release()
    }
}
