/*
 * Drives Mp4Extractor over the in-memory file from TestMp4, with a TimelineExtractorOutput that
 * passes one track type to a shared SampleQueue. Each test first reads the header, which builds
 * per-track sample tables and formats and prepares the output. The tests then query the
 * extractor's lookups: the sync-sample index for a time, byte position and timestamp by index, the
 * byte range for a time span, and the sync points around a time. Reading a clip checks that
 * samples move to timeline time and stop at the clip end.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer.mp4

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.MimeTypes
import androidx.media3.datasource.ByteArrayDataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.decoder.DecoderInputBuffer
import androidx.media3.exoplayer.FormatHolder
import androidx.media3.exoplayer.source.SampleQueue
import androidx.media3.exoplayer.upstream.DefaultAllocator
import androidx.media3.extractor.DefaultExtractorInput
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorInput
import androidx.media3.extractor.PositionHolder
import com.privovan.trainer.lib.data.timeline.exoplayer.TimelineExtractorOutput
import com.privovan.trainer.lib.timelinemodel.data.models.Timing
import com.privovan.trainer.lib.timelinemodel.time.TimeFraction
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Reads and seeks a small MP4 made in code ([TestMp4]). */
@RunWith(RobolectricTestRunner::class)
class Mp4ExtractorTest {

    /**
     * build() returns the file bytes and the offset of mdat's first sample; every expected offset
     * below is counted from it.
     */
    private val mp4 = TestMp4.build()
    private fun bytes(vararg values: Int) = TestMp4.bytes(*values)
    private fun box(type: String, vararg parts: ByteArray) = TestMp4.box(type, *parts)
    private val file = mp4.first
    private val mdatStart = mp4.second

    /**
     * The source is opened at position and the input is told that position, so input offsets match
     * absolute file offsets, as in the sample tables.
     */
    private fun inputAt(position: Long): ExtractorInput {
        val dataSource = ByteArrayDataSource(file)
        val length = dataSource.open(DataSpec.Builder().setUri(Uri.EMPTY).setPosition(position).build())
        return DefaultExtractorInput(dataSource, position, position + length)
    }

    /**
     * JUnit makes a new instance per test, so each test starts with an empty queue.
     */
    private val sampleQueue = SampleQueue.createWithoutDrm(DefaultAllocator(true, 1024))

    /** The extractor with its header read, sending the track of trackType to sampleQueue. */
    private fun preparedExtractor(trackType: Int = C.TRACK_TYPE_VIDEO): Pair<Mp4Extractor, TimelineExtractorOutput> {
        // Only the track of trackType goes to the queue; the other tracks are discarded, and the
        // text-track test relies on this.
        val output = TimelineExtractorOutput(sampleQueue, trackType)
        val extractor = Mp4Extractor()
        extractor.init(output)
        val input = inputAt(0)
        // The whole moov is in the input, so one call reads the header.
        assertEquals(Extractor.RESULT_CONTINUE, extractor.readHeader(input, PositionHolder()))
        assertTrue(output.isPrepared)
        return extractor to output
    }

    /**
     * Tenths of a second, the video timescale's unit: seconds(1.5) is 15/10.
     */
    private fun seconds(value: Double) = TimeFraction((value * 10).toLong(), 10)

    @Test
    fun `reading the header builds the sample tables and formats of both tracks`() {
        val (extractor, output) = preparedExtractor()

        // Tracks come in file order: audio (id 1), then video (id 2).
        val (audio, video) = extractor.tracks
        assertEquals(C.TRACK_TYPE_AUDIO, audio.track.type)
        assertEquals(MimeTypes.AUDIO_AAC, audio.track.format.sampleMimeType)
        assertEquals(44100, audio.track.format.sampleRate)
        assertEquals(2, audio.track.format.channelCount)
        // Two 4-byte audio samples in one chunk at mdatStart + 48, right after the six 8-byte
        // video samples.
        assertArrayEquals(longArrayOf(mdatStart + 48, mdatStart + 52), audio.sampleTable.offsets)

        assertEquals(3_000_000L, video.track.durationUs)
        assertEquals(4, video.track.nalUnitLengthFieldLength)
        val format = output.format
        assertEquals(MimeTypes.VIDEO_H264, format.sampleMimeType)
        assertEquals(320, format.width)
        assertEquals(240, format.height)
        val table = video.sampleTable
        // Offsets step by 8 because the two chunks, at mdatStart and mdatStart + 24, are
        // contiguous.
        assertEquals(10L, table.timescale)
        assertEquals(6, table.sampleCount)
        assertArrayEquals(LongArray(6) { mdatStart + 8L * it }, table.offsets)
        // Decode times 0, 5, …, 25 plus the composition offset of 10 give 10–35, that is 1.0 s to
        // 3.5 s.
        assertArrayEquals(longArrayOf(10, 15, 20, 25, 30, 35), table.timestamps)
        // 1 marks the sync samples, indices 1 and 4 (stss lists them one-based as 2 and 5).
        assertArrayEquals(intArrayOf(0, 1, 0, 0, 1, 0), table.flags)
        // 3 s comes from the video track's duration (30 at timescale 10), not from the movie
        // header's 3.5 s.
        assertEquals(3_000_000L, output.seekMap.durationUs)
    }

    @Test
    fun `an edit list's media time becomes the track's zero`() {
        // Gives the video track an edit list whose media time is 5.
        val edited = TestMp4.build(editMediaTime = 5).first
        val extractor = Mp4Extractor()
        extractor.init(TimelineExtractorOutput(sampleQueue, C.TRACK_TYPE_VIDEO))
        val dataSource = ByteArrayDataSource(edited)
        dataSource.open(DataSpec(Uri.EMPTY))
        extractor.readHeader(DefaultExtractorInput(dataSource, 0, edited.size.toLong()), PositionHolder())

        // Every timestamp moves down by 5: 10 becomes 5 and 35 becomes 30.
        assertArrayEquals(longArrayOf(5, 10, 15, 20, 25, 30), extractor.tracks[1].sampleTable.timestamps)
    }

    @Test
    fun `position index snaps to the sync sample at or before a time, else the one after`() {
        val (extractor, _) = preparedExtractor()

        // 2.0 s lies between the sync samples at 1.5 s (index 1) and 3.0 s, so index 1.
        assertEquals(1, extractor.getPositionIndex(seconds(2.0)))
        // An exact hit on a sync sample returns that sample.
        assertEquals(4, extractor.getPositionIndex(seconds(3.0)))
        // Before the first sync sample (1.0 s is not one), the later one is taken.
        assertEquals(1, extractor.getPositionIndex(seconds(1.2)))
        // Sample 4 starts 4 × 8 = 32 bytes into mdat, at 30/10 s.
        assertEquals(mdatStart + 32, extractor.getPositionAt(4))
        assertEquals(TimeFraction(30, 10), extractor.getTimestamp(4))
    }

    @Test
    fun `byte range runs from the earlier sync sample to the later one or the last sample`() {
        val (extractor, _) = preparedExtractor()

        // 1.2 s is before every sync sample, so the start moves forward to sample 1 (mdatStart +
        // 8). 2.2 s lies between sync samples, so the end is the next one, sample 4 (mdatStart +
        // 32).
        assertArrayEquals(longArrayOf(mdatStart + 8, mdatStart + 32), extractor.getByteRange(seconds(1.2), seconds(2.2)))
        // 1.6 s snaps back to sample 1. 3.2 s is after the last sync sample, so the range ends at
        // the start of the last sample, sample 5 (mdatStart + 40).
        assertArrayEquals(longArrayOf(mdatStart + 8, mdatStart + 40), extractor.getByteRange(seconds(1.6), seconds(3.2)))
    }

    @Test
    fun `helpers skip discarded tracks and fail or fall back when every track is discarded`() {
        // Asking for a text track leaves both tracks discarded, though the output is still
        // prepared.
        val (extractor, _) = preparedExtractor(C.TRACK_TYPE_TEXT)

        // With no usable track, index lookup gives -1, position 0 and time zero, while
        // getByteRange throws.
        assertEquals(-1, extractor.getPositionIndex(seconds(2.0)))
        assertEquals(0L, extractor.getPositionAt(0))
        assertEquals(TimeFraction.ZERO, extractor.getTimestamp(0))
        assertThrows(IllegalStateException::class.java) { extractor.getByteRange(seconds(1.0), seconds(2.0)) }
    }

    @Test
    fun `exact seek points bracket a time between sync samples`() {
        val (extractor, _) = preparedExtractor()

        // 2.0 s lies between the sync samples at 1.5 s (mdatStart + 8) and 3.0 s.
        val between = extractor.getExactSeekPoints(seconds(2.0))
        assertEquals(seconds(1.5), between.before.time)
        assertEquals(mdatStart + 8, between.before.position)
        assertEquals(seconds(3.0), between.after!!.time)
        // 3.0 s is the last sync sample, so there is nothing after it.
        assertNull(extractor.getExactSeekPoints(seconds(3.0)).after)
    }

    @Test
    fun `a clip reads its samples in timeline time and ends at the clip end`() {
        val (extractor, output) = preparedExtractor()
        // Puts the format in the queue ahead of the samples, so the first queue read below returns
        // it.
        output.setCurrentFormat()
        // Index 1 (1.5 s) at mdatStart + 8; seek tells the extractor it is at that byte and at
        // 1500000 µs.
        val index = extractor.getPositionIndex(seconds(1.5))
        val position = extractor.getPositionAt(index)
        extractor.seek(position, 1_500_000)
        // Media from 1.5 s to 3.0 s, placed at 10 s on the timeline.
        extractor.setCurrentClip(Timing(start = seconds(1.5), end = seconds(3.0), insertion = TimeFraction(10)))

        val input = inputAt(position)
        val holder = PositionHolder()
        var result: Int
        // Reads until the extractor returns something other than continue.
        do {
            result = extractor.read(input, holder)
        } while (result == Extractor.RESULT_CONTINUE)

        assertEquals(Mp4Extractor.RESULT_END_OF_CLIP, result)
        // Samples at 1.5, 2.0 and 2.5 s are written; the one at 3.0 s is the clip end and is not.
        // Times map as insertion + (media time − start): 1.5 s becomes 10 s and 2.5 s becomes 11
        // s.
        assertEquals(3, sampleQueue.writeIndex)
        assertEquals(10_000_000L, sampleQueue.firstTimestampUs)
        assertEquals(11_000_000L, sampleQueue.largestQueuedTimestampUs)

        // The first sample is a key frame whose NAL length became a start code.
        val formatHolder = FormatHolder()
        val buffer = DecoderInputBuffer(DecoderInputBuffer.BUFFER_REPLACEMENT_MODE_NORMAL)
        // This first read returns the format; the next returns the first sample.
        sampleQueue.read(formatHolder, buffer, 0, false)
        assertEquals(C.RESULT_BUFFER_READ, sampleQueue.read(formatHolder, buffer, 0, false))
        assertTrue(buffer.isKeyFrame)
        buffer.flip()
        // The sample's first eight bytes: TestMp4 stores them with a leading 0, 0, 0, 4, which is
        // replaced here, and the last byte is the sample index 1.
        val data = ByteArray(8).also { buffer.data!!.get(it) }
        assertArrayEquals(bytes(0, 0, 0, 1, 0x65, 0x88, 0x84, 1), data)
    }

    @Test
    fun `a large box before moov is skipped by a seek past it`() {
        // ftyp followed by a 300 KiB mdat and no moov.
        val ftyp = box("ftyp", "isom".toByteArray())
        val bigFile = ftyp + box("mdat", ByteArray(300 * 1024))
        val extractor = Mp4Extractor()
        extractor.init(TimelineExtractorOutput(sampleQueue, C.TRACK_TYPE_VIDEO))
        val dataSource = ByteArrayDataSource(bigFile)
        dataSource.open(DataSpec(Uri.EMPTY))
        val input = DefaultExtractorInput(dataSource, 0, bigFile.size.toLong())
        val holder = PositionHolder()

        // Rather than reading through mdat, readHeader asks for a seek to the byte after it, here
        // the end of the file.
        assertEquals(Extractor.RESULT_SEEK, extractor.readHeader(input, holder))
        assertEquals(bigFile.size.toLong(), holder.position)
    }
}
