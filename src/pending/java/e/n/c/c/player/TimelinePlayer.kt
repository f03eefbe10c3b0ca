/*
 * Wraps the player object built at construction and fans its callbacks, and this class's own
 * position callbacks, out to registered listeners. setVideoSource is the entry point: the first
 * accepted call moves state from IDLE to STARTED, and each accepted call notifies timeline
 * listeners, builds a TimelineMediaSource for static sources or an HLS source for live ones, and
 * installs it on the player. onPosition and onPositionDiscontinuity forward positions and
 * recompute both Timing values from the current TimelineMediaSource. Once stop has run, state
 * stays ENDED and later setVideoSource calls return early.
 */
package e.n.c.c.player

import android.content.Context
import android.os.Handler
import app.playback.analytics.PlayerEventLogger
import app.cache.stream.StreamCache
import app.timeline.loop.LoopAwareRenderer
import app.timeline.loop.TimelineMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.a0
import com.google.android.exoplayer2.upstream.r
import com.google.android.exoplayer2.upstream.v
import com.privovan.trainer.lib.data.models.Timing
import com.privovan.trainer.lib.data.models.TimelineBundle
import e.f.a.b.f2.f_2
import e.f.a.b.h1
import e.f.a.b.h2.k_2
import e.f.a.b.h2.q0
import e.f.a.b.j2.l_2
import e.f.a.b.m0
import e.f.a.b.r1
import e.f.a.b.t1
import e.f.a.b.w0

class TimelinePlayer(context: Context,
                     private val handler: Handler,
                     private val playerDataModel: StreamCache,
                     playWhenReady: Boolean): h1.a,
                                              VideoSourceListener,
                                              PositionListener,
                                              f_2 {
    /**
     * True while the last playbackState seen in b was 4, so onPlaybackEnded fires once per entry
     * into that state, not on every repeated report.
     */
    private var ended = false

    private var positionListener: PositionListener? = null
    private var metadataListener: f_2? = null
    private var timingListener: TimingListener? = null
    /**
     * Cached results of updateTimings, compared with != so listeners hear only changes; a change
     * to or from null also counts.
     */
    private var currentTiming: Timing? = null
    private var secondaryTiming: Timing? = null
    /**
     * Set only for static sources; while it is null, timingAt and secondaryTimingAt return null.
     */
    private var timelineSource: TimelineMediaSource? = null
    private var currentTimeline: TimelineBundle? = null
    /**
     * Set when onPlaybackStarted is sent and cleared when onPlaybackStopped is sent, so each start
     * event pairs with at most one stop event.
     */
    private var readyNotified = false

    /**
     * Sets, so adding the same listener twice registers it once.
     */
    private val playerEventListeners : MutableSet<PlayerEventListener> = mutableSetOf()
    private val timelineListeners: MutableSet<TimelineListener> = mutableSetOf()
    private val seekListeners: MutableSet<SeekListener> = mutableSetOf()
    /**
     * IDLE until the first setVideoSource, STARTED after it, ENDED after stop; no code here leaves
     * ENDED.
     */
    private var state = PlayerState.IDLE
    /**
     * Shared by every TimelineMediaSource that setVideoSource creates.
     */
    private val allocator: a0 = v(6)

    private val sourceDataFactory = LoopAwareRenderer.LoopRenderersFactory(context, this, this)

    /**
     * Configured once at construction with the constructor's playWhenReady, this object and a
     * PlayerEventLogger; every control method below acts on this one instance.
     */
    val player = r1.b_2(context, sourceDataFactory)
        .x(r.b_2(context).a())
        .y(2000L)
        .w()
        .apply {
            n0(playWhenReady)
            Q(this@TimelinePlayer)
            P(PlayerEventLogger())

        }

    fun getPosition(): Long {
        return player.k()
    }

    /**
     * Looks up both Timing values for the position and notifies only for a value that differs from
     * its cache; the cache updates even when no timingListener is set.
     */
    private fun updateTimings(position: Long) {
        val newTiming = timingAt(position)
        if (this.currentTiming != newTiming) {
            this.currentTiming = newTiming
            timingListener?.onSecondaryTimingChanged(newTiming)
        }

        val newSecondaryTiming = secondaryTimingAt(position)
        if (this.secondaryTiming != newSecondaryTiming) {
            this.secondaryTiming = newSecondaryTiming
            timingListener?.onCurrentTimingChanged(newSecondaryTiming)
        }
    }

    enum class PlayerState {
        IDLE, STARTED, ENDED
    }

    /**
     * Forwards the error to every registered PlayerEventListener.
     */
    override fun o(error: m0) {
        o.a.a.c("TimelinePlayer").e(error, "onPlayerError")
        playerEventListeners.forEach { it.onPlayerError(error) }
    }

    /**
     * Event listeners hear the position first, then positionListener, and only then is the timing
     * recomputed for it.
     */
    override fun onPosition(position: Long){
        playerEventListeners.forEach { it.onPositionChanged(position) }
        positionListener?.onPosition(position)
        updateTimings(position)
    }

    /**
     * Same fan-out order as onPosition, for position jumps.
     */
    override fun onPositionDiscontinuity(position: Long) {
        playerEventListeners.forEach { it.onPositionDiscontinuity(position) }
        positionListener?.onPositionDiscontinuity(position)
        updateTimings(position)
    }

    /**
     * onStopped fires only if setVideoSource had moved state to STARTED; state becomes ENDED in
     * every case, so no source can be installed afterwards.
     */
    fun stop() {
        player.e0()
        if (state == PlayerState.STARTED) {
            timelineListeners.forEach { it.onStopped() }
        }
        state = PlayerState.ENDED
    }

    fun start() {
        player.d0()
    }

    /**
     * The current position is read before the seek call, so listeners receive the old position as
     * fromPosition.
     */
    fun seekWithLabel(position: Long, label: String?) {
        if (seekListeners.size > 0) {
            seekListeners.forEach { it.onSeek(player.k(), position, label!!) }
        }
        player.m(position)
    }

    fun setPositionListener(listener: PositionListener) {
        positionListener = listener
    }

    /**
     * Target is 10000 past the current position, e.g. 25000 becomes 35000; unlike skipBack, no
     * bound is applied.
     */
    fun skipForward() {
        val skipTime = getPosition() + 10000L
        seekWithLabel(skipTime, "skip10")
    }

    override fun q(metadata: e.f.a.b.f2.a) {
        metadataListener?.q(metadata)
    }

    /**
     * Maps playbackState 1 to 4 to a label and derives started, ended and stopped events from
     * state and playWhenReady.
     */
    override fun b(playWhenReady: Boolean, playbackState: Int) {
        // 1 to 4: idle, buffering, ready and ended
        val stateString: String = when(playbackState){
            1 -> {
                "Idle"
            }
            2 -> {
                "Buffering"
            }
            3 -> {
                // Only the first ready report with playWhenReady true sends onPlaybackStarted;
                // readyNotified blocks repeats until a stop is sent.
                if (!readyNotified && playWhenReady) {
                    playerEventListeners.forEach { it.onPlaybackStarted(player.k()) }
                    readyNotified = true
                }
                "Ready"
            }
            // ended still holds the previous report's value here, so a repeated state 4 sends
            // nothing.
            4 -> {
                if (!ended)
                    playerEventListeners.forEach { it.onPlaybackEnded() }
                "Ended"
            }
            else -> "Unknown"
        }

        // Assigned after the when, so the check above compares against the previous report.
        ended = playbackState == 4

        o.a.a.c("TimelinePlayer").a("ExoPlayer State: %s PWR: %s", stateString, playWhenReady)

        // Runs after the state branch: ready with true, then ready with false, sends Started on
        // the first call and Stopped on the second.
        if (readyNotified && !playWhenReady) {
            playerEventListeners.forEach { it.onPlaybackStopped(player.k()) }
            readyNotified = false
        }

        // Sent on every call, after any started, ended or stopped event from the same call.
        playerEventListeners.forEach { it.onPlayerStateChanged(playWhenReady, playbackState) }
    }

    /**
     * These overrides only make one call with a fixed message and change no state.
     */
    override fun t() {
        o.a.a.c("TimelinePlayer").a("onSeekProcessed")
    }

    override fun H(timeline: t1, manifest: Any?, reason: Int) {
        o.a.a.c("TimelinePlayer").a("onTimelineChanged")
    }

    override fun g(isLoading: Boolean) {
        o.a.a.c("TimelinePlayer").a("onLoadingChanged %s", isLoading)
    }

    /**
     * Listeners are not notified here; they hear of jumps only through onPositionDiscontinuity.
     */
    override fun h(reason: Int) {
        o.a.a.c("TimelinePlayer").a("onPositionDiscontinuity")
    }

    override fun Q(trackGroups: q0, trackSelections: l_2) {
        o.a.a.c("TimelinePlayer").a("onTracksChanged")
    }

    /**
     * Clamped at 0: position 4000 seeks to 0, not -6000.
     */
    fun skipBack() {
        val seek = maxOf(getPosition() - 10000L, 0L)
        seekWithLabel(seek, "back10")
    }

    fun pause() {
        player.k0(false)
    }

    fun play() {
        player.k0(true)
    }

    fun setPlaybackSpeed(speed: Float) {
        player.r0(speed)
    }

    /**
     * Audio timing from the current TimelineMediaSource; secondaryTimingAt reads its video timing
     * the same way.
     */
    fun timingAt(position: Long): Timing? {
        return timelineSource?.getAudioTiming(position)
    }

    fun secondaryTimingAt(position: Long): Timing? {
        return timelineSource?.getVideoTiming(position)
    }

    /**
     * currentTimeline is recorded even when the ENDED check below returns early.
     */
    override fun setVideoSource(videoSource: VideoSource) {
        currentTimeline = videoSource.timeline

        if (state == PlayerState.ENDED) {
            o.a.a.c("TimelinePlayer").d("Trying to prepare player in ended state");
            return
        }

        // Only the first accepted source sends onStarted; every accepted source then sends
        // onTimelineUpdated.
        if (state == PlayerState.IDLE) {
            state = PlayerState.STARTED
            timelineListeners.forEach { it.onStarted() }
        }

        timelineListeners.forEach { it.onTimelineUpdated(videoSource.timeline) }

        // Static sources get a TimelineMediaSource that also becomes timelineSource for timing
        // lookups; live sources get an HLS source from playerDataModel's live data source factory
        // and hlsUrl.
        val mediaSource: k_2 = when(videoSource) {
            is VideoSource.Static -> {
                sourceDataFactory.setTimeline(videoSource.timeline)

                val source = TimelineMediaSource(videoSource.timeline, allocator, playerDataModel)
                timelineSource = source
                source
            }

            is VideoSource.LiveStreaming -> {
                HlsMediaSource.Factory(playerDataModel.liveDataSourceFactory).a(w0.c(videoSource.hlsUrl))
            }
        }

        if (videoSource is VideoSource.Static) {
            sourceDataFactory.setTimeline(videoSource.timeline)
        }

        // Timeline listeners have already been told of the new timeline before the player receives
        // the new media source.
        player.n()
        player.j0(mediaSource)
        player.d0()
    }

    fun addEventListener(eventListener: PlayerEventListener) {
        playerEventListeners.add(eventListener)
    }



    companion object TimelinePlayerCompanion {

    }

}
