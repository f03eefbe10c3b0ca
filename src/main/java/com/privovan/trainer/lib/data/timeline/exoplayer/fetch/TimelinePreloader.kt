/*
 * Builds one background fetch job for each eligible track of a timeline and runs each job on its
 * own Loader. The constructor decides which tracks qualify. A track is skipped when it has no
 * timings or when the timeline is shorter than 50 seconds. For a qualifying track, every media
 * item gets its own ExtractionGroup with a newly created data source, and all of that track's
 * groups feed a single TimelineFetchLoadable. Callers use start to begin loading, seek to move the
 * loadables to a new position, and release to stop the loaders and close the loadables.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer.fetch

import com.privovan.trainer.lib.data.timeline.exoplayer.ExtractionGroup
import com.privovan.trainer.lib.data.timeline.exoplayer.TimelineMediaPeriod
import com.privovan.trainer.lib.data.timeline.model.PlayerDataModel
import com.privovan.trainer.lib.timelinemodel.data.models.TimelineFull

import java.io.IOException
import java.util.concurrent.TimeUnit

import androidx.media3.common.ParserException

import androidx.media3.exoplayer.upstream.Loader.Callback
import androidx.media3.exoplayer.upstream.Loader.LoadErrorAction
import androidx.media3.exoplayer.upstream.Loader
import androidx.media3.exoplayer.upstream.Loader.UnexpectedLoaderException

import timber.log.Timber

/**
 *  Preloads the tracks of a timeline.
 */
class TimelinePreloader(
    val playerDataModel: PlayerDataModel,
    val timeline: TimelineFull,
    trackCount: Int
) {

    /**
     * Pairs a track's loader with the loadable it runs, plus a name that is used only in log
     * lines.
     */
    class TrackPreloader(val loader: Loader, val loadable: TimelineFetchLoadable, val trackName: String)

    /**
     * Holds only the tracks that qualified, so a position in this list need not match the track
     * index.
     */
    private val tracks: List<TrackPreloader>

    init {
        val pairs = ArrayList<TrackPreloader>()
        for (trackIndex in 0 until trackCount) {
            val trackName = trackName(trackIndex)
            // The TRACK_AUDIO index reads audio timings, and every other index is treated as
            // video, including any index beyond the second.
            val noTimings = (if (trackIndex == TimelineMediaPeriod.TRACK_AUDIO) timeline.audioTimings else timeline.videoTimings).isEmpty()
            val isTooShort = timeline.durationUs < MINIMUM_TIMELINE_DURATION_FOR_PRELOAD

            val track: TrackPreloader?
            if (noTimings || isTooShort) {
                Timber.tag(TAG).i("Do not preload $trackName track; hasTimings=$noTimings too short = $isTooShort")
                track = null
            } else {
                // Groups are keyed by media id, so if two media entries share an id only the last
                // group is kept, although a data source was created for both.
                val groups = HashMap<String, ExtractionGroup>()
                val media = if (trackIndex == TimelineMediaPeriod.TRACK_AUDIO) timeline.audioMedia else timeline.videoMedia
                for (m in media) {
                    val dataSource = playerDataModel.dataSourceFactory.createDataSource()
                    groups[m.id] = ExtractionGroup(m, null, trackIndex, dataSource)
                }
                val loadable = TimelineFetchLoadable(
                    timeline, trackIndex, groups, playerDataModel, playerDataModel.segmentedContentProvider
                )
                val loader = Loader("Loader: Fetch ${trackName}")
                track = TrackPreloader(loader, loadable, trackName)
            }
            // A skipped track adds nothing, so it is never started, seeked or released.
            track?.let { pairs.add(it) }
        }
        tracks = pairs
    }

    private fun isLoadableExceptionFatal(e: IOException): Boolean {
        // Retrying does not help for these errors, so loading stops.
        return e is ParserException || e is UnexpectedLoaderException
    }

    private fun trackName(trackIndex: Int): String {
        return if (trackIndex == TimelineMediaPeriod.TRACK_AUDIO) "Audio" else "Video"
    }

    /**
     * Loadables are not closed directly here; each one is closed from the callback handed to its
     * loader's release.
     */
    fun release() {
        for (track in tracks) {
            track.loader.release { releaseTrack(track) }
        }
    }

    private fun releaseTrack(track: TrackPreloader) {
        Timber.tag(TAG).i("Fetch(): onLoaderReleased track=%s, totalBytesRead=%s", track.trackName, track.loadable.totalBytesRead)
        track.loadable.close()
    }

    /**
     * The caller may move playback at any time. Call this to notify the Preloader not to fetch old segments.
     */
    fun seek(positionUs: Long) {
        for (track in tracks) {
            // This only records the position on every loadable; no loader is restarted or
            // cancelled here.
            track.loadable.setPendingSeekPositionUs(positionUs)
        }
    }

    /**
     * Each track gets its own callback object, so the error-progress counter below is kept
     * separately per track.
     */
    fun start() {
        for (track in tracks) {
            val trackName = track.trackName
            track.loader.startLoading(
                track.loadable, object : Callback<TimelineFetchLoadable> {
                    // Holds the total bytes read as of the previous error, so each new error can
                    // tell whether loading advanced in between.
                    private var bytesFetched: Long = 0

                    override fun onLoadCompleted(
                        loadable: TimelineFetchLoadable, elapsedRealtimeMs: Long, loadDurationMs: Long
                    ) {
                        Timber.tag(TAG).i(
                            "Fetch(): onLoadCompleted track=%s elapsedRealtimeMs=%s loadDurationMs=%s, totalBytesRead=%s",
                            trackName,
                            elapsedRealtimeMs,
                            loadDurationMs,
                            loadable.totalBytesRead
                        )
                    }

                    override fun onLoadCanceled(
                        loadable: TimelineFetchLoadable, elapsedRealtimeMs: Long, loadDurationMs: Long, released: Boolean
                    ) {
                        Timber.tag(TAG).i(
                            "Fetch(): onLoadCanceled track=%s elapsedRealtimeMs=%s loadDurationMs=%s, released=%s",
                            trackName,
                            elapsedRealtimeMs,
                            loadDurationMs,
                            released
                        )
                    }

                    override fun onLoadError(
                        loadable: TimelineFetchLoadable,
                        elapsedRealtimeMs: Long,
                        loadDurationMs: Long,
                        error: IOException,
                        errorCount: Int
                    ): LoadErrorAction {
                        // A fatal error stops the load at once, whatever the current error count.
                        if (isLoadableExceptionFatal(error)) {
                            Timber.tag(TAG).e(error, "Fetch(): Fatal error: track=$trackName, elapsedRealtimeMs=$elapsedRealtimeMs loadDurationMs=$loadDurationMs")
                            return Loader.DONT_RETRY_FATAL
                        }

                        Timber.tag(TAG).w(error, "Fetch(): onLoadError: track=%s, elapsedRealtimeMs=%s loadDurationMs=%s", trackName, elapsedRealtimeMs, loadDurationMs)

                        // For example, if the first error arrives after 4000 bytes, 4000 > 0
                        // resets the error count and bytesFetched becomes 4000. A later error
                        // still at 4000 bytes returns a plain RETRY, which counts toward the
                        // limit.
                        val bytesRead = loadable.totalBytesRead
                        val progressed = bytesRead > bytesFetched
                        bytesFetched = bytesRead
                        return if (progressed) {
                            // We made some progress. Reset the error counter.
                            Loader.RETRY_RESET_ERROR_COUNT
                        } else {
                            Loader.RETRY
                        }
                    }
                }, MIN_RETRY_COUNT
            )
        }
    }

    companion object {
        private const val TAG = "TimelinePreloader"

        /** Preloading is skipped for short timelines  */
        private val MINIMUM_TIMELINE_DURATION_FOR_PRELOAD = TimeUnit.SECONDS.toMicros(50)

        /**
         * Passed to startLoading together with each track's callback.
         */
        private const val MIN_RETRY_COUNT = 6
    }
}
