/*
 * Serves one cached media item, named by key, in segments. open reports how many bytes a request
 * can read. openSegmentDataSource and fetch go through loadCacheSpan, which waits on the cache
 * monitor until it gets a span for the position. A span that already has a file is handed straight
 * to the processor; otherwise up to SEGMENT_SIZE bytes are copied from an upstream source into a
 * new cache file, which is then handed over. Upstream sources are reused through a small pool
 * matched by their current position, and one copy buffer is shared through an AtomicReference;
 * clear closes the pooled connections.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer.datasource.segment

import android.net.Uri
import com.privovan.trainer.lib.data.timeline.Mockable
import com.privovan.trainer.lib.data.timeline.exoplayer.datasource.IndexedDataSource
import androidx.media3.common.util.Assertions
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheSpan
import androidx.media3.datasource.cache.ContentMetadata
import androidx.media3.datasource.cache.ContentMetadataMutations
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.datasource.okhttp.OkHttpDataSource
import timber.log.Timber
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * The object that fetches content from upstream and caches it locally.
 * The content is fetched and cached segment by segment.
 */
@Mockable
class SegmentedContent(
    private val cache: Cache,
    private val upstreamDataSourceFactory: OkHttpDataSource.Factory,
    private val key: String
) {
    /**
     * The representative URI of the content. Can be null
     */
    private var uri: Uri? = null
    /**
     * The pool of opened DataSource objects.
     */
    private val openDataSources = mutableListOf<IndexedDataSource>()
    /**
     * The buffer that is used when caching a new segment.
     */
    private val buffer = AtomicReference<ByteArray?>(null)
    /**
     * Synchronizes access to the cache for reads and writes.
     */
    private val cacheAccessLock = ReentrantLock()

    /**
     * Opens a new DataSource for a specific segments.
     *
     * @param startPosition The start position in media in bytes (distance to the beginning)
     *
     * @return The new DataSource for the specified segment
     */
    fun openSegmentDataSource(startPosition: Long): IndexedDataSource {
        // The from-cache flag is ignored and the span's file is opened at the offset of
        // startPosition inside it, so reading starts at the requested byte even when the span
        // begins earlier.
        return loadCacheSpan(startPosition) { file, fileStartPosition, _ ->
            openFileDataSource(file, fileStartPosition, startPosition)
        }
    }

    /**
     * Returns the number of bytes available for [dataSpec]. When the content length
     * is not cached yet, an unbounded upstream DataSource is opened and pooled.
     */
    fun open(dataSpec: DataSpec): Long {
        val requestLength = dataSpec.length
        val requestStartPosition = dataSpec.position
        cacheAccessLock.withLock {
            // A result of -1 means the content length is not known yet; an upstream source is then
            // opened, and its response can supply and store the length.
            val contentLength = ContentMetadata.getContentLength((cache as SimpleCache).getContentMetadata(key))
            // The URI is kept so that openUpstreamDataSource has an address when no redirected URI
            // is stored for key.
            uri = dataSpec.uri
            return if (contentLength != -1L) {
                // A request length of 0 or less counts as unbounded: content of 1000 bytes read
                // from 300 gives 700 with length -1 and 200 with length 200.
                minOf(contentLength - requestStartPosition, requestLength.takeIf { it > 0 } ?: Long.MAX_VALUE)
            } else {
                val upstreamDataSource =
                    openUpstreamDataSource(requestStartPosition, requestLength)
                // The new source is pooled at its start position, so the first segment fill for
                // that position can reuse this connection instead of opening another.
                addDataSourceToPool(upstreamDataSource)
                // The lock is still held while the upstream source opens, so concurrent open calls
                // for this content wait for that request.
                upstreamDataSource.bytesRemaining
            }
        }
    }

    /**
     * Loads the cache span at [startPosition], fetching it from upstream when it is
     * not cached yet, and passes the resulting file to [processor].
     */
    private fun <T> loadCacheSpan(
        startPosition: Long,
        processor: (File, Long, Boolean) -> T
    ): T {
        // We need to distinguish between the case when we get actual cached data and when it actually a cache placeholder.
        val simpleCache = cache as SimpleCache
        val cacheSpan = synchronized(simpleCache) {
            var span: CacheSpan? = null
            // The wait releases the cache monitor, and the lookup is retried after each wakeup;
            // the loop leaves only with a non-null span.
            while (span == null) {
                span = simpleCache.startReadWriteNonBlocking(key, startPosition, -1L)
                if (span == null) (simpleCache as java.lang.Object).wait()
            }
            span
        }
        val spanLength = cacheSpan.length
        val spanStartPosition = cacheSpan.position
        if (cacheSpan.isCached) {
            // This is a real cache span
            val file = cacheSpan.file
                ?: throw IllegalStateException("File can't be null for cached spans")
            // The true flag marks bytes that were already on disk; FetchStatMapper turns it into
            // FromCache.
            return processor(file, spanStartPosition, true)
        } else {
            return try {
                // From here the span has no data yet and is filled from upstream, using a pooled
                // source when one sits exactly at the span start.
                val connectionDataSource = selectUpstreamDataSource(cacheSpan)
                // The segment is the smallest of the span length (SEGMENT_SIZE when cacheSpan.isOpenEnded()
                // is true), the source's remaining bytes and SEGMENT_SIZE: a 614400-byte span
                // whose source has 102400 bytes left gives 102400, and with 1048576 left it gives
                // 262144.
                val requestLength = minOf(
                    spanLength.takeIf { !cacheSpan.isOpenEnded() } ?: SEGMENT_SIZE.toLong(),
                    minOf(connectionDataSource.bytesRemaining, SEGMENT_SIZE.toLong())
                ).toInt()
                // Takes the shared buffer if it is free and otherwise allocates a new one, so two
                // concurrent fills never write into the same array; the finally below puts a
                // buffer back for later calls.
                val buffer = buffer.getAndSet(null) ?: ByteArray(BUFFER_SIZE)
                var bytesRemaining = requestLength
                // The file is obtained for exactly requestLength bytes at the span start, and the
                // loop below fills it. When the cache cannot start the file, the source is closed.
                val file = try {
                    (cache as SimpleCache).startFile(key, spanStartPosition, requestLength.toLong())
                } catch (e: IOException) {
                    connectionDataSource.close()
                    throw e
                }
                try {
                    file.outputStream().use { output ->
                        while (bytesRemaining > 0) {
                            // Each read asks for at most the remaining count or the buffer size,
                            // so the file never receives more than requestLength bytes.
                            val read =
                                connectionDataSource.read(
                                    buffer, 0,
                                    minOf(bytesRemaining, buffer.size)
                                )
                            if (read >= 0) {
                                output.write(buffer, 0, read)
                                bytesRemaining -= read
                            } else {
                                // A negative count means upstream ended before the segment was
                                // complete; the EOFException reaches the catch below, which closes
                                // the source.
                                throw EOFException()
                            }
                        }
                    }
                    val isNotTheLastSpan = !cacheSpan.isOpenEnded()
                    // The span is finished when it is not the last span and the source has reached
                    // its end: for a span at 0 of length 262144, a full read leaves the position
                    // at 262144.
                    val isSpanFinished =
                        isNotTheLastSpan && spanStartPosition + spanLength == connectionDataSource.position
                    // An exhausted or finished source is closed; otherwise it returns to the pool
                    // at its new position, where selectUpstreamDataSource can match it to the next
                    // segment.
                    if (connectionDataSource.bytesRemaining == 0L || isSpanFinished) {
                        Timber.tag(TAG)
                            .d(
                                "Close DataSource for key=%s; bytesRemaining=%s, isSpanFinished=%s",
                                key, connectionDataSource.bytesRemaining, isSpanFinished
                            )
                        connectionDataSource.close()
                    } else {
                        addDataSourceToPool(connectionDataSource)
                    }
                    (cache as SimpleCache).commitFile(file, requestLength.toLong())
                } catch (e: IOException) {
                    // On failure the source is closed rather than pooled, and the exception is
                    // rethrown after the finally releases the buffer.
                    Timber.tag(TAG)
                        .e(e, "Error when reading from the upstream key=%s", key)
                    connectionDataSource.close()
                    throw e
                } finally {
                    this.buffer.set(buffer)
                }
                // The processor runs only after the copy succeeded, with false marking data that
                // came from upstream.
                processor(file, spanStartPosition, false)
            } finally {
                (cache as SimpleCache).releaseHoleSpan(cacheSpan)
            }
        }
    }

    /**
     * Opens a new DataSource for reading temporary [file] that is a part
     * of the media segment starting at [fileStartPosition].
     *
     * @param file The temporary segment file.
     * @param fileStartPosition The start position of the segment.
     * @param position The position for the new data source.
     */
    fun openFileDataSource(
        file: File,
        fileStartPosition: Long,
        position: Long
    ): IndexedDataSource {
        // The file source opens at the offset of position inside the file, with length -1 so that
        // it reads to the file's end: a file that starts at 262144, opened for position 300000,
        // starts at offset 37856.
        val dataSource =
            IndexedDataSource(FileDataSource())
        val fileUri = Uri.fromFile(file)
        Assertions.checkNotNull(fileUri, "The uri must be set.")
        dataSource.open(
            DataSpec.Builder().setUri(fileUri).setPosition(position - fileStartPosition).setLength(-1L).build()
        )
        return dataSource
    }

    /**
     * Opens a new upstream DataSource.
     */
    private fun openUpstreamDataSource(
        position: Long,
        length: Long
    ): IndexedDataSource {
        val contentMetadata = (cache as SimpleCache).getContentMetadata(key)
        // A redirected URI stored under exo_redir in the content metadata wins over the URI kept
        // by open; if neither exists the method throws.
        val redirectedUri = ContentMetadata.getRedirectedUri(contentMetadata)
        val uri = redirectedUri ?: uri
        ?: throw IllegalStateException("Uri can't be a null")
        // Each call builds a new upstream source from the fields of upstreamDataSourceFactory and
        // adds its transfer listener when one is set.
        val upstreamDataSource: DataSource = upstreamDataSourceFactory.createDataSource()
        val dataSource = IndexedDataSource(upstreamDataSource)
        val dataSpec =
            DataSpec.Builder().setUri(uri).setPosition(position).setLength(length).setKey(key).build()
        Timber.tag(TAG).d("Create a new one for key=%s, spec=%s", key, dataSpec)
        val bytesRemaining = dataSource.open(dataSpec)
        // When the opened source reports a different URI, that URI is saved, so later connections
        // for this key use it first.
        if (uri != dataSource.uri) {
            Timber.tag(TAG)
                .d("Cache redirected URI: key=%s source=%s actual=%s", key, uri, dataSource.uri)
            saveRedirectedUri(dataSource.uri)
        }
        // Only an unbounded request reveals the full size, which is position plus bytesRemaining:
        // 1000000 bytes remaining at 262144 give 1262144. It is written only when it differs from
        // the stored value.
        if (length == -1L && bytesRemaining != -1L) {
            val contentLength = bytesRemaining + position
            if (contentLength != ContentMetadata.getContentLength(contentMetadata)) {
                Timber.tag(TAG).d("Cache content length: key=%s length=%s", key, contentLength)
                saveContentLengthToCache(contentLength)
            }
        }
        return dataSource
    }

    /**
     * Stores the redirected [uri] in the content metadata of the cache.
     */
    private fun saveRedirectedUri(uri: Uri?) {
        val mutations = ContentMetadataMutations()
        ContentMetadataMutations.setRedirectedUri(mutations, uri)
        (cache as SimpleCache).applyContentMetadataMutations(key, mutations)
    }

    /**
     * Saves the content length to the cache.
     */
    private fun saveContentLengthToCache(contentLength: Long) {
        val mutations = ContentMetadataMutations()
        mutations.set("exo_len", contentLength)
        (cache as SimpleCache).applyContentMetadataMutations(key, mutations)
    }

    /**
     * Returns the [IndexedDataSource] that can be used to fetch data for
     * the segment specified in [cacheSpan].
     *
     * It will open a new connection to the orig storage or will reuse
     * a pooled one if the position is right.
     */
    private fun selectUpstreamDataSource(cacheSpan: CacheSpan): IndexedDataSource {
        synchronized(openDataSources) {
            // A pooled source matches only when its position equals the span start exactly;
            // otherwise a new one opens there, unbounded when cacheSpan.isOpenEnded() is true and limited to
            // the span length otherwise.
            val dataSource =
                openDataSources.find { cacheSpan.position == it.position } ?: openUpstreamDataSource(
                    cacheSpan.position,
                    if (cacheSpan.isOpenEnded()) -1L else cacheSpan.length
                )
            // The chosen source leaves the pool so that no other thread reads from it at the same
            // time; it comes back only through addDataSourceToPool.
            openDataSources.remove(dataSource)
            return dataSource
        }
    }

    /**
     * Adds a connection to the pool.
     * If there is no space, then it will close the least recently used connection.
     */
    private fun addDataSourceToPool(dataSource: IndexedDataSource) {
        synchronized(openDataSources) {
            // The pool keeps insertion order, so index 0 is the source returned earliest; errors
            // on close are ignored so that eviction always goes on.
            while (openDataSources.size >= MAX_OPEN_CONNECTIONS) {
                val first = openDataSources.removeAt(0)
                runCatching { first.close() }
            }
            openDataSources.add(dataSource)
        }
    }

    /**
     * Clears the state of the object.
     * It closes active connections.
     * It should be done before the invalidation of the object.
     */
    fun clear() {
        // Connections are copied out under the lock and closed outside it, so slow closes don't
        // block selecting or pooling; an IOException is logged and the remaining connections still
        // close.
        val connections = mutableListOf<IndexedDataSource>()
        synchronized(openDataSources) {
            connections.addAll(openDataSources)
            openDataSources.clear()
        }
        Timber.tag(TAG)
            .d("Close opened connections for key=%s, active connections = %s", key, connections.size)
        connections.forEach {
            try {
                it.close()
            } catch (e: IOException) {
                Timber.tag(TAG).e(e, "Error when closing a connection")
            }
        }
    }

    /**
     * Loads data from the cache starting from [startPosition] and returns the
     * fetch stat object.
     */
    fun fetch(startPosition: Long) =
        loadCacheSpan(startPosition, FetchStatMapper(startPosition))

    /**
     * A full 262144-byte segment is copied in reads of up to 20480 bytes, which takes 13 reads.
     */
    companion object {
        private const val TAG = "CACHING"
        private const val MAX_OPEN_CONNECTIONS = 4
        private const val SEGMENT_SIZE = 256 * 1024
        private const val BUFFER_SIZE = 20 * 1024
    }

}
