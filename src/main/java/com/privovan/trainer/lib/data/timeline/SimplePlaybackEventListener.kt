/*
 * Turns optional lambdas into a PlaybackEventListener, so a caller supplies only the callbacks it
 * needs. Each override passes its arguments to the matching lambda and does nothing when that
 * lambda is null.
 */
package com.privovan.trainer.lib.data.timeline

import androidx.media3.common.PlaybackException

/**
 * Simple implementation of the [PlaybackEventListener] interface in order to simplify and make it more readable
 * to add listeners to the player.
 */
class SimplePlaybackEventListener(
    private val onIsPlayingChanged: ((Boolean) -> Unit)? = null,
    private val onPlayerStateChanged: ((Boolean, Int) -> Unit)? = null,
    private val onEnd: (() -> Unit)? = null,
    private val onPlaybackError: ((PlaybackException) -> Unit)? = null,
    private val onSeekPosition: ((Long) -> Unit)? = null,
    private val onPositionUpdate: ((Long) -> Unit)? = null
) : PlaybackEventListener {

    /**
     * Inside these overrides, onEnd and the other names refer to the constructor properties, not
     * to the methods, because Kotlin lets a property and a function share a name.
     */
    override fun onEnd() { onEnd?.invoke() }

    override fun onIsPlayingChanged(isPlaying: Boolean) { onIsPlayingChanged?.invoke(isPlaying) }

    override fun onPlaybackError(error: PlaybackException) { onPlaybackError?.invoke(error) }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        onPlayerStateChanged?.invoke(playWhenReady, playbackState)
    }

    override fun onPositionUpdate(positionUs: Long) { onPositionUpdate?.invoke(positionUs) }

    /**
     * The seek lambda is named onSeekPosition, not onSeek, so a named argument must use that name.
     */
    override fun onSeek(positionUs: Long) { onSeekPosition?.invoke(positionUs) }
}
