/*
 * Checks the cache evictor's least-recently-used eviction, its added and removed byte counters,
 * and its available-size rule on a media3 SimpleCache. Each test opens caches over one temporary
 * folder and sets that folder's free disk space through ShadowStatFs. The tests then write spans
 * and compare what is left on disk with the evictor's counters. Judged by the tests, the
 * constructor takes the folder, a minimum size, a maximum size and a reserve.
 */
package app.cache.extensions

import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.SimpleCache
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class SegmentEvictorTest {

    private lateinit var dir: File
    /**
     * Every cache opened by a test is kept here so tearDown can release it before the folder is
     * deleted.
     */
    private val caches = mutableListOf<SimpleCache>()

    @Before
    fun setUp() {
        dir = Files.createTempDirectory("exo_cache").toFile()
    }

    @After
    fun tearDown() {
        caches.forEach { it.release() }
        dir.deleteRecursively()
    }

    /** Free space of the cache folder's disk, in ShadowStatFs blocks of 4096 bytes. */
    private fun freeBlocks(blocks: Int) {
        // Total, free and available block counts are set to the same value, so the free space is
        // blocks times 4096 bytes.
        ShadowStatFs.registerStats(dir, blocks, blocks, blocks)
    }

    private fun openCache(evictor: SegmentEvictor) =
        SimpleCache(dir, evictor, StandaloneDatabaseProvider(RuntimeEnvironment.getApplication()))
            .also { caches += it }

    /**
     * Writes one span of length zero bytes. It locks the hole span, writes and commits the file,
     * then releases the lock, so the cache and its evictor see a committed span.
     */
    private fun SimpleCache.write(key: String, length: Long) {
        val hole = startReadWrite(key, 0, length)
        val file = startFile(key, 0, length)
        file.writeBytes(ByteArray(length.toInt()))
        commitFile(file, length)
        releaseHoleSpan(hole)
        // Spans are ordered by their last touch time in milliseconds.
        Thread.sleep(5)
    }

    @Test
    fun `a full cache evicts the least recently used span first, and a read counts as use`() {
        freeBlocks(1000)
        // A 30-byte maximum with no minimum and no reserve holds three 10-byte spans, so a fourth
        // forces one eviction.
        val evictor = SegmentEvictor(dir, 0, 30, 0)
        val cache = openCache(evictor)

        cache.write("a", 10)
        cache.write("b", 10)
        cache.write("c", 10)
        // Reading "a" refreshes its last-touch time, so "b" becomes the oldest span and is the one
        // evicted when "d" pushes the total to 40.
        cache.startReadWrite("a", 0, 10)
        Thread.sleep(5)
        cache.write("d", 10)

        assertEquals(setOf("a", "c", "d"), cache.keys.filter { cache.getCachedSpans(it).isNotEmpty() }.toSet())
        assertEquals(30L, cache.cacheSpace)
        // totalAdded counts all 40 bytes written, and totalRemoved counts the 10 bytes of "b".
        assertEquals(40L, evictor.totalAdded)
        assertEquals(10L, evictor.totalRemoved)
    }

    @Test
    fun `spans already on disk when the cache opens are not counted as added`() {
        freeBlocks(1000)
        openCache(SegmentEvictor(dir, 0, 100, 0)).apply {
            write("a", 10)
            write("b", 10)
            // A cache folder can be open by only one SimpleCache at a time, so this one is
            // released before the folder is reopened.
            release()
        }
        // It is already released, so it is removed from the list and tearDown does not release it
        // again.
        caches.clear()

        val evictor = SegmentEvictor(dir, 0, 100, 0)
        val cache = openCache(evictor)
        assertEquals(20L, cache.cacheSpace)
        assertEquals(0L, evictor.totalAdded)

        cache.write("c", 10)
        assertEquals(10L, evictor.totalAdded)
    }

    @Test
    fun `the available size is the free disk space less the reserve, within the minimum and maximum`() {
        freeBlocks(1) // 4096 bytes free

        // 4096 − 1000 = 3096 lies between 100 and 1,000,000. Below, a 2000 maximum caps the 3096,
        // and a 10,000 reserve gives a negative value that is raised to the 100 minimum.
        assertEquals(4096L - 1000, SegmentEvictor(dir, 100, 1_000_000, 1000).availableSize)
        assertEquals(2000L, SegmentEvictor(dir, 100, 2000, 1000).availableSize)
        assertEquals(100L, SegmentEvictor(dir, 100, 1_000_000, 10_000).availableSize)
    }

    @Test
    fun `the cache's own bytes count as available, since evicting them frees them`() {
        freeBlocks(1) // 4096 bytes free
        val evictor = SegmentEvictor(dir, 0, 1_000_000, 4000)
        val cache = openCache(evictor)

        cache.write("a", 50)

        // Free space less the reserve is 4096 − 4000 = 96, and the 50 bytes the cache holds are
        // added because evicting them would free them.
        assertEquals(96L + 50, evictor.availableSize)
        assertEquals(50L, cache.cacheSpace)
    }
}
