/*
 * Wraps a media player, prepares it from timeline, HLS or live-stream sources, and passes its
 * callbacks on to registered playback, session and seek listeners. It also tracks which audio and
 * video timing covers the current position as updates arrive. The session state moves from IDLE to
 * STARTED on the first prepare and to ENDED on release, and a released player refuses any further
 * prepare. The seekRequested flag links discontinuity callbacks, onResetPosition and
 * seekToMsCancellable, so a seek that arrives while another is in flight is deferred.
 * Loading-state changes are debounced through the handler, and the player is built to call back
 * into this class.
 */
package com.privovan.trainer.lib.data.timeline

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Handler

import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource

import com.privovan.trainer.VideoDebug
import com.privovan.trainer.lib.data.timeline.exoplayer.isDummySurfaceError
import com.privovan.trainer.lib.data.timeline.exoplayer.isPossibleDiskCorruption
import com.privovan.trainer.lib.data.timeline.exoplayer.isReleaseTimeout
import com.privovan.trainer.lib.data.timeline.exoplayer.TimelineEventRenderer
import com.privovan.trainer.lib.data.timeline.exoplayer.TimelineMediaSource
import com.privovan.trainer.lib.data.timeline.model.PlayerDataModel
import com.privovan.trainer.lib.timelinemodel.data.models.TimelineFull
import com.privovan.trainer.lib.timelinemodel.data.models.Timing
import com.privovan.trainer.lib.timelinemodel.time.TimeFraction

import java.util.Collections
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.MediaItem
import androidx.media3.common.Player.Commands
import androidx.media3.common.AudioAttributes
import androidx.media3.exoplayer.metadata.MetadataOutput

import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy

import timber.log.Timber

import androidx.media3.exoplayer.SeekParameters
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.ExoPlayer

/**
 * Serves as the player's listener, which is registered right after the player is built. It also
 * passes itself twice to the renderer factory, so renderer position, reset and metadata events
 * come back here.
 */
@SuppressLint("UnsafeOptInUsageError")
internal class TonalVideoPlayer(
    context: Context,
    val handler: Handler,
    private val playerDataModel: PlayerDataModel,
    private val loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    livePlaybackSpeedControl: SeekParameters,
    private val flags: PlayerExperimentalFeatures
) : Player.Listener, TonalPlayer, TonalPlayerNavigationListener, MetadataOutput {

    companion object {
        private const val TAG = "TimelinePlayer"

        /**
         * Both release-timeout fields on the builder get this value, 3,500 ms.
         */
        private const val ResourcesReleaseTimeoutMs = 3500L
    }

    /**
     * The states only move forward, IDLE to STARTED to ENDED, and never return to an earlier
     * state.
     */
    enum class PlayerSessionState {
        IDLE, STARTED, ENDED
    }

    /**
     * Kotlin's mutableSetOf and CopyOnWriteArraySet keep insertion order and ignore a listener
     * added twice, so each registered listener is notified once, in the order it was added.
     */
    private val playbackEventListeners = CopyOnWriteArraySet<PlaybackEventListener>()
    private val playerSessionListeners = mutableSetOf<PlayerSessionListener>()
    private val seekRequestListeners = mutableSetOf<SeekRequestListener>()
    /**
     * Set to STARTED by prepare and to ENDED by release; once ENDED, prepare returns early.
     */
    private var playerSessionState = PlayerSessionState.IDLE

    /**
     * Holds the error that triggered the one allowed automatic retry. It is cleared when the state
     * reaches 3 ("Ready") or when an error is reported to listeners, so a run of failures gets at
     * most one silent retry.
     */
    private var autoRetriedError: PlaybackException? = null

    private var mediaTimingListener: MediaTimingListener? = null
    /**
     * Timing last sent to mediaTimingListener, kept so the listener is called only when the timing
     * changes.
     */
    private var currentVideoTiming: Timing? = null
    private var currentAudioTiming: Timing? = null

    /**
     * The factory keeps the current timeline, which prepare updates for Static and StaticHls
     * sources but not for LiveStreaming.
     */
    private val rendererFactory = TimelineEventRenderer.Factory(context, this, this, flags)
    private var rendererMetadataOutput: MetadataOutput? = null

    override val exoPlayer: ExoPlayer =
        ExoPlayer.Builder(
            context,
            rendererFactory
        ).also { builder ->
            val bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()
            builder.setBandwidthMeter(bandwidthMeter)
            // The second field below is set to the same value.
            builder.setReleaseTimeoutMs(ResourcesReleaseTimeoutMs)
            builder.setDetachSurfaceTimeoutMs(ResourcesReleaseTimeoutMs)
            builder.setSeekParameters(livePlaybackSpeedControl)
        }.build().also {
            it.addListener(this)

            it.addAnalyticsListener(VideoDebug())
        }

    /**
     * Only a Static source assigns this, so audio insertion and timing lookups do nothing or
     * return null until one has been prepared.
     */
    private var timelineMediaSource: TimelineMediaSource? = null

    override fun setPlayWhenReady(playWhenReady: Boolean) {
        exoPlayer.playWhenReady = playWhenReady
    }

    /**
     * Latest value from the player; lastReportedIsLoadingState is the last value the debounce
     * runnable logged.
     */
    private var lastKnownIsLoadingState: Boolean? = null
    private var lastReportedIsLoadingState: Boolean? = null
    /**
     * Becomes true on a discontinuity with reason 1 and false on reason 2 or after
     * onResetPosition; seekToMsCancellable reads it to decide whether to defer.
     */
    private var seekRequested = false

    /**
     * seekToMsCancellable runs its checks on this handler, and onResetPosition clears
     * seekRequested here, so those reads and writes happen on this handler's thread.
     */
    private val seekAppHandler = Handler(exoPlayer.applicationLooper)

    /**
     * Used only for the round trip in seekToMsCancellable.
     */
    private val seekPlaybackHandler = Handler(exoPlayer.playbackLooper)

    // Reports the loading state only once it stays unchanged for the posting delay
    private val isLoadingChangedRunnable: Runnable = Runnable {
        // For example, if loading goes true at 0 ms, false at 200 ms and true again at 400 ms,
        // only the post from 400 ms runs, at 900 ms. If true was already reported, nothing is
        // logged. The runnable only logs and notifies no listener.
        if (lastKnownIsLoadingState != lastReportedIsLoadingState) {
            lastReportedIsLoadingState = lastKnownIsLoadingState
            Timber.tag(TAG).i("onLoadingChanged %s", lastReportedIsLoadingState)
        }
    }

    /**
     * Called from onPlayWhenReadyChanged and onPlaybackStateChanged, each of which reads the half
     * it lacks from the player. Listeners therefore always receive both the flag and the state.
     */
    private fun onPlayerStateChangedCompat(playWhenReady: Boolean, state: Int) {
        val stateStr: String = when (state) {
            1 -> "Idle"
            2 -> "Buffering"
            3 -> {
                // Reaching the Ready state makes the next qualifying error eligible for an
                // automatic retry again.
                autoRetriedError = null
                "Ready"
            }
            4 -> "Ended"
            else -> "Unknown"
        }

        Timber.tag(TAG).d("ExoPlayer State: %s PWR: %s", stateStr, playWhenReady)

        playbackEventListeners.forEach {
            it.onPlayerStateChanged(playWhenReady, state)
        }
    }

    override val currentPositionMs: Long
        get() = exoPlayer.currentPosition

    /**
     * Position is in microseconds. Audio is checked before video. A change to null is also passed
     * to the listener, for example when the position leaves every clip or no timeline source
     * exists.
     */
    private fun updateCurrentMediaTimings(positionUs: Long) {
        getAudioTimingAt(positionUs).let {
            if (currentAudioTiming != it) {
                currentAudioTiming = it
                mediaTimingListener?.onEnterAudioTiming(it)
            }
        }

        getVideoTimingAt(positionUs).let {
            if (currentVideoTiming != it) {
                currentVideoTiming = it
                mediaTimingListener?.onEnterVideoTiming(it)
            }
        }
    }

    override fun changeVolume(volume: Float) {
        exoPlayer.volume = volume
    }

    /**
     * Wraps the callback so that both the caller's callback and globalAudioInsertionCallback run
     * on the handler, caller first. If no timeline source is set, nothing is inserted and neither
     * callback fires.
     */
    override fun insertAudio(dynamicClip: Timing, priority: Int, finishBefore: TimeFraction?, callback: AudioInsertionCallback?) {
        val mainThreadWrapper = object : AudioInsertionCallback {
            override fun onInserted(insertedTime: TimeFraction) {
                handler.post {
                    callback?.onInserted(insertedTime)
                    // The global callback is read when the post runs, so it may differ from the
                    // one set when the insertion was requested.
                    globalAudioInsertionCallback?.onInserted(insertedTime)
                }
            }

            override fun onRejected() {
                handler.post {
                    callback?.onRejected()
                    globalAudioInsertionCallback?.onRejected()
                }
            }

            override fun onRemoved() {
                handler.post {
                    callback?.onRemoved()
                    globalAudioInsertionCallback?.onRemoved()
                }
            }
        }
        timelineMediaSource?.insertAudio(dynamicClip, priority, finishBefore, mainThreadWrapper)
    }

    override fun cancelAudioInsertion(dynamicClip: Timing) {
        timelineMediaSource?.cancelAudioInsertion(dynamicClip)
    }

    /**
     * Clamps at zero: from 7,500 ms it seeks to 0, and from 25,000 ms it seeks to 15,000 ms.
     */
    override fun back10() {
        currentPositionMs.let {
            // if less than 10s
            if (it < 10_000) {
                seekToMs(0, "back10")
            } else {
                seekToMs(it - 10_000, "back10")
            }
        }
    }

    override fun skip10() {
        currentPositionMs.let {
            // No upper bound is applied here: from 25,000 ms it seeks to 35,000 ms.
            seekToMs(it + 10_000, "skip10")
        }
    }

    override fun onEvents(player: Player, events: Player.Events) {
        // do nothing
    }

    override fun onAvailableCommandsChanged(availableCommands: Commands) {
        // do nothing
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        // do nothing
    }

    override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {
        // do nothing
    }

    override fun onAudioSessionIdChanged(audioSessionId: Int) {
        // do nothing
    }

    override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {
        // do nothing
    }

    override fun onMetadata(metadata: Metadata) {
        // Dropped when no output has been set through setRendererMetadataOutput.
        rendererMetadataOutput?.onMetadata(metadata)
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
        lastKnownIsLoadingState = isLoading
        // Each change restarts the 500 ms wait, so only a value that holds for 500 ms is reported.
        handler.removeCallbacks(isLoadingChangedRunnable)
        handler.postDelayed(isLoadingChangedRunnable, 500)
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        // The change reason is ignored; the playback state is read from the player.
        onPlayerStateChangedCompat(playWhenReady, exoPlayer.playbackState)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // State 4 ("Ended") fires onEnd before listeners get the generic state change.
        if (playbackState == 4) {
            playbackEventListeners.forEach { it.onEnd() }
        }
        onPlayerStateChangedCompat(exoPlayer.playWhenReady, playbackState)
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        playbackEventListeners.forEach {
            it.onIsPlayingChanged(isPlaying)
        }
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        Timber.tag(TAG).d("onTimelineChanged")
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        // Reason 1 marks a seek as in flight and reason 2 clears it; any other reason leaves
        // seekRequested unchanged.
        when (reason) {
            1 -> {
                seekRequested = true
                Timber.tag(TAG).d("onSeekProcessed")
            }

            2 -> {
                seekRequested = false
            }
        }
    }

    /**
     * Returns without retrying when the player has no error, when the error is a release timeout,
     * or when the predicate rejects it. For a behind-live-window error it first seeks, using the
     * same index seekToMs uses, to the fixed constant position, and then calls q1 as prepare does
     * at its end.
     */
    override fun retry(predicate: (PlaybackException) -> Boolean) {
        val error = exoPlayer.playerError
        if (error == null) {
            Timber.tag(TAG).w("Trying to retry a playback when a player in non-error state")
            return
        }
        if (error.isReleaseTimeout()) {
            Timber.tag(TAG).w("Trying to retry a playback in the terminal state after player release timeout")
            return
        }
        if (!predicate(error)) return
        if (error.isBehindLiveWindow) {
            exoPlayer.seekTo(exoPlayer.currentMediaItemIndex, -9223372036854775807L)
        }
        exoPlayer.prepare()
    }

    /**
     * Auto-retries only disk-corruption errors, ExoPlaybackException errors whose c is 1, and dummy-surface errors,
     * and never a release timeout. Example: the first such error is stored and retried without
     * telling listeners. A second one before Ready finds autoRetriedError set, clears it and
     * reports it, so the error after that could be auto-retried again.
     */
    override fun onPlayerError(error: PlaybackException) {
        if (!error.isReleaseTimeout() && (
                error.isPossibleDiskCorruption()
                    || (error is ExoPlaybackException && error.type == 1)
                    || error.isDummySurfaceError())
        ) {
            if (autoRetriedError == null) {
                autoRetriedError = error
                Timber.tag(TAG).i(error, "Trying to automatically retry")
                // Called without a predicate argument.
                retry()
                return
            }
        }

        autoRetriedError = null

        Timber.tag(TAG).e(error, "onPlayerError")
        playbackEventListeners.forEach {
            it.onPlaybackError(error)
        }
    }

    /**
     * Listeners are notified before the current timings are updated, so they see the new position
     * while the timing listener still holds the previous timing.
     */
    override fun onPositionUpdate(timeUs: Long) {
        playbackEventListeners.forEach {
            it.onPositionUpdate(timeUs)
        }
        updateCurrentMediaTimings(timeUs)
    }

    /**
     * Listeners see this reset as a seek to timeUs.
     */
    override fun onResetPosition(timeUs: Long) {
        playbackEventListeners.forEach {
            it.onSeek(timeUs)
        }

        // Posted rather than set directly, so that it is ordered with seekToMsCancellable's checks
        // on the same handler.
        seekAppHandler.post { seekRequested = false }
        updateCurrentMediaTimings(timeUs)
    }

    override fun onRenderedFirstFrame(){ }

    /**
     * onSessionStart fires only on the first prepare. onUpdateTimeline fires on every prepare,
     * before the new source is built.
     */
    override fun prepare(videoSource: TonalVideoSource) {

        if (playerSessionState == PlayerSessionState.ENDED) {
            Timber.tag(TAG).e("Trying to prepare player in ended state")
            return
        }

        if (playerSessionState == PlayerSessionState.IDLE) {
            playerSessionState = PlayerSessionState.STARTED
            playerSessionListeners.forEach { it.onSessionStart() }
        }
        playerSessionListeners.forEach { it.onUpdateTimeline(videoSource) }


        // Static uses a TimelineMediaSource kept for insertion and timing lookups. StaticHls and
        // LiveStreaming build HLS sources from their URLs with the same load-error policy, each
        // with its own data source factory.
        val source = when (videoSource) {
            is TonalVideoSource.Static -> {
                rendererFactory.updateTimeline(videoSource.timeline)

                val timelineMediaSource = TimelineMediaSource(
                    videoSource.timeline, loadErrorHandlingPolicy,
                    playerDataModel, flags.optimizeSilentAudio
                )

                this.timelineMediaSource = timelineMediaSource
                timelineMediaSource
            }

            is TonalVideoSource.StaticHls -> {
                rendererFactory.updateTimeline(videoSource.timeline)

                val dataSourceFactory = playerDataModel.staticHlsDataSource

                // Media item with an empty id pointing at the HLS url
                val hlsUrl = videoSource.hlsUrl
                // A null URL leaves the media item without a local configuration.
                val uri = if (hlsUrl == null) null else Uri.parse(hlsUrl)
                HlsMediaSource.Factory(dataSourceFactory)
                    .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
                    .createMediaSource(MediaItem.Builder().setUri(uri).build())
            }

            is TonalVideoSource.LiveStreaming -> {
                val dataSourceFactory = playerDataModel.liveStreamingDataSourceFactory

                // Media item with an empty id pointing at the HLS url
                val hlsUrl = videoSource.hlsUrl
                val uri = if (hlsUrl == null) null else Uri.parse(hlsUrl)
                HlsMediaSource.Factory(dataSourceFactory)
                    .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
                    .createMediaSource(MediaItem.Builder().setUri(uri).build())
            }
        }

        // Reset the current playback before the new source is set
        exoPlayer.stop()

        // Now will perform fresh prepare
        // The new source is passed as a one-element list, and prepare is called after it.
        exoPlayer.setMediaSources(Collections.singletonList<MediaSource>(source))
        exoPlayer.prepare()
    }

    override fun prepareTimeline(timeline: TimelineFull) {
        val masterPlaylistUrl = timeline.timeline.masterPlaylistUrl

        // HLS is used only when the adaptive-playback flag is on and the timeline has a master
        // playlist URL; otherwise the timeline is played as a Static source.
        val videoSource = if (flags.adaptivePlaybackEnabled && masterPlaylistUrl != null)
            TonalVideoSource.StaticHls(timeline, masterPlaylistUrl)
        else
            TonalVideoSource.Static(timeline)

        prepare(videoSource)
    }

    /**
     * Returns a flag the caller can set to cancel the seek, checked on seekAppHandler just before
     * seeking. Setting it after the seek has run has no effect. When a seek is already in flight,
     * this one is deferred by one round trip, and after that it runs unless cancelled, without
     * checking seekRequested again.
     */
    override fun seekToMsCancellable(positionMs: Long, seekType: String): AtomicBoolean {
        val cancelled = AtomicBoolean()
        seekAppHandler.post {
            if (seekRequested) {
                Timber.tag(TAG).i("Concurrent seek was performed, delay the current seek ($seekType) and let renderer cancel it")
                // Round-trip through the playback thread so the pending seek can cancel this one first
                seekPlaybackHandler.post {
                    seekAppHandler.post {
                        if (!cancelled.get()) {
                            Timber.tag(TAG).i("Concurrent seek was cancelled, perform an actual seek ($seekType)")
                            seekToMs(positionMs, seekType)
                        } else {
                            Timber.tag(TAG).i("Seek ($seekType) was cancelled by cancel signal")
                        }
                    }
                }
                return@post
            }
            if (!cancelled.get()) {
                seekToMs(positionMs, seekType)
            } else {
                Timber.tag(TAG).i("No concurrent seek was requested, but the current seek ($seekType) was cancelled by cancel signal")
            }
        }
        return cancelled
    }

    override fun addPlaybackEventListener(listener: PlaybackEventListener) {
        registerListener(listener)
    }

    override fun seekToMs(positionMs: Long, seekType: String) {
        // Listeners receive the position before the seek and the target position, then the seek is
        // made.
        if (seekRequestListeners.size > 0) {
            seekRequestListeners.forEach { it.onSeekRequested(currentPositionMs, positionMs, seekType) }
        }

        exoPlayer.seekTo(exoPlayer.currentMediaItemIndex, positionMs)
    }

    override fun setMediaTimingListener(listener: MediaTimingListener) {
        mediaTimingListener = listener
    }

    var globalAudioInsertionCallback: AudioInsertionCallback? = null
        set(value) { field = value }

    override fun setRendererMetadataOutput(output: MetadataOutput) {
        rendererMetadataOutput = output
    }

    /**
     * Returns null when no Static source has been prepared.
     */
    fun getAudioTimingAt(timeUs: Long): Timing? {
        return timelineMediaSource?.getAudioTimingAt(timeUs)
    }

    fun getVideoTimingAt(timeUs: Long): Timing? {
        return timelineMediaSource?.getVideoTimingAt(timeUs)
    }

    /**
     * Does the same as addPlaybackEventListener.
     */
    fun registerListener(eventListener: PlaybackEventListener) {
        playbackEventListeners.add(eventListener)
    }

    fun addPlaybackSessionListener(listener: PlayerSessionListener) {
        playerSessionListeners.add(listener)
    }

    fun addSeekRequestListener(listener: SeekRequestListener) {
        seekRequestListeners.add(listener)
    }

    /**
     * onSessionEnd fires only if a session was started, so releasing an unprepared player, or
     * releasing twice, reports no second end. ENDED is permanent, and the timeline source is
     * dropped so timing lookups return null.
     */
    fun release() {
        exoPlayer.release()
        if (playerSessionState == PlayerSessionState.STARTED) {
            playerSessionListeners.forEach { it.onSessionEnd() }
        }
        playerSessionState = PlayerSessionState.ENDED
        timelineMediaSource = null
    }


}
