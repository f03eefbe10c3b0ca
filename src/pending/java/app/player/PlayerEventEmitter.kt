/*
 * Turns TimelinePlayer state changes and errors into events on a Flutter event stream. Buffering,
 * ready and ended each emit a map with a state string. The first ready state also emits a one-time
 * "initialized" event carrying duration in microseconds and the displayed video size. Errors
 * become error events, and a MeteredNetworkException anywhere in the cause chain gets its own
 * code.
 */
package app.player

import app.tonal.player.EventStreamRegistrar
import app.common.millisToMicros
import app.tonal.player.network.MeteredNetworkException
import app.timeline.player.PlayerEventListener
import e.n.c.c.player.TimelinePlayer
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player

class PlayerEventEmitter(
    private val eventChannel: EventStreamRegistrar,
    private val player: TimelinePlayer
) : PlayerEventListener {
    /**
     * Only ever set to true here, so later ready transitions, such as after rebuffering, emit
     * "ready" alone.
     */
    private var initialized: Boolean = false

    /**
     * Lazily yields the exception, then its cause, and so on, stopping at the first null cause.
     */
    private fun causeChain(e: Throwable) = generateSequence(e) { it.cause }

    private fun emitEvent(event: PlayerEventData) {
        eventChannel.eventSink.success(event.data)
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                val event = PlayerEventData()
                event.state = "buffering"
                emitEvent(event)
            }
            Player.STATE_READY -> {
                if (!initialized) {
                    initialized = true
                    val format = player.exoPlayer.videoFormat
                    var width = format?.width
                    var height = format?.height
                    val rotationDegrees = format?.rotationDegrees
                    // A video stored as 1920x1080 with 90-degree rotation is reported as width
                    // 1080 and height 1920, matching how it is displayed.
                    if (rotationDegrees == 90 || rotationDegrees == 270) {
                        width = format?.height
                        height = format?.width
                    }
                    val event = PlayerEventData()
                    event.state = "initialized"
                    event.durationUs = millisToMicros(player.exoPlayer.duration)
                    // With no video format, width and height are reported as 0.
                    event.width = width ?: 0
                    event.height = height ?: 0
                    emitEvent(event)
                }

                // Sent on every ready transition, and after "initialized" on the first one.
                val completion = PlayerEventData()
                completion.state = "ready"
                emitEvent(completion)
            }
            Player.STATE_ENDED -> {
                val event = PlayerEventData()
                event.state = "completed"
                emitEvent(event)
            }
            else -> {
            }
        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        // Lets the Dart side tell a disallowed network type apart from other playback failures.
        if (causeChain(error).any { it is MeteredNetworkException }) {
            eventChannel.eventSink.error("WrongConnection", "Wrong network type", null)
        } else {
            eventChannel.eventSink.error("VideoError", "Video player had error $error", null)
        }
    }
}
