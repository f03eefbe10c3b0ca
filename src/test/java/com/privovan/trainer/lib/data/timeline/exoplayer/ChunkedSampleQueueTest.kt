/*
 * Tests ChunkedSampleQueue, which wraps a Media3 SampleQueue. It records, for each timing id, the
 * write index where its samples start (sampleIndexByTiming) and, after finishTiming, where they
 * end (insertedIndexByTiming). discardFrom removes samples from an index on, drops the entries of
 * timings cut off, and reports whether anything was removed. The fixture sets these fields
 * directly and gives the queue an AAC format before any sample is written.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.exoplayer.source.SampleQueue
import androidx.media3.exoplayer.upstream.DefaultAllocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChunkedSampleQueueTest {

    private val queue = ChunkedSampleQueue().apply {
        sampleQueue = SampleQueue.createWithoutDrm(DefaultAllocator(true, 1024))
        sampleIndexByTiming = HashMap()
        insertedIndexByTiming = HashMap()
        sampleQueue.format(Format.Builder().setSampleMimeType(MimeTypes.AUDIO_AAC).build())
    }

    private fun writeSamples(timingId: String, count: Int) {
        // The start index is recorded before writing, so "a" starts at 0 and "b" at 2 in the first
        // test.
        queue.sampleIndexByTiming[timingId] = queue.sampleQueue.writeIndex
        repeat(count) {
            // One 1-byte sample at a time; its timestamp is computed before sampleMetadata commits
            // it, so sample i gets i ms.
            queue.sampleQueue.sampleData(ParsableByteArray(byteArrayOf(1)), 1)
            val timeUs = queue.sampleQueue.writeIndex * 1_000L
            // Every sample is a key frame of size 1 with no offset and no crypto data.
            queue.sampleQueue.sampleMetadata(timeUs, C.BUFFER_FLAG_KEY_FRAME, 1, 0, null)
        }
        queue.finishTiming(timingId)
    }

    @Test
    fun `discarding from a timing's start drops its samples and forgets later timings`() {
        writeSamples("a", 2)
        writeSamples("b", 3)
        // a spans indices 0 to 2 and b spans 2 to 5.
        assertEquals(mapOf("a" to 2, "b" to 5), queue.insertedIndexByTiming)

        // Discarding from b's start index, 2, removes b's three samples and b's entries in both
        // maps.
        assertTrue(queue.discardFrom(queue.sampleIndexByTiming.getValue("b")))

        assertEquals(2, queue.sampleQueue.writeIndex)
        assertEquals(mapOf("a" to 0), queue.sampleIndexByTiming)
        assertEquals(mapOf("a" to 2), queue.insertedIndexByTiming)
        // Nothing remains at index 2 or later, so there is nothing to remove.
        assertFalse(queue.discardFrom(2))
    }

    @Test
    fun `samples already read are never discarded`() {
        writeSamples("a", 3)
        // Moves the read position past the first two samples.
        queue.sampleQueue.skip(2)

        // Only sample 2 is unread, so it alone is removed and the call still reports a discard.
        assertTrue(queue.discardFrom(0))

        assertEquals(2, queue.sampleQueue.writeIndex)
        // Sample 1 has already been read, so nothing is removed.
        assertFalse(queue.discardFrom(1))
    }
}
