/*
 * Exercises extension functions on SimpleCache (getCachedBytes, isFullyCached, remove,
 * removeMedia, clearCache) and SegmentEvictor's least-recently-used eviction and byte counters.
 * Each test builds one cache in the temporary folder, with an evictor whose desired size is the
 * only argument varied. The write helper stores a span by locking a range, writing and committing
 * a file, then unlocking. setLength records the content length that the byte counts depend on.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer.datasource.network.cache

import app.cache.extensions.SegmentEvictor
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.ContentMetadata
import androidx.media3.datasource.cache.ContentMetadataMutations
import androidx.media3.datasource.cache.SimpleCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class CacheExtensionsTest {

    @get:Rule
    val folder = TemporaryFolder()

    /** The evictor reads the disk's free space through StatFs: plenty of it. */
    @Before
    fun freeSpace() = ShadowStatFs.registerStats(folder.root, 1 shl 20, 1 shl 20, 1 shl 20)

    /**
     * Each test makes a single cache, since SimpleCache allows one instance per folder.
     */
    private fun cache(evictor: SegmentEvictor) =
        SimpleCache(folder.root, evictor, StandaloneDatabaseProvider(RuntimeEnvironment.getApplication()))

    private fun evictor(desired: Long) = SegmentEvictor(folder.root, 0, desired, 0)

    private fun SimpleCache.write(key: String, position: Long, length: Int) {
        // startReadWrite locks the range against other writers. The lock is released only after
        // commitFile, so the span is in the index before the range is free again.
        val hole = startReadWrite(key, position, length.toLong())
        // commitFile with the exact length adds the written file as a span of that many bytes.
        val file = startFile(key, position, length.toLong())
        file.writeBytes(ByteArray(length) { 7 })
        commitFile(file, length.toLong())
        releaseHoleSpan(hole)
    }

    /**
     * The length is stored as content metadata; without it no byte counts as cached, as key n
     * below shows.
     */
    private fun SimpleCache.setLength(key: String, length: Long) =
        applyContentMetadataMutations(key, ContentMetadataMutations.setContentLength(ContentMetadataMutations(), length))

    @Test
    fun `cached bytes count overlapping spans once and a full media is recognised`() {
        val cache = cache(evictor(Long.MAX_VALUE))
        cache.setLength("m", 300)
        // Spans 0–100 and 200–250 give 150 of 300 bytes.
        cache.write("m", 0, 100)
        cache.write("m", 200, 50)
        assertEquals(150L, cache.getCachedBytes("m"))
        assertFalse(cache.isFullyCached("m"))
        // Filling 100–200 and 250–300 completes all 300 bytes, so the media counts as fully
        // cached.
        cache.write("m", 100, 100)
        cache.write("m", 250, 50)
        assertEquals(300L, cache.getCachedBytes("m"))
        assertTrue(cache.isFullyCached("m"))
        // Without a known length nothing counts as cached.
        cache.write("n", 0, 10)
        assertEquals(0L, cache.getCachedBytes("n"))
        assertFalse(cache.isFullyCached("n"))
    }

    @Test
    fun `remove stops at the limit, removeMedia also forgets the length, clearCache empties it`() {
        val cache = cache(evictor(Long.MAX_VALUE))
        cache.setLength("m", 300)
        // Three 100-byte spans at 0, 100 and 200.
        repeat(3) { cache.write("m", it * 100L, 100) }
        // One span is left, so two were taken: 200 bytes is the first total that reaches the limit
        // of 150.
        assertTrue(cache.remove("m", 150))
        assertEquals(1, cache.getCachedSpans("m").size)
        // A key with nothing cached returns false.
        assertFalse(cache.remove("none"))

        // Removing the media drops its spans and its stored length, which then reads back as -1.
        cache.removeMedia("m")
        assertTrue(cache.getCachedSpans("m").isEmpty())
        assertEquals(-1L, ContentMetadata.getContentLength(cache.getContentMetadata("m")))

        cache.write("a", 0, 10)
        cache.write("b", 0, 10)
        // clearCache removes every key: space drops to 0, and no span files (.exo) remain on disk.
        cache.clearCache()
        assertEquals(0L, cache.cacheSpace)
        assertEquals(0, folder.root.listFiles()!!.count { it.name.endsWith(".exo") })
    }

    @Test
    fun `the evictor removes the least recently used spans past its size and counts the bytes`() {
        // With a desired size of 250, two 100-byte spans fit and a third reaches 300, so one span
        // must go.
        val evictor = evictor(250)
        val cache = cache(evictor)
        cache.write("a", 0, 100)
        cache.write("b", 0, 100)
        // Reading a again makes b the least recently used.
        Thread.sleep(2)
        // Reading touches a and finds it cached rather than a hole.
        assertTrue(cache.startReadWrite("a", 0, 100).isCached)
        cache.write("c", 0, 100)

        // b, now the least recently used, was evicted.
        assertEquals(setOf("a", "c"), cache.keys)
        assertEquals(200L, cache.cacheSpace)
        // The evictor counts every byte added (300) and removed (100) since it was made;
        // availableSize reports its desired size.
        assertEquals(300L, evictor.totalAdded)
        assertEquals(100L, evictor.totalRemoved)
        assertEquals(250L, evictor.availableSize)
    }
}
