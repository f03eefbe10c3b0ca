/*
 * Prefetches the byte ranges of one track's timings into the shared cache, working through the
 * timeline from a seek position onward on the loader thread. `load` runs a small state machine:
 * Seek maps a time to a timing, CheckCache skips media whose file already exists locally,
 * ExtractRange prepares an extractor and turns the timing into a byte range, and ReadData fetches
 * that range segment by segment. Seek requests arrive from another thread through
 * `setPendingSeekPositionUs` and are debounced under `pendingSeekLock`. That same lock's monitor
 * is where the loader waits when idle, so `cancelLoad` and new seeks both wake it.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer.fetch

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.upstream.Loader.Loadable
import androidx.media3.extractor.Extractor
import com.privovan.trainer.lib.data.timeline.exoplayer.ExtractionGroup
import com.privovan.trainer.lib.data.timeline.exoplayer.TimelineMediaPeriod
import com.privovan.trainer.lib.data.timeline.exoplayer.datasource.network.cache.remove
import com.privovan.trainer.lib.data.timeline.exoplayer.datasource.segment.FetchStat
import com.privovan.trainer.lib.data.timeline.exoplayer.datasource.segment.SegmentedContentProvider
import com.privovan.trainer.lib.data.timeline.exoplayer.mp4.getByteRange
import com.privovan.trainer.lib.data.timeline.model.PlayerDataModel
import com.privovan.trainer.lib.data.timeline.utils.snapToVideoFrame
import com.privovan.trainer.lib.timelinemodel.data.models.Media
import com.privovan.trainer.lib.timelinemodel.data.models.TimelineFull
import com.privovan.trainer.lib.timelinemodel.data.models.Timing
import com.privovan.trainer.lib.timelinemodel.data.models.TimingList
import com.privovan.trainer.lib.timelinemodel.time.TimeFraction
import timber.log.Timber
import java.io.EOFException
import java.io.File
import java.io.InterruptedIOException
import java.util.ArrayDeque

/**
 * One instance drives prefetching for a single track type; `extractorGroups` must hold an entry
 * for every media id the track's timings refer to, or `ensureHasExtractor` throws.
 */
class TimelineFetchLoadable(
    private val timeline: TimelineFull,
    private val trackType: Int,
    private val extractorGroups: Map<String, ExtractionGroup>,
    private val dataModel: PlayerDataModel,
    private val segmentedContentProvider: SegmentedContentProvider,
) : Loadable {

    private val timings: TimingList = timingsForTrack(timeline, trackType)

    /**
     * Media ids present in the cache but not used by this timeline, queued in the order the
     * cache's key set yields them; they are the only candidates for eviction when disk space runs
     * low.
     */
    private val mediaIdsToRemove = ArrayDeque<String>().apply {
        val diff = dataModel.cache.keys.also { it.removeAll(timeline.mediaIds) }
        addAll(diff)
    }

    /**
     * Starts at position zero, so an unstarted load prefetches from the beginning of the timeline.
     */
    private var state: State = State.Seek(0)
    @Volatile
    private var isCanceled = false
    private var isFinished = false
    /**
     * Earliest bound used by `shouldProcessSeek`: a request before this position always restarts
     * the fetch.
     */
    private var lastProcessedSeekPositionUs = 0L
    /**
     * Counts only bytes that `readData` reports as fetched from the network, not bytes served from
     * the cache.
     */
    var totalBytesRead = 0L

    private val pendingSeekLock = Object()

    /**
     * Written by the player thread and consumed by `obtainNewSeekPosition`; `C.TIME_UNSET` means
     * no request is waiting.
     */
    @Volatile
    private var pendingSeekPositionUs = C.TIME_UNSET

    /**
     * A newer call replaces an unconsumed older one, and `notifyAll` wakes a loader that is idling
     * or debouncing.
     */
    fun setPendingSeekPositionUs(positionUs: Long) {
        synchronized(pendingSeekLock) {
            pendingSeekPositionUs = positionUs
            pendingSeekLock.notifyAll()
        }
    }

    /**
     * Read without the lock so long loops can stop early once a seek is queued.
     */
    private fun isPendingSeek() = pendingSeekPositionUs != C.TIME_UNSET

    /**
     * Media whose file already exists on disk is treated as fully available and is never fetched.
     */
    private fun isStreamingRequired(media: Media): Boolean = !File(media.path).exists()

    private fun enoughFreeSpace() = dataModel.getFreeSpace() >= MIN_FREE_CACHE_SPACE_REQUIRED

    /**
     * Shrinks queued unrelated media until free space reaches 1 MB or the queue empties. When
     * `remove` returns false the id is dropped from the queue; otherwise it stays at the head and
     * is trimmed again on the next pass.
     */
    private fun ensureFreeSpace(): Boolean {
        while (!enoughFreeSpace() && mediaIdsToRemove.isNotEmpty()) {
            val mediaId = mediaIdsToRemove.peek() ?: break
            Timber.tag(TAG).i("Disk space required for fetch; remove $mediaId from cache")

            val removeCompletely = dataModel.cache.remove(mediaId, MIN_BYTES_TO_CLEANUP)
            if (!removeCompletely) {
                mediaIdsToRemove.poll()
                Timber.tag(TAG).i("$mediaId was completely removed from the cache by preloader")
            }
        }

        return enoughFreeSpace()
    }

    private fun ensureHasExtractor(mediaId: String): ExtractionGroup =
        checkNotNull(extractorGroups[mediaId]) { "extractor can't be a null" }

    /**
     * Estimates where the read head currently is; a CheckCache past the last timing reports the
     * whole timeline duration.
     */
    private fun getApproximatePositionUs(currentState: State): Long {
        return when (currentState) {
            is State.Idle -> currentState.position.toUs()
            is State.Seek -> currentState.positionUs
            is State.CheckCache -> currentState.filePosition?.position?.toUs()
                ?: timeline.durationUs
            is State.ExtractRange -> currentState.filePosition.position.toUs()
            is State.ReadData -> currentState.filePosition.position.toUs()
        }
    }

    /**
     * Waking the monitor lets a loader blocked in Idle or in the seek debounce see the flag and
     * leave `load`.
     */
    override fun cancelLoad() {
        isCanceled = true
        synchronized(pendingSeekLock) {
            pendingSeekLock.notifyAll()
        }
    }

    fun close() {
        extractorGroups.values.forEach {
            runCatching {
                it.close()
            }
        }
    }

    /**
     * Each pass may replace the state with a new seek, advances the state machine one step and
     * publishes the resulting state to the track's fetch-state holder.
     */
    override fun load() {
        try {
            while (!isCanceled && !isFinished) {
                val newSeekPositionUs = obtainNewSeekPosition()

                if (newSeekPositionUs != C.TIME_UNSET) {
                    lastProcessedSeekPositionUs = newSeekPositionUs
                    state = State.Seek(newSeekPositionUs)
                }

                processState(state)

                (if (trackType == TimelineMediaPeriod.TRACK_AUDIO) dataModel.audioFetchSate else dataModel.videoFetchSate).tryEmit(
                    state
                )
            }

        } catch (e: InterruptedException) {
            // The current thread has been interrupted while it's waiting on the monitor.
            throw InterruptedIOException()
        } catch (e: Error) {
            // Errors are rethrown wrapped as `RuntimeException`, so `load` never lets a raw
            // `Error` escape.
            throw RuntimeException(e)
        }
    }

    /**
     * Debounces seeks: after taking a request it waits up to `IdleTimeAfterSeekMs`, and any
     * request arriving meanwhile is judged again, with the last decision winning. Example: last
     * processed 0 µs, read head 5,000,000 µs, request 10,000,000 µs gives true; if no further
     * request comes within 3000 ms, 10,000,000 is returned.
     */
    private fun obtainNewSeekPosition(): Long {
        var latch: Long
        synchronized(pendingSeekLock) {
            var newSeekPositionUs = C.TIME_UNSET
            while (pendingSeekPositionUs != C.TIME_UNSET) {
                newSeekPositionUs = when {
                    shouldProcessSeek(
                        lastSeekPositionUs = lastProcessedSeekPositionUs,
                        readHeadUs = getApproximatePositionUs(state),
                        newSeekPositionUs = pendingSeekPositionUs
                    ) -> {
                        pendingSeekPositionUs
                    }

                    else -> C.TIME_UNSET
                }
                // Clearing before the wait lets a later request end the wait and be evaluated on
                // the next iteration.
                pendingSeekPositionUs = C.TIME_UNSET

                pendingSeekLock.wait(
                    IdleTimeAfterSeekMs
                )
            }
            // A rejected request leaves `C.TIME_UNSET`, so `load` keeps its current state.
            latch = newSeekPositionUs
        }
        return latch
    }

    /**
     * Seeks landing between the last processed seek and the read head are ignored, because that
     * span is already being or has been fetched.
     */
    private fun shouldProcessSeek(
        lastSeekPositionUs: Long,
        readHeadUs: Long,
        newSeekPositionUs: Long
    ): Boolean = when {
        // The new position is before the previous position in the current Timeline
        newSeekPositionUs < lastSeekPositionUs -> true

        // The new position is after the read head in the current Timeline
        newSeekPositionUs > readHeadUs -> true

        else -> false
    }

    /**
     * Each branch performs one step and stores the next state; a branch that leaves `state`
     * untouched is retried on the next `load` pass.
     */
    private fun processState(currentState: State) {
        when (currentState) {
            is State.Seek -> {
                // The position is snapped to a video frame before lookup, so audio and video
                // resolve seeks the same way.
                val snapped = snapToVideoFrame(currentState.positionUs)

                val filePosition = timings.timingAtOrNext(snapped)

                state = State.CheckCache(filePosition)
            }

            is State.CheckCache -> {
                // A null file position means the timings are exhausted; the loader idles at the
                // timeline's end until a seek or a cancel arrives.
                state = if (currentState.filePosition == null) {
                    State.Idle(position = timeline.preciseDuration)
                } else {
                    val media =
                        ensureHasExtractor(currentState.filePosition.timing.mediaId).media

                    when {
                        isStreamingRequired(media) -> State.ExtractRange(currentState.filePosition)
                        else -> State.CheckCache(timings.next(currentState.filePosition))
                    }
                }
            }

            is State.Idle -> {
                // Waits with no timeout; only `setPendingSeekPositionUs` or `cancelLoad` wake it.
                synchronized(pendingSeekLock) {
                    if (!isCanceled && pendingSeekPositionUs == C.TIME_UNSET) {
                        pendingSeekLock.wait()
                    }
                }
            }

            is State.ExtractRange -> {
                val extractorGroup = ensureHasExtractor(currentState.filePosition.timing.mediaId)

                // Preparation stops early on cancel, a pending seek or a non-continue result; the
                // state stays ExtractRange and is tried again.
                if (!prepareExtractor(extractorGroup)) return

                val extractor = extractorGroup.extractor!!
                val range = extractor.getByteRange(
                    currentState.filePosition.timestamp,
                    currentState.filePosition.timing.end
                )

                // Equal start and end offsets mean no bytes to fetch, so the timing is logged and
                // skipped.
                state = if (range[0] == range[1]) {
                    Timber.tag(TAG).w(
                        "Timing refers to a zero-length chunk of file " +
                                "timelineId = %s; timingId = %s; timing = %s; position = %s",
                        timeline.timeline.id,
                        currentState.filePosition.timing.timingId,
                        currentState.filePosition.timing,
                        currentState.filePosition.position
                    )

                    State.CheckCache(timings.next(currentState.filePosition))
                } else {
                    State.ReadData(
                        filePosition = currentState.filePosition,
                        from = range[0],
                        to = range[1],
                        currentOffset = range[0],
                    )
                }
            }

            is State.ReadData -> {
                // Skip the bytes that are already in the cache.
                val cachedBytes = dataModel.cache.getCachedLength(
                    currentState.filePosition.timing.mediaId,
                    currentState.currentOffset,
                    currentState.to - currentState.currentOffset
                )
                // Skipping the cached prefix means only the missing tail of the range is
                // requested.
                if (cachedBytes > 0) {
                    currentState.currentOffset += cachedBytes
                }

                // Short-circuits when the cache already covers the range up to `to`, so no network
                // request is opened.
                val read = currentState.currentOffset >= currentState.to || readData(currentState)

                if (read) {
                    // When `readData` stopped early for a seek or cancel, the state is kept and
                    // its `currentOffset` preserves progress.
                    state = State.CheckCache(timings.next(currentState.filePosition))
                }
            }
        }
    }

    /**
     * Returns true when the whole range has been read.
     */
    private fun readData(state: State.ReadData): Boolean {

        val mediaId = state.filePosition.timing.mediaId
        val extractorGroup = ensureHasExtractor(mediaId)

        val content = segmentedContentProvider.find(mediaId)
        val dataSpec = DataSpec.Builder()
            .setUri(Uri.parse(extractorGroup.media.url))
            .setPosition(state.currentOffset)
            .setLength(state.to - state.currentOffset)
            .setKey(extractorGroup.media.id)
            .build()

        // The value returned by `open` is taken as the byte count still to fetch and is counted
        // down per segment.
        var remaining = content.open(dataSpec)

        // Checks cancel and pending seek between segments, so an abort waits for at most one
        // segment fetch.
        while (remaining > 0 && !isCanceled && !isPendingSeek()) {
            if (!ensureFreeSpace()) {
                val size = dataModel.cache.cacheSpace
                val limit = dataModel.evictor.availableSize
                Timber.tag(TAG)
                    .w("Fetch aborted, because no free space in the cache directory; $size/$limit")

                // Running out of space ends the whole load rather than just this range.
                isFinished = true
                return false
            }

            val fetchStat = content.fetch(state.currentOffset)
            // A byte count of -1 from `fetch` before the range is done is reported as end of file.
            if (fetchStat.bytes == -1L) {
                throw EOFException()
            }
            remaining -= fetchStat.bytes
            state.currentOffset += fetchStat.bytes
            if (fetchStat is FetchStat.FromNetwork) {
                totalBytesRead += fetchStat.bytes
            }
        }

        // True only when the counted bytes covered the requested length.
        return remaining <= 0
    }

    /**
     * Feeds the extractor until it reports itself prepared, re-seeking its input to
     * `positionHolder` before each read.
     */
    private fun prepareExtractor(extractorGroup: ExtractionGroup): Boolean {
        var result = Extractor.RESULT_CONTINUE
        while (!extractorGroup.isExtractorPrepared && result == Extractor.RESULT_CONTINUE &&
            !isCanceled && !isPendingSeek()
        ) {
            try {
                extractorGroup.justSeek(extractorGroup.positionHolder.position)
                result = extractorGroup.read(extractorGroup.positionHolder)
            } catch (e: Throwable) {
                // On failure the input position is recorded unless a seek was just requested, and
                // the data source is closed before the exception propagates.
                if (result != Extractor.RESULT_SEEK) {
                    extractorGroup.updatePositionFromInput()
                }
                extractorGroup.closeDataSource()
                throw e
            }
            // A seek result skips updating the position from the input, since `positionHolder`
            // already holds the target for the next `justSeek`.
            if (result == Extractor.RESULT_SEEK) {
                // A seek was requested; read again from the new position.
                result = Extractor.RESULT_CONTINUE
                continue
            }
            extractorGroup.updatePositionFromInput()
        }

        // Once prepared, the extractor's own data source is closed; byte fetching then goes
        // through the segmented content.
        if (extractorGroup.isExtractorPrepared) {
            runCatching {
                extractorGroup.closeDataSource()
            }
        }

        return extractorGroup.isExtractorPrepared
    }

    /**
     * Any track type other than audio uses the video timings.
     */
    private fun timingsForTrack(timeline: TimelineFull, trackType: Int) =
        when (trackType) {
            TimelineMediaPeriod.TRACK_AUDIO -> timeline.audioTimings

            else -> timeline.videoTimings
        }

    sealed class State {
        class Idle(
            val position: TimeFraction
        ) : State()

        class Seek(
            val positionUs: Long
        ) : State()

        class CheckCache(
            val filePosition: Timing.FilePosition?
        ) : State()

        class ExtractRange(
            val filePosition: Timing.FilePosition
        ) : State()

        /**
         * `currentOffset` moves within `from`..`to` and is updated in place, so the same instance
         * carries progress across `load` passes.
         */
        class ReadData(
            val filePosition: Timing.FilePosition,
            val from: Long,
            val to: Long,
            var currentOffset: Long,
        ) : State()
    }

    companion object {
        private const val TAG = "TimelinePreloader"

        /**
         * How long to keep waiting for further seeks before the last requested one is processed.
         */
        const val IdleTimeAfterSeekMs = 3000L

        /**
         * 1,048,576 bytes of free space are required before each segment fetch.
         */
        const val MIN_FREE_CACHE_SPACE_REQUIRED = 1024L * 1024L // 1MB

        /**
         * 26,214,400 bytes is the amount passed to `remove` when trimming one queued media id.
         */
        const val MIN_BYTES_TO_CLEANUP = 25L * 1024L * 1024L // 25MB
    }
}
