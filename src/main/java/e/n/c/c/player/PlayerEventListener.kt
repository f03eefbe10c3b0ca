/*
 * Receives player callbacks; only state changes and errors must be implemented, while the
 * position, start, stop and end hooks default to doing nothing.
 */
package e.n.c.c.player

import androidx.media3.common.PlaybackException

interface PlayerEventListener {
    fun onPositionChanged(position: Long) {}

    fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int)

    fun onPositionDiscontinuity(position: Long) {}

    fun onPlaybackStarted(position: Long) {}

    fun onPlaybackStopped(position: Long) {}

    fun onPlaybackEnded() {}

    fun onPlayerError(error: PlaybackException)
}
