/*
 * Prefetches the byte ranges of one track's timeline into a stream cache so playback can read them
 * locally. load() runs a state machine on the Loader thread: Seek finds a timing entry, Advance
 * skips entries whose media is played from a local file, Extract works out the entry's byte range,
 * Fetch reads that range through the cache, and Wait blocks once the timeline is exhausted.
 * seekTo() and cancelLoad() come from other threads and share lock, pendingSeek and cancelled with
 * load(). Cache keys outside this timeline are evicted in order when the cache lacks room for a
 * fragment.
 */
package app.media.preload

import android.net.Uri
import app.cache.extensions.removeSpansUpTo
import app.cache.reader.CacheReadResult
import app.cache.reader.SegmentedContentProvider
import app.cache.stream.StreamCache
import app.featureflags.AppFeatureFlag
import app.seek.frame.SeekCalculator
import app.stream.StreamPosition
import app.timing.seek.TrackLookup
import app.timeline.loop.MediaExtractor
import app.timeline.loop.TimelineMediaPeriod
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.Loader
import com.privovan.trainer.lib.data.models.Media
import com.privovan.trainer.lib.data.models.TimelineBundle
import com.privovan.trainer.lib.data.models.Timing
import com.privovan.trainer.lib.data.models.TimingList
import timber.log.Timber
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.io.InterruptedIOException
import java.util.ArrayDeque
import java.util.Queue

/**
 * TimelinePreloader is implemented on top of [com.google.android.exoplayer2.upstream.Loader.Loadable].
 * It figures out files and byte positions in the files for loading.
 *
 * [cancelLoad] may be called from a different thread than [load].
 */
class TimelinePreloader(
    private val timeline: TimelineBundle,
    private val trackType: Int,
    private val extractorGroups: Map<String, MediaExtractor>,
    private val dataModel: StreamCache,
    private val segmentedContentProvider: SegmentedContentProvider
) : Loader.Loadable {
    private val timings = selectTimings(timeline, trackType)
    /**
     * Cache keys that do not belong to this timeline, in queue order; these are the only entries
     * ensureFreeSpace evicts.
     */
    private val pendingKeys: Queue<String> = ArrayDeque()

    /**
     * Starting at Seek(0) makes the first load() step begin from the start of the timeline.
     */
    private var state: PreloadState = PreloadState.Seek(0)
    private val lock = Object()

    private var cancelled = false
    private var diskFull = false

    private var bytesRead: Long = 0
    /**
     * A value of -1 means no seek is pending; load() swaps any other value into a Seek state at
     * the top of its loop.
     */
    private var pendingSeek = -1L

    sealed class PreloadState {
        class Wait(val position: StreamPosition) : PreloadState()
        class Seek(val position: Long) : PreloadState()
        class Advance(val timing: Timing.Position?) : PreloadState()
        class Extract(val filePosition: Timing.Position) : PreloadState()
        /**
         * position is mutable so a Fetch can advance through its range, and a retried load()
         * resumes from the last byte reached instead of from start.
         */
        class Fetch(val filePosition: Timing.Position, val start: Long, val end: Long, var position: Long) : PreloadState()
    }

    companion object {
        private val log get() = Timber.tag("TimelinePreloader")

        /**
         * 1024*1024 bytes; the cache counts as having free space only while at least this many
         * bytes are available.
         */
        const val fragmentSize = 1024*1024L
    }

    init {
        // Removes this timeline's media ids from the key collection before queueing, so media the
        // timeline still needs is never an eviction candidate.
        pendingKeys.addAll(dataModel.cache.keys.apply { removeAll(timeline.mediaIds) })
    }

    private fun hasFreeSpace(): Boolean {
        return dataModel.availableBytes >= fragmentSize
    }

    /**
     * Trims the head key repeatedly until a fragment fits; removeSpansUpTo returning false is
     * treated as the key being gone, so the key is dequeued. Returns false once the queue is empty
     * and space is still short.
     */
    private fun ensureFreeSpace(): Boolean {
        while (!hasFreeSpace() && pendingKeys.isNotEmpty()) {
            val key = pendingKeys.peek() ?: break
            log.i("Disk space required for fetch; remove $key from cache")
            
            if (!dataModel.cache.removeSpansUpTo(key, span = 26214400L)) {
                pendingKeys.poll()
                log.i("$key was completely removed from the cache by preloader")
            }
        }
        return hasFreeSpace()
    }

    private fun ensureHasExtractor(mediaId: String): MediaExtractor {
        return checkNotNull(extractorGroups[mediaId]) { "extractor can't be a null" }
    }

    private fun hasPendingSeek() = pendingSeek != -1L

    private fun shouldStream(media: Media): Boolean {
        val forceStreaming = AppFeatureFlag.ForceStreaming.invoke() && media.stream
        return forceStreaming || !File(media.path).exists()
    }

    @Throws(IOException::class)
    private fun readExtractor(extractor: MediaExtractor) {
        var result = 0
        // Stops early on cancel or pending seek so neither waits for the extractor to finish.
        while (!extractor.isFinished && result == 0 && !cancelled && !hasPendingSeek()) {
            try {
                extractor.seekTo(extractor.positionHolder.position)
                result = extractor.read(extractor.positionHolder)
            } catch (e: Throwable) {
                if (result != 1) extractor.finishRead()
                extractor.release()
                throw e
            }
            // A result of 1 asks for another read without finishing the current one
            if (result == 1) {
                result = 0
                continue
            }
            extractor.finishRead()
        }
        // Release failures after a normal read are swallowed, unlike failures during the read,
        // which propagate.
        runCatching { extractor.release() }
    }

    @Throws(IOException::class, InterruptedException::class)
    private fun processState(state: PreloadState) {
        when (state) {
            is PreloadState.Seek -> {
                val pos = SeekCalculator.fromMicros(state.position)
                val seekTiming = timings.entryAtOrNext(pos)
                this.state = PreloadState.Advance(seekTiming)
            }
            is PreloadState.Wait -> {
                synchronized(lock) {
                    // The check and the wait happen under the same lock that seekTo uses to set
                    // pendingSeek, so a seek made just before waiting is not lost.
                    if (!cancelled && !hasPendingSeek()) lock.wait()
                }
            }
            is PreloadState.Advance -> {
                this.state = if (state.timing == null) {
                    // The state stays Wait after waking; load() replaces it with Seek if a seek
                    // arrived, or exits if cancelled.
                    PreloadState.Wait(timeline.endPosition) // wait here until a seek or a cancel wakes this preloader
                } else {
                    // Media that exists at its local path is skipped unless ForceStreaming is on
                    // and the media is marked stream.
                    if (!shouldStream(ensureHasExtractor(state.timing.timing.mediaId).media)) PreloadState.Advance(timings.nextEntry(state.timing))
                    else PreloadState.Extract(state.timing)
                }
            }
            is PreloadState.Extract -> {
                val extractor = ensureHasExtractor(state.filePosition.timing.mediaId)
                readExtractor(extractor)
                val mediaIndex = extractor.getIndex()
                val range = TrackLookup.getByteRange(mediaIndex, state.filePosition.absolutePosition, state.filePosition.timing.end)

                // Equal bounds mean the entry covers no bytes, so it is logged and skipped rather
                // than fetched.
                this.state = if (range[0] == range[1]) {
                    log.w("Timing refers to a zero-length chunk of file timelineId = %s; timingId = %s; timing = %s; position = %s",
                        timeline.timeline.timelineId, state.filePosition.timing.timingId, state.filePosition.timing, state.filePosition.position)
                    PreloadState.Advance(timings.nextEntry(state.filePosition))
                } else PreloadState.Fetch(state.filePosition, range[0], range[1], range[0])
            }
            is PreloadState.Fetch -> {
                val mediaId = state.filePosition.timing.mediaId
                val extractor = ensureHasExtractor(mediaId)
                val segmentReader = segmentedContentProvider.openReader(mediaId)

                // bytes starts as the length still to fetch, end minus position, and each read
                // subtracts from it; the loop ends when it reaches zero or below.
                var bytes = segmentReader.open(DataSpec(Uri.parse(extractor.media.url), state.position, state.end - state.position, extractor.media.id))

                while (bytes > 0 && !cancelled && !hasPendingSeek()) {
                    // Space is checked before every read, not once per range.
                    if (!ensureFreeSpace()) {
                        log.w("Fetch aborted, because no free space in the cache directory;")
                        diskFull = true
                        // Returns without changing state; diskFull then ends the load() loop.
                        return
                    }
                    val readResult : CacheReadResult = segmentReader.openAtPosition(state.position)
                    if (readResult.bytes == -1L) {
                        // A read returning -1 before the range is done is reported to the Loader
                        // as an EOFException.
                        throw EOFException()
                    } else {
                        bytes -= readResult.bytes
                        state.position += readResult.bytes
                        if (readResult is CacheReadResult.FromNetwork)
                            // Only network reads count toward bytesRead; cache hits still advance
                            // position.
                            bytesRead += readResult.bytes
                    }
                }
                // Also reached when the loop stopped for a seek or cancel; load() then overrides
                // or abandons this state.
                this.state = PreloadState.Advance(timings.nextEntry(state.filePosition))
            }
        }
    }

    private fun selectTimings(timeline: TimelineBundle, trackType: Int): TimingList {
        return if (trackType == TimelineMediaPeriod.TRACK_INDEX_AUDIO) timeline.audioTimings else timeline.videoTimings
    }

    fun releaseAll() {
        for (extractor in extractorGroups.values)
            runCatching { extractor.close() }
    }

    override fun cancelLoad() {
        // Set before taking the lock so a load() thread blocked in Wait sees it as soon as
        // notifyAll wakes it.
        cancelled = true
        synchronized(lock) {
            lock.notifyAll()
        }
    }

    fun getBytesRead() = bytesRead

    fun seekTo(positionUs: Long) {
        synchronized(lock) {
            pendingSeek = positionUs
            lock.notifyAll()
        }
    }

    @Throws(IOException::class)
    override fun load() {
        try {
            while (!cancelled && !diskFull) {
                synchronized(lock) {
                    if (pendingSeek != -1L) {
                        state = PreloadState.Seek(pendingSeek)
                        pendingSeek = -1L
                    }
                }
                processState(state)

                (if (trackType == TimelineMediaPeriod.TRACK_INDEX_AUDIO) dataModel.primaryFlow else dataModel.secondaryFlow).push(state)
            }
        } catch (e: InterruptedException) {
            // Convert the InterruptedException to an InterruptedIOException that's handled by Loader.
            throw InterruptedIOException()
        } catch (e: Error) {
            // Wrapping the Error makes the Loader report it as an UnexpectedLoaderException, which
            // TrackLoaders treats as fatal.
            throw RuntimeException(e)
        }
    }
}
