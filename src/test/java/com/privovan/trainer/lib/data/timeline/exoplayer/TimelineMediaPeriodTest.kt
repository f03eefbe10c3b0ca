/*
 * Prepares a TimelineMediaPeriod over a one-clip, video-only timeline whose media is a temporary
 * file. It then checks the track groups and the duration and seekable refresh the period reports.
 * The PlayerDataModel gets a SimpleCache and SegmentEvictor in a temporary folder, a segmented
 * content provider backed by OkHttp, and the same file data source factory in its other three
 * slots. prepare completes asynchronously, so the test pumps the main looper until onPrepared. It
 * then releases the period and idles so its posted work runs. The cache is released after the
 * test.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer

import android.os.Looper
import androidx.media3.common.MimeTypes
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.source.MediaPeriod
import androidx.media3.exoplayer.upstream.DefaultAllocator
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.datasource.okhttp.OkHttpDataSource
import okhttp3.OkHttpClient
import org.robolectric.RuntimeEnvironment
import app.cache.extensions.SegmentEvictor
import com.privovan.trainer.lib.data.timeline.exoplayer.datasource.segment.SegmentedContentProviderImpl
import com.privovan.trainer.lib.data.timeline.exoplayer.mp4.TestMp4
import com.privovan.trainer.lib.data.timeline.model.PlayerDataModel
import com.privovan.trainer.lib.timelinemodel.data.models.Media
import com.privovan.trainer.lib.timelinemodel.data.models.Section
import com.privovan.trainer.lib.timelinemodel.data.models.Timeline
import com.privovan.trainer.lib.timelinemodel.data.models.TimelineFull
import com.privovan.trainer.lib.timelinemodel.data.models.Timing
import com.privovan.trainer.lib.timelinemodel.data.models.TimingList
import com.privovan.trainer.lib.timelinemodel.time.TimeFraction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TimelineMediaPeriodTest {

    @get:Rule
    val folder = TemporaryFolder()

    private var cache: SimpleCache? = null

    @After
    fun releaseCache() {
        cache?.release()
    }

    @Test
    fun `preparing a silent video timeline reads the clip's format and reports the timeline`() {
        val file = folder.newFile("clip.mp4").apply { writeBytes(TestMp4.build().first) }
        val media = Media("m1", file.path, "http://localhost/unused.mp4", false)
        // The only timing plays 1.5 s to 3 s of the file with no insertion given; the only section
        // runs from 0 to 1.5 s.
        val timeline = TimelineFull(
            timeline = Timeline(id = "tl"),
            videoTimings = TimingList(
                listOf(Timing(timingId = "v1", mediaId = "m1", start = TimeFraction(3, 2), end = TimeFraction(3)))
            ),
            sections = listOf(Section(start = TimeFraction.ZERO, end = TimeFraction(3, 2))),
            mediaIds = listOf("m1"),
            medias = listOf(media)
        )
        val cacheDir = folder.newFolder("cache")
        val simpleCache = SimpleCache(
            cacheDir, SegmentEvictor(cacheDir, 0, 10_000_000, 0),
            StandaloneDatabaseProvider(RuntimeEnvironment.getApplication())
        ).also { cache = it }
        val dataSourceFactory = FileDataSource.Factory()
        val dataModel = PlayerDataModel(
            simpleCache, SegmentEvictor(cacheDir, 0, 10_000_000, 0),
            SegmentedContentProviderImpl(simpleCache, OkHttpDataSource.Factory(OkHttpClient())),
            dataSourceFactory, dataSourceFactory, dataSourceFactory
        )
        val refreshes = mutableListOf<Pair<Long, Boolean>>()
        val period = TimelineMediaPeriod(
            timeline, DefaultLoadErrorHandlingPolicy(),
            { durationUs, seekable -> refreshes.add(durationUs to seekable) },
            DefaultAllocator(true, 1024), dataModel, true
        )
        var prepared = false
        period.prepare(object : MediaPeriod.Callback {
            override fun onPrepared(mediaPeriod: MediaPeriod) {
                prepared = true
            }

            // Loading requests are ignored; the test only waits for preparation.
            override fun onContinueLoadingRequested(source: MediaPeriod) {}
        }, 0)

        // A 10 s wall-clock limit; the sleep lets loading threads progress between looper passes.
        val deadline = System.currentTimeMillis() + 10_000
        while (!prepared && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertTrue(prepared)
        // A single group, because the timeline has video timings only.
        assertEquals(1, period.trackGroups.length)
        val format = period.trackGroups[0].getFormat(0)
        assertEquals(MimeTypes.VIDEO_H264, format.sampleMimeType)
        assertEquals(320, format.width)
        // Exactly one refresh of 1.5 s, which matches both the clip's length (3 - 1.5 s) and the
        // section's end, marked seekable.
        assertEquals(listOf(1_500_000L to true), refreshes)
        period.release()
        // Runs the work release posts to the main looper before @After releases the cache.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
