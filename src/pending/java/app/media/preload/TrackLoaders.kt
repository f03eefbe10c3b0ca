/*
 * Creates one Loader and one TimelinePreloader per track index and drives them together. Each
 * preloader gets a MediaExtractor for every media of its track, keyed by media id. startLoading
 * runs each preloader on its Loader with a callback that logs results and picks a retry policy,
 * seekAll forwards a seek to every preloader, and setReleaseListeners releases the Loaders and
 * then closes the extractors.
 */
package app.media.preload

import app.cache.stream.StreamCache
import app.timeline.loop.MediaExtractor
import app.timeline.loop.TimelineMediaPeriod
import com.google.android.exoplayer2.upstream.Loader
import com.privovan.trainer.lib.data.models.TimelineBundle
import media.player.core.errors.FatalLoadException
import timber.log.Timber
import java.io.IOException
import java.util.HashMap

class TrackLoaders(private val playerDataModel: StreamCache, private val timeline: TimelineBundle) {

    companion object {
        val log get() = Timber.tag("TimelinePreloader")
    }

    /**
     * Any index other than the audio index is named Video.
     */
    private val loaders = Array(TimelineMediaPeriod.TRACK_COUNT) { Loader("Loader:Fetch ".plus(trackName(it))) }

    private val preloaders = Array(TimelineMediaPeriod.TRACK_COUNT) { trackIndex: Int ->
        val medias = if (trackIndex == TimelineMediaPeriod.TRACK_INDEX_AUDIO) timeline.audioMedias else timeline.videoMedias
        // Each extractor gets its own data source from the factory, so extractors do not share
        // read state.
        TimelinePreloader(timeline, trackIndex, medias.associateTo(HashMap()) { it.id to MediaExtractor(it, null, trackIndex, playerDataModel.dataSourceFactory.createDataSource()) }, playerDataModel, playerDataModel.segmentedContentProvider)
    }

    /**
     * These errors are not retried; every other IOException is.
     */
    private fun isFatalException(e: IOException) = (e is FatalLoadException || e is Loader.UnexpectedLoaderException)

    private fun trackName(trackIndex: Int) = if (trackIndex == TimelineMediaPeriod.TRACK_INDEX_AUDIO) "Audio" else "Video"

    /**
     * Calling this releases each Loader, cancelling its running load; the extractors are closed
     * only after the Loader reports the release.
     */
    fun setReleaseListeners() {
        loaders.forEachIndexed { trackIndex, loader ->
            loader.release(object : Loader.ReleaseCallback {
                override fun onLoaderReleased() {
                    log.i("Fetch(): onLoaderReleased track=%s, totalBytesRead=%s", trackName(trackIndex), preloaders[trackIndex].getBytesRead())
                    preloaders[trackIndex].releaseAll()
                }
            })
        }
    }

    fun seekAll(positionUs: Long) {
        preloaders.forEach { it.seekTo(positionUs) }
    }

    fun startLoading() {
        loaders.forEachIndexed { i, loader ->
            val trackName = trackName(i)
            // 6 is passed as the Loader's default minimum retry count; a retry calls load() again
            // on the same preloader, which resumes from its current state.
            loader.startLoading(preloaders[i], object : Loader.Callback<TimelinePreloader> {
                private var lastBytesRead: Long = 0

                override fun onLoadCanceled(loadable: TimelinePreloader, elapsedRealtimeMs: Long, loadDurationMs: Long, released: Boolean) {
                    log.i("Fetch(): onLoadCanceled track=%s elapsedRealtimeMs=%s loadDurationMs=%s, released=%s", trackName, elapsedRealtimeMs, loadDurationMs, released)
                }

                override fun onLoadCompleted(loadable: TimelinePreloader, elapsedRealtimeMs: Long, loadDurationMs: Long) {
                    log.i("Fetch(): onLoadCompleted track=%s elapsedRealtimeMs=%s loadDurationMs=%s, totalBytesRead=%s", trackName, elapsedRealtimeMs, loadDurationMs, loadable.getBytesRead())
                }

                override fun onLoadError(loadable: TimelinePreloader, elapsedRealtimeMs: Long, loadDurationMs: Long, error: IOException, errorCount: Int): Loader.LoadErrorAction {
                    return when {
                        isFatalException(error) -> {
                            log.e(error, "Fetch(): Fatal error: track=$trackName, elapsedRealtimeMs=$elapsedRealtimeMs loadDurationMs=$loadDurationMs")
                            Loader.DONT_RETRY_FATAL
                        }
                        else -> {
                            log.w(error, "Fetch(): onLoadError: track=%s, elapsedRealtimeMs=%s loadDurationMs=%s", trackName, elapsedRealtimeMs, loadDurationMs)
                            val bytesLoaded = loadable.getBytesRead()
                            // Resets the error count only if network bytes grew since the previous
                            // error. Example: an error at 0 bytes returns RETRY; if 3,000,000
                            // bytes arrive before the next error, it returns
                            // RETRY_RESET_ERROR_COUNT and stores 3,000,000. lastBytesRead is kept
                            // per track.
                            val bytesLoadedOnError = bytesLoaded > lastBytesRead
                            lastBytesRead = bytesLoaded
                            if (bytesLoadedOnError) Loader.RETRY_RESET_ERROR_COUNT else Loader.RETRY
                        }
                    }
                }
            }, 6)
        }
    }
}
