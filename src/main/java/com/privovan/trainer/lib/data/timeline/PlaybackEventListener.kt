package com.privovan.trainer.lib.data.timeline

import androidx.media3.common.PlaybackException

/**
 * Listener to be notified of playback events as they occur.
 */
interface PlaybackEventListener {

    /**
     * Called when the playback ended
     */
    fun onEnd() = Unit

    /**
     * Called when a seek was performed
     * @param positionUs new current position in us
     */
    fun onSeek(positionUs: Long) = Unit

    /**
     * Called when the playing state changes
     * @param isPlaying flag indicating whether the state is playing or not
     */
    fun onIsPlayingChanged(isPlaying: Boolean) = Unit

    /**
     * Called when the player state changes.
     * @param playWhenReady flag indicating whether we should play
     * @param playbackState playback state of the player
     */
    fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) = Unit

    /**
     * Called when an error occurs
     * @param error the error
     */
    fun onPlaybackError(error: PlaybackException) = Unit

    /**
     * Called whenever the position of the underlying ExoPlayer instance changes
     * @param positionUs the new position in UI VC
     */
    fun onPositionUpdate(positionUs: Long) = Unit
}
