/*
 * Tests the data source made by TonalDataSourceFactory from a cache factory and a fallback
 * factory. When opening through the cache throws a CacheException, the error still reaches the
 * caller and the factory's isFirstSwitchCallback turns false. The next open on the same source
 * goes to the fallback without touching the cache again. Any other IOException leaves the flag
 * true.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer.datasource.network

import android.net.Uri
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.cache.Cache.CacheException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class TonalDataSourceTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Counts opens on the broken cache, so the test can show that the second open skipped it.
     */
    private var cacheOpens = 0

    /** A cache whose reads fail, as a corrupt or removed cache folder makes them. */
    private val brokenCache = DataSource.Factory {
        // Delegates everything to a FileDataSource and overrides only open, which always fails.
        object : DataSource by FileDataSource() {
            override fun open(dataSpec: DataSpec): Long {
                cacheOpens++
                throw CacheException("cache folder gone")
            }
        }
    }

    @Test
    fun `after a cache error the source reads from the fallback, and the factory records the switch`() {
        val file = folder.newFile("media.mp4").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val factory = TonalDataSourceFactory(brokenCache, FileDataSource.Factory())
        val spec = DataSpec(Uri.fromFile(file))
        val source = factory.createDataSource()

        // The first open fails even though a fallback exists: the caller sees the CacheException
        // and has to open again.
        try {
            source.open(spec)
            fail()
        } catch (e: CacheException) {
            assertFalse(factory.isFirstSwitchCallback)
        }
        // The retry opens the file through the fallback, returning its length of 3 and then its
        // bytes.
        assertEquals(3L, source.open(spec))
        val buffer = ByteArray(3)
        assertEquals(3, source.read(buffer, 0, 3))
        assertEquals(listOf<Byte>(1, 2, 3), buffer.toList())
        source.close()
        // The cache was opened once only: after the switch it stays out of use.
        assertEquals(1, cacheOpens)
    }

    @Test
    fun `other errors keep the cache in use`() {
        // Both sides read plain files, so the missing file raises an ordinary IOException, not a
        // CacheException.
        val factory = TonalDataSourceFactory(FileDataSource.Factory(), FileDataSource.Factory())
        val source = factory.createDataSource()
        try {
            source.open(DataSpec(Uri.fromFile(folder.root.resolve("missing.mp4"))))
            fail()
        } catch (e: IOException) {
            assertTrue(factory.isFirstSwitchCallback)
        }
    }
}
