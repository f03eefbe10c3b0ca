/*
 * Runs data sources from SegmentedContentDataSourceFactory against a MockWebServer and a real
 * SimpleCache. The provider reads a 600 KiB media with range requests and stores it under the
 * DataSpec key, in segments of at most 256 KiB. A later read of the same key is served from the
 * cache without new requests, and fetch on the provider's entry reports how much the cache can
 * give from a position. A 404 reaches the reader as InvalidResponseCodeException.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer.datasource.segment

import android.net.Uri
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.datasource.okhttp.OkHttpDataSource
import app.cache.extensions.SegmentEvictor
import com.privovan.trainer.lib.data.timeline.exoplayer.datasource.network.cache.getCachedBytes
import com.privovan.trainer.lib.data.timeline.exoplayer.datasource.network.cache.isFullyCached
import java.io.ByteArrayOutputStream
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class SegmentedContentTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * 600 KiB of a repeating 0–250 byte pattern, so any shifted or misplaced range shows up in the
     * comparison.
     */
    private val media = ByteArray(600 * 1024) { (it % 251).toByte() }

    /** Serves the media with byte ranges, as the media server does; other paths are not found. */
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (request.path != "/v6/media/m-1/download") return MockResponse().setResponseCode(404)
                // Parses "bytes=start-end" or "bytes=start-". The end is inclusive, so one is
                // added, and an open end runs to the media size. Example: "bytes=262144-524287"
                // returns 262144 bytes.
                val range = request.getHeader("Range")?.removePrefix("bytes=")?.split("-")
                val start = range?.get(0)?.toInt() ?: 0
                val end = range?.get(1)?.takeIf { it.isNotEmpty() }?.toInt()?.plus(1) ?: media.size
                // 200 for a request without Range, 206 for a range.
                return MockResponse().setResponseCode(if (range == null) 200 else 206)
                    .setBody(Buffer().write(media, start, end - start))
            }
        }
    }

    /** The evictor reads the disk's free space through StatFs: plenty of it. */
    @Before
    fun freeSpace() = ShadowStatFs.registerStats(folder.root, 1 shl 20, 1 shl 20, 1 shl 20)

    /**
     * Lazy, so the cache is made inside the test, after the TemporaryFolder rule has created the
     * root and freeSpace has registered its stats.
     */
    private val cache by lazy { SimpleCache(folder.newFolder("exo_cache"),
        SegmentEvictor(folder.root, 0, Long.MAX_VALUE, 0),
        StandaloneDatabaseProvider(RuntimeEnvironment.getApplication())) }

    private val provider by lazy { SegmentedContentProviderImpl(cache, OkHttpDataSource.Factory(OkHttpClient())) }

    @After
    fun stop() = server.shutdown()

    /**
     * Opens a new source at position with the given cache key, then reads exactly the length open
     * returned, in 64 KiB chunks. The loop relies on open returning a known length.
     */
    private fun readAll(key: String, path: String, position: Long = 0): ByteArray {
        val source = SegmentedContentDataSourceFactory(provider).createDataSource()
        val spec = DataSpec.Builder().setUri(Uri.parse(server.url(path).toString())).setKey(key)
            .setPosition(position).build()
        val out = ByteArrayOutputStream()
        var remaining = source.open(spec)
        val buffer = ByteArray(64 * 1024)
        while (remaining > 0) {
            // Never asks for more than remains, so each read stays inside the opened length.
            val read = source.read(buffer, 0, minOf(buffer.size.toLong(), remaining).toInt())
            out.write(buffer, 0, read)
            remaining -= read
        }
        source.close()
        return out.toByteArray()
    }

    @Test
    fun `a media is read from the server in segments, cached, and read again from the cache`() {
        assertArrayEquals(media, readAll("m-1", "/v6/media/m-1/download"))
        assertTrue(cache.isFullyCached("m-1"))
        assertEquals(media.size.toLong(), cache.getCachedBytes("m-1"))
        // Segments are at most 256 KiB.
        assertEquals(listOf(0L, 262144L, 524288L), cache.getCachedSpans("m-1").map { it.position })
        val requests = server.requestCount

        // Reading from 300000 covers the second and third segments, both already cached, so the
        // server gets no new request.
        assertArrayEquals(media.copyOfRange(300_000, media.size), readAll("m-1", "/v6/media/m-1/download", 300_000))
        assertEquals(requests, server.requestCount)
        // From byte 100, the cache can give the rest of the first segment: 262144 − 100 = 262044
        // bytes.
        assertEquals(FetchStat.FromCache(262144L - 100), provider.find("m-1").fetch(100))
    }

    @Test
    fun `a server error reaches the reader with its status`() {
        try {
            // The dispatcher answers 404 for m-2's path.
            readAll("m-2", "/v6/media/m-2/download")
            fail()
        } catch (e: InvalidResponseCodeException) {
            assertEquals(404, e.responseCode)
        }
    }
}
