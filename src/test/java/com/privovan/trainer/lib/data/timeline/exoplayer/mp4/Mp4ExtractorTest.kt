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
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * A small MP4 made here: an AAC track first, then an H.264 track of six 8-byte samples at
 * timescale 10 (delta 5, composition offset 10: 1.0 s to 3.5 s), sync samples 2 and 5 (1.5 s and
 * 3.0 s), stored in two chunks of three samples in mdat after moov.
 */
@RunWith(RobolectricTestRunner::class)
class Mp4ExtractorTest {

    private val sps = byteArrayOf(0x67, 0x42, 0xC0.toByte(), 0x1E, 0xF4.toByte(), 0x0A, 0x0F, 0xC8.toByte())
    private val pps = byteArrayOf(0x68, 0xCE.toByte(), 0x3C, 0x80.toByte())

    private fun box(type: String, vararg parts: ByteArray): ByteArray {
        val body = ByteArrayOutputStream().apply { parts.forEach { write(it) } }.toByteArray()
        return ByteBuffer.allocate(8 + body.size).putInt(8 + body.size).put(type.toByteArray()).put(body).array()
    }

    private fun ints(vararg values: Int): ByteArray =
        ByteBuffer.allocate(4 * values.size).apply { values.forEach { putInt(it) } }.array()

    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    private fun full(type: String, vararg parts: ByteArray) = box(type, ints(0), *parts)

    private fun trak(id: Int, handler: String, timescale: Int, duration: Int, entry: ByteArray, stbl: Array<ByteArray>) =
        box(
            "trak",
            full("tkhd", ints(0, 0, id), ByteArray(72)),
            box(
                "mdia",
                full("mdhd", ints(0, 0, timescale, duration), ByteArray(4)),
                full("hdlr", ints(0), handler.toByteArray(), ByteArray(13)),
                box("minf", box("stbl", full("stsd", ints(1), entry), *stbl))
            )
        )

    private fun videoEntry(): ByteArray {
        val avcC = box(
            "avcC",
            bytes(1, 0x42, 0xC0, 0x1E, 0xFF, 0xE1, 0, sps.size), sps,
            bytes(1, 0, pps.size), pps
        )
        val fields = ByteBuffer.allocate(78).apply {
            putShort(6, 1)
            putShort(24, 320)
            putShort(26, 240)
        }.array()
        return box("avc1", fields, avcC)
    }

    private fun audioEntry(): ByteArray {
        val fields = ByteBuffer.allocate(28).apply {
            putShort(6, 1)
            putShort(16, 2)
            putShort(18, 16)
            putInt(24, 44100 shl 16)
        }.array()
        val esds = full(
            "esds",
            bytes(0x03, 25, 0, 1, 0),
            bytes(0x04, 17, 0x40, 0x15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
            bytes(0x05, 2, 0x12, 0x10),
            bytes(0x06, 1, 0x02)
        )
        return box("mp4a", fields, esds)
    }

    /** The whole file, and the byte offset of mdat's first sample. */
    private fun buildMp4(): Pair<ByteArray, Long> {
        val ftyp = box("ftyp", "isom".toByteArray(), ints(0), "isom".toByteArray())
        fun moov(mdatStart: Int) = box(
            "moov",
            full("mvhd", ints(0, 0, 1000, 3500), ByteArray(80)),
            trak(
                1, "soun", 44100, 2048, audioEntry(),
                arrayOf(
                    full("stts", ints(1, 2, 1024)),
                    full("stsc", ints(1, 1, 2, 1)),
                    full("stsz", ints(0, 2, 4, 4)),
                    full("stco", ints(1, mdatStart + 48))
                )
            ),
            trak(
                2, "vide", 10, 30, videoEntry(),
                arrayOf(
                    full("stts", ints(1, 6, 5)),
                    full("ctts", ints(1, 6, 10)),
                    full("stss", ints(2, 2, 5)),
                    full("stsc", ints(1, 1, 3, 1)),
                    full("stsz", ints(0, 6, 8, 8, 8, 8, 8, 8)),
                    full("stco", ints(2, mdatStart, mdatStart + 24))
                )
            )
        )
        val mdatStart = ftyp.size + moov(0).size + 8
        val samples = ByteArrayOutputStream()
        repeat(6) { samples.write(bytes(0, 0, 0, 4, 0x65, 0x88, 0x84, it)) }
        repeat(2) { samples.write(bytes(0x21, 0x10, 0x04, it)) }
        val file = ftyp + moov(mdatStart) + box("mdat", samples.toByteArray())
        return file to mdatStart.toLong()
    }

    private val mp4 = buildMp4()
    private val file = mp4.first
    private val mdatStart = mp4.second

    private fun inputAt(position: Long): ExtractorInput {
        val dataSource = ByteArrayDataSource(file)
        val length = dataSource.open(DataSpec.Builder().setUri(Uri.EMPTY).setPosition(position).build())
        return DefaultExtractorInput(dataSource, position, position + length)
    }

    private val sampleQueue = SampleQueue.createWithoutDrm(DefaultAllocator(true, 1024))

    /** The extractor with its header read, sending the track of trackType to sampleQueue. */
    private fun preparedExtractor(trackType: Int = C.TRACK_TYPE_VIDEO): Pair<Mp4Extractor, TimelineExtractorOutput> {
        val output = TimelineExtractorOutput(sampleQueue, trackType)
        val extractor = Mp4Extractor()
        extractor.init(output)
        val input = inputAt(0)
        assertEquals(Extractor.RESULT_CONTINUE, extractor.readHeader(input, PositionHolder()))
        assertTrue(output.isPrepared)
        return extractor to output
    }

    private fun seconds(value: Double) = TimeFraction((value * 10).toLong(), 10)

    @Test
    fun `reading the header builds the sample tables and formats of both tracks`() {
        val (extractor, output) = preparedExtractor()

        val (audio, video) = extractor.tracks
        assertEquals(C.TRACK_TYPE_AUDIO, audio.track.type)
        assertEquals(MimeTypes.AUDIO_AAC, audio.track.format.sampleMimeType)
        assertEquals(44100, audio.track.format.sampleRate)
        assertEquals(2, audio.track.format.channelCount)
        assertArrayEquals(longArrayOf(mdatStart + 48, mdatStart + 52), audio.sampleTable.offsets)

        assertEquals(3_000_000L, video.track.durationUs)
        assertEquals(4, video.track.nalUnitLengthFieldLength)
        val format = output.format
        assertEquals(MimeTypes.VIDEO_H264, format.sampleMimeType)
        assertEquals(320, format.width)
        assertEquals(240, format.height)
        val table = video.sampleTable
        assertEquals(10L, table.timescale)
        assertEquals(6, table.sampleCount)
        assertArrayEquals(LongArray(6) { mdatStart + 8L * it }, table.offsets)
        assertArrayEquals(longArrayOf(10, 15, 20, 25, 30, 35), table.timestamps)
        assertArrayEquals(intArrayOf(0, 1, 0, 0, 1, 0), table.flags)
        assertEquals(3_000_000L, output.seekMap.durationUs)
    }

    @Test
    fun `position index snaps to the sync sample at or before a time, else the one after`() {
        val (extractor, _) = preparedExtractor()

        assertEquals(1, extractor.getPositionIndex(seconds(2.0)))
        assertEquals(4, extractor.getPositionIndex(seconds(3.0)))
        // Before the first sync sample (1.0 s is not one), the later one is taken.
        assertEquals(1, extractor.getPositionIndex(seconds(1.2)))
        assertEquals(mdatStart + 32, extractor.getPositionAt(4))
        assertEquals(TimeFraction(30, 10), extractor.getTimestamp(4))
    }

    @Test
    fun `byte range runs from the earlier sync sample to the later one or the last sample`() {
        val (extractor, _) = preparedExtractor()

        assertArrayEquals(longArrayOf(mdatStart + 8, mdatStart + 32), extractor.getByteRange(seconds(1.2), seconds(2.2)))
        assertArrayEquals(longArrayOf(mdatStart + 8, mdatStart + 40), extractor.getByteRange(seconds(1.6), seconds(3.2)))
    }

    @Test
    fun `helpers skip discarded tracks and fail or fall back when every track is discarded`() {
        val (extractor, _) = preparedExtractor(C.TRACK_TYPE_TEXT)

        assertEquals(-1, extractor.getPositionIndex(seconds(2.0)))
        assertEquals(0L, extractor.getPositionAt(0))
        assertEquals(TimeFraction.ZERO, extractor.getTimestamp(0))
        assertThrows(IllegalStateException::class.java) { extractor.getByteRange(seconds(1.0), seconds(2.0)) }
    }

    @Test
    fun `exact seek points bracket a time between sync samples`() {
        val (extractor, _) = preparedExtractor()

        val between = extractor.getExactSeekPoints(seconds(2.0))
        assertEquals(seconds(1.5), between.before.time)
        assertEquals(mdatStart + 8, between.before.position)
        assertEquals(seconds(3.0), between.after!!.time)
        assertNull(extractor.getExactSeekPoints(seconds(3.0)).after)
    }

    @Test
    fun `a clip reads its samples in timeline time and ends at the clip end`() {
        val (extractor, output) = preparedExtractor()
        output.setCurrentFormat()
        val index = extractor.getPositionIndex(seconds(1.5))
        val position = extractor.getPositionAt(index)
        extractor.seek(position, 1_500_000)
        extractor.setCurrentClip(Timing(start = seconds(1.5), end = seconds(3.0), insertion = TimeFraction(10)))

        val input = inputAt(position)
        val holder = PositionHolder()
        var result: Int
        do {
            result = extractor.read(input, holder)
        } while (result == Extractor.RESULT_CONTINUE)

        assertEquals(Mp4Extractor.RESULT_END_OF_CLIP, result)
        assertEquals(3, sampleQueue.writeIndex)
        assertEquals(10_000_000L, sampleQueue.firstTimestampUs)
        assertEquals(11_000_000L, sampleQueue.largestQueuedTimestampUs)

        // The first sample is a key frame whose NAL length became a start code.
        val formatHolder = FormatHolder()
        val buffer = DecoderInputBuffer(DecoderInputBuffer.BUFFER_REPLACEMENT_MODE_NORMAL)
        sampleQueue.read(formatHolder, buffer, 0, false)
        assertEquals(C.RESULT_BUFFER_READ, sampleQueue.read(formatHolder, buffer, 0, false))
        assertTrue(buffer.isKeyFrame)
        buffer.flip()
        val data = ByteArray(8).also { buffer.data!!.get(it) }
        assertArrayEquals(bytes(0, 0, 0, 1, 0x65, 0x88, 0x84, 1), data)
    }

    @Test
    fun `a large box before moov is skipped by a seek past it`() {
        val ftyp = box("ftyp", "isom".toByteArray())
        val bigFile = ftyp + box("mdat", ByteArray(300 * 1024))
        val extractor = Mp4Extractor()
        extractor.init(TimelineExtractorOutput(sampleQueue, C.TRACK_TYPE_VIDEO))
        val dataSource = ByteArrayDataSource(bigFile)
        dataSource.open(DataSpec(Uri.EMPTY))
        val input = DefaultExtractorInput(dataSource, 0, bigFile.size.toLong())
        val holder = PositionHolder()

        assertEquals(Extractor.RESULT_SEEK, extractor.readHeader(input, holder))
        assertEquals(bigFile.size.toLong(), holder.position)
    }
}
