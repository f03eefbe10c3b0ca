/*
 * Builds a minimal MP4 as a byte array for the extractor tests. box writes a big-endian 4-byte
 * size, a 4-byte type and the concatenated parts, and full prefixes a zero version-and-flags int.
 * build assembles ftyp, then moov with an audio trak and a video trak, then mdat. The sample
 * offsets in moov depend on where mdat starts, so build first sizes a moov made with offset 0.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer.mp4

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * A small MP4 made here: an AAC track first, then an H.264 track of six 8-byte samples at
 * timescale 10 (delta 5, composition offset 10: 1.0 s to 3.5 s), sync samples 2 and 5 (1.5 s and
 * 3.0 s), stored in two chunks of three samples in mdat after moov.
 */
object TestMp4 {

    private val sps = byteArrayOf(0x67, 0x42, 0xC0.toByte(), 0x1E, 0xF4.toByte(), 0x0A, 0x0F, 0xC8.toByte())
    private val pps = byteArrayOf(0x68, 0xCE.toByte(), 0x3C, 0x80.toByte())

    /**
     * The size counts the 8-byte header, so a 4-byte body gives size 12. type must be four
     * single-byte characters, or the layout breaks.
     */
    fun box(type: String, vararg parts: ByteArray): ByteArray {
        val body = ByteArrayOutputStream().apply { parts.forEach { write(it) } }.toByteArray()
        return ByteBuffer.allocate(8 + body.size).putInt(8 + body.size).put(type.toByteArray()).put(body).array()
    }

    /**
     * Big-endian 32-bit ints back to back.
     */
    private fun ints(vararg values: Int): ByteArray =
        ByteBuffer.allocate(4 * values.size).apply { values.forEach { putInt(it) } }.array()

    fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    private fun full(type: String, vararg parts: ByteArray) = box(type, ints(0), *parts)

    /**
     * tkhd holds zero times, then the id and zero padding. An edts with one elst entry (track
     * duration, media time, rate) is added only when editMediaTime is given. mdhd holds the
     * timescale and duration. hdlr holds the handler type ("soun" or "vide") between zero fields.
     */
    private fun trak(
        id: Int, handler: String, timescale: Int, duration: Int, entry: ByteArray, stbl: Array<ByteArray>,
        editMediaTime: Int? = null
    ) =
        box(
            "trak",
            full("tkhd", ints(0, 0, id), ByteArray(72)),
            editMediaTime?.let { box("edts", full("elst", ints(1, duration, it, 0x00010000))) } ?: ByteArray(0),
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
        // Zero except data reference index 1 at 6, width 320 at 24 and height 240 at 26.
        val fields = ByteBuffer.allocate(78).apply {
            putShort(6, 1)
            putShort(24, 320)
            putShort(26, 240)
        }.array()
        return box("avc1", fields, avcC)
    }

    private fun audioEntry(): ByteArray {
        // Data reference index 1, 2 channels, 16-bit samples, and the sample rate in the upper 16
        // bits of the int at 24.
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

    /**
     * The whole file, and the byte offset of mdat's first sample; editMediaTime gives the video
     * track an edit list starting there.
     */
    fun build(editMediaTime: Int? = null): Pair<ByteArray, Long> {
        val ftyp = box("ftyp", "isom".toByteArray(), ints(0), "isom".toByteArray())
        // A local function of mdatStart, because the chunk offsets depend on it while the box
        // sizes do not. Audio: two samples of duration 1024, two per chunk, each 4 bytes, in one
        // chunk at mdatStart + 48. Video: six samples of delta 5 with composition offset 10, sync
        // samples 2 and 5, three per chunk, each 8 bytes, in chunks at mdatStart and mdatStart +
        // 24.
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
                ),
                editMediaTime
            )
        )
        // ftyp size plus moov size plus mdat's 8-byte header gives the first sample byte.
        val mdatStart = ftyp.size + moov(0).size + 8
        val samples = ByteArrayOutputStream()
        // Six 8-byte video samples, each ending in its index.
        repeat(6) { samples.write(bytes(0, 0, 0, 4, 0x65, 0x88, 0x84, it)) }
        // Then two 4-byte audio samples, starting 48 bytes into the payload.
        repeat(2) { samples.write(bytes(0x21, 0x10, 0x04, it)) }
        // mdat comes after moov, so a reader meets every table before any sample.
        val file = ftyp + moov(mdatStart) + box("mdat", samples.toByteArray())
        return file to mdatStart.toLong()
    }
}
