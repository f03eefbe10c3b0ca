package app.cache.reader

import android.net.Uri
import app.cache.UpstreamDataSource
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheSpan
import com.google.android.exoplayer2.upstream.cache.ContentMetadata
import com.google.android.exoplayer2.upstream.cache.ContentMetadataMutations
import java.io.EOFException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.min

class SpanReader(
    private val cache: Cache,
    private val upstreamDataSourceFactory: e.f.a.b.c2.a.a.b,
    private val key: String,
) {

    companion object {

        // Upper bound of a span downloaded at once (256KiB).
        private const val MAX_READ_SIZE = 0x40000L
        // Size of the reusable read buffer (20KiB).
        private const val BUFFER_SIZE = 0x5000L
    }

    /**
     * The URI of the latest opened DataSpec. Used when the cache metadata
     * has no redirected URI.
     */
    private var uri: Uri? = null

    private val openDataSources = arrayListOf<UpstreamDataSource>()

    /**
     * A simple recycler of the read buffer between threads.
     */
    private val spareBuffer = AtomicReference<ByteArray?>(null)

    /*
        Makes 'open' run from a single thread at a time.
        Closing connections is synchronized over `openDataSources` instead.
     */
    private val lock = ReentrantLock()

    private fun addDataSource(upstream: UpstreamDataSource) {
        synchronized(openDataSources) {
            // Keep at most 4 open connections; the oldest ones are closed.
            while (openDataSources.size >= 4) {
                with(openDataSources.removeAt(0)) {
                    // Errors on close are ignored.
                    runCatching { close() }
                }
            }
            openDataSources.add(upstream)
        }
    }

    /**
     *
     * @param position A position in bytes. The absolute position from the beginning!
     * @param createSource creates the result from the span file, the span's position
     * and whether the span was already cached
     *
     */
    private fun <T> readThroughCache(
        position: Long,
        createSource: (cacheFile: File, fileReadPosition: Long, fromCache: Boolean) -> T
    ): T {
        val span = cache.startReadWrite(key, position, C.LENGTH_UNSET.toLong())

        if (span.isCached) {
            val cacheFile = span.file ?: error("File can't be null for cached spans")
            return createSource(cacheFile, span.position, /* fromCache = */ true)
        }

        // Not cached yet: download the span from the upstream and write it to the cache
        try {
            val dataSource = takeDataSource(span)

            // The download is capped by what the upstream still has, by the span length and by
            // MAX_READ_SIZE; an open-ended 1MiB hole is read as 256KiB.
            val targetSpanLength = min(
                dataSource.bytesRemaining,
                min(if (span.isOpenEnded) Long.MAX_VALUE else span.length, MAX_READ_SIZE)
            ).toInt()

            var byteCount = targetSpanLength
            val buffer = spareBuffer.getAndSet(null) ?: ByteArray(BUFFER_SIZE.toInt())
            val file = try {
                cache.startFile(
                    /* key       = */ key,
                    /* position  = */ span.position,
                    /* length    = */ targetSpanLength.toLong()
                )
            } catch (e: IOException) {
                // Close the upstream and propagate the exception
                runCatching { dataSource.close() }
                throw e
            }
            try {
                FileOutputStream(file).use { output ->
                    var bytesRead: Int
                    // A short read only lowers byteCount; a negative count before targetSpanLength
                    // bytes arrive ends in EOFException, so the file is never committed shorter
                    // than its declared length.
                    while (byteCount > 0) {
                        bytesRead = dataSource.read(buffer, 0, min(byteCount, buffer.size))
                        if (bytesRead < 0) throw EOFException()
                        output.write(buffer, 0, bytesRead)
                        byteCount -= bytesRead
                    }
                }

                // The span is finished when the upstream has reached the end of this hole; an
                // open-ended span never counts as finished here.
                val isTheEndOfSpan = !span.isOpenEnded && span.position + span.length == dataSource.endPosition
                val isTheEndOfMedia = dataSource.bytesRemaining == 0L

                // An upstream with no more data or a finished span is closed,
                // otherwise it is kept for reading the next span.
                if (isTheEndOfMedia || isTheEndOfSpan) {
                    o.a.a.c("CACHING").l(
                        "Close DataSource for key=%s; bytesRemaining=%s, isSpanFinished=%s",
                        key,
                        dataSource.bytesRemaining,
                        isTheEndOfSpan,
                    )
                    dataSource.close()
                } else {
                    // A source left open ends where the next hole begins, so takeDataSource can
                    // pick it up by endPosition.
                    addDataSource(dataSource)
                }

                // The file is committed only after the full write succeeded; on IOException it is
                // never committed.
                cache.commitFile(file, targetSpanLength.toLong())
            } catch (e: IOException) {
                o.a.a.c("CACHING").e(e, "Error when reading from the upstream key=%s", key)
                // Close the upstream and propagate the exception
                dataSource.close()
                throw e
            } finally {
                // Return the buffer for reuse by other threads
                spareBuffer.set(buffer)
            }

            return createSource(file, span.position, /* fromCache = */ false)
        } finally {
            // Runs on every path, including errors, so the hole lock taken by startReadWrite is
            // always released.
            cache.releaseHoleSpan(span)
        }
    }

    private fun createFileSource(
        file: File,
        fileReadPosition: Long,
        startAt: Long,
    ): UpstreamDataSource {
        val fileDataSource = UpstreamDataSource(FileDataSource())
        val spec = DataSpec.Builder()
            .setUri(Uri.fromFile(file))
            .setPosition(startAt - fileReadPosition)
            .setLength(C.LENGTH_UNSET.toLong())
            .build()
        fileDataSource.open(spec)
        return fileDataSource
    }

    private fun openUpstream(
        position: Long,
        length: Long,
    ): UpstreamDataSource {
        val cacheMetadata = cache.getContentMetadata(key)
        // Prefer the redirected URI stored in the cache metadata.
        val actualUri = ContentMetadata.getRedirectedUri(cacheMetadata) ?: uri
                        ?: throw IllegalStateException("Uri can't be a null")
        val dataSource = UpstreamDataSource(upstreamDataSourceFactory.a())

        val dataSpec = DataSpec.Builder()
            .setUri(actualUri)
            .setPosition(position)
            .setLength(length)
            .setKey(key)
            .build()

        o.a.a.c("CACHING").a("Create a new one for key=%s, spec=%s", key, dataSpec)
        val requestedLength = dataSource.open(dataSpec)
        with(dataSource.uri) {
            // A differing URI after open means the request was redirected, and the final URI is
            // stored for later spans.
            if (actualUri != this) {
                o.a.a.c("CACHING").a("Cache redirected URI: key=%s source=%s actual=%s", key, actualUri, this)
                setRedirectedUri(this)
            }
        }

        // Content length is stored only for unbounded requests whose size is known: position 1000
        // plus 4000 remaining gives 5000.
        if (length == C.LENGTH_UNSET.toLong() && requestedLength != C.LENGTH_UNSET.toLong()) {
            val contentLength = position + requestedLength
            if (contentLength != ContentMetadata.getContentLength(cacheMetadata)) {
                o.a.a.c("CACHING").a("Cache content length: key=%s length=%s", key, contentLength)
                setContentLength(contentLength)
            }
        }

        return dataSource
    }

    private fun setContentLength(length: Long) {
        val contentMetadataMutations = ContentMetadataMutations().also {
            ContentMetadataMutations.setContentLength(it, length)
        }
        cache.applyContentMetadataMutations(key, contentMetadataMutations)
    }

    private fun setRedirectedUri(uri: Uri?) {
        val contentMetadataMutations = ContentMetadataMutations().also {
            ContentMetadataMutations.setRedirectedUri(it, uri)
        }
        cache.applyContentMetadataMutations(key, contentMetadataMutations)
    }

    private fun takeDataSource(span: CacheSpan): UpstreamDataSource {
        synchronized(openDataSources) {
            // An open source is reused only when it stops exactly where the span starts; otherwise
            // a new request is opened under the same lock.
            val source = openDataSources.firstOrNull { it.endPosition == span.position }
                         ?: openUpstream(span.position, if (span.isOpenEnded) C.LENGTH_UNSET.toLong() else span.length)
            // The source is taken out of the list so no other caller reads from it while this span
            // downloads.
            openDataSources.remove(source)
            return source
        }
    }

    fun closeConnections() {
        // The list is copied and cleared under the lock, and closing happens outside it so slow
        // closes don't block takeDataSource.
        val clearOpenSources = synchronized(openDataSources) {
            openDataSources.toList().also { openDataSources.clear() }
        }

        o.a.a.c("CACHING").l(
            "Close opened connections for key=%s, active connections = %s",
            key,
            clearOpenSources.size
        )

        clearOpenSources.forEach { dataSource ->
            try {
                dataSource.close()
            } catch (e: IOException) {
                o.a.a.c("CACHING").e(e, "Error when closing a connection")
            }
        }
    }

    fun openAtPosition(position: Long): CacheReadResult {
        return readThroughCache(position) { cachedFile, fileReadPosition, fromCache ->
            val bytes = fileReadPosition + cachedFile.length() - position
            if (fromCache) CacheReadResult.FromCache(bytes)
            else CacheReadResult.FromNetwork(bytes)
        }
    }

    fun open(dataSpec: DataSpec): Long {
        // Only one thread opens at a time.
        lock.lock()
        try {
            val contentLength = ContentMetadata.getContentLength(cache.getContentMetadata(key))
            uri = dataSpec.uri
            // With a known content length no connection is opened: the rest of the content from
            // position, limited by dataSpec.length when it is positive.
            return if (contentLength != C.LENGTH_UNSET.toLong()) {
                ((contentLength - dataSpec.position).takeIf { dataSpec.length <= 0L }
                 ?: min(contentLength - dataSpec.position, dataSpec.length))
            } else {
                // Unknown length opens the upstream now; the source is kept so the first span read
                // can continue on it.
                openUpstream(dataSpec.position, dataSpec.length)
                    .apply(::addDataSource)
                    .bytesRemaining
            }
        } finally {
            lock.unlock()
        }
    }

    /**
     * @param position desired stream offset in bytes, relative to the start of the stream
     * Returns an opened file source reading the cached span from [position];
     * the span is downloaded first when it isn't cached.
     */
    fun openSpan(position: Long): UpstreamDataSource {
        return readThroughCache(position) { cacheFile, fileReadPosition, _ ->
            createFileSource(cacheFile, fileReadPosition, position)
        }
    }
}
