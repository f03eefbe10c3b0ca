/*
 * Reads a generated MP4 from a temporary file through ExtractionGroup into a SampleQueue and
 * checks how a timing maps file time to timeline time. The group is first read from byte 0 until
 * its extractor is prepared. ensureSeek then puts into positionHolder the byte where reading
 * should resume for the timing. Reading from there ends with RESULT_END_OF_CLIP, after which the
 * samples' timestamps and count are checked.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer

import androidx.media3.datasource.FileDataSource
import androidx.media3.exoplayer.source.SampleQueue
import androidx.media3.exoplayer.upstream.DefaultAllocator
import androidx.media3.extractor.Extractor
import com.privovan.trainer.lib.data.timeline.exoplayer.mp4.Mp4Extractor
import com.privovan.trainer.lib.data.timeline.exoplayer.mp4.TestMp4
import com.privovan.trainer.lib.timelinemodel.data.models.Media
import com.privovan.trainer.lib.timelinemodel.data.models.Timing
import com.privovan.trainer.lib.timelinemodel.time.TimeFraction
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExtractionGroupTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun `a clip starting after its sync sample is shifted back to it and read in timeline time`() {
        // build returns the clip bytes and the offset where its mdat box begins.
        val (bytes, mdatStart) = TestMp4.build()
        val file = folder.newFile("clip.mp4").apply { writeBytes(bytes) }
        val sampleQueue = SampleQueue.createWithoutDrm(DefaultAllocator(true, 1024))
        val media = Media("m1", file.path, "http://localhost/unused.mp4", false)
        val group = ExtractionGroup(media, sampleQueue, TimelineMediaPeriod.TRACK_VIDEO, FileDataSource())

        // Reading starts at the file's first byte so the extractor can parse the file's header
        // first.
        group.justSeek(0)
        while (!group.isExtractorPrepared) {
            // Each read may move positionHolder to the byte the extractor wants next.
            group.read(group.positionHolder)
        }
        // The clip asks for 2.0 s to 3.0 s of the file at timeline 10 s; the sync sample is at 1.5 s.
        val timing = Timing(
            timingId = "t1", mediaId = "m1",
            start = TimeFraction(2), end = TimeFraction(3), insertion = TimeFraction(10)
        )
        group.ensureSeek(Timing.FilePosition(0, timing, TimeFraction(10)))
        // The resume point is the first byte after the 8-byte mdat box header.
        assertEquals(mdatStart + 8, group.positionHolder.position)

        // Restarts the data source at that byte before reading samples.
        group.justSeek(group.positionHolder.position)
        var result: Int
        do {
            // Continues while the extractor asks for more; any other result ends the loop.
            result = group.read(group.positionHolder)
        } while (result == Extractor.RESULT_CONTINUE)

        // Moved back by 0.5 s with its length kept: 1.5 s to 2.5 s, so 1.5 s and 2.0 s are read.
        assertEquals(Mp4Extractor.RESULT_END_OF_CLIP, result)
        assertEquals(2, sampleQueue.writeIndex)
        // Timeline time is insertion plus the offset from the shifted start: 10 + (1.5 - 1.5) =
        // 10.0 s, and for the second sample 10 + (2.0 - 1.5) = 10.5 s.
        assertEquals(10_000_000L, sampleQueue.firstTimestampUs)
        assertEquals(10_500_000L, sampleQueue.largestQueuedTimestampUs)
        // The format seen on the extractor's output carries the clip's width.
        assertEquals(320, group.extractorOutput.format.width)
        // Closes the group once reading is done.
        group.close()
    }
}
