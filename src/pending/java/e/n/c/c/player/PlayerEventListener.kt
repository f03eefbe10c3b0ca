package e.n.c.c.player

import e.f.a.b.m0

interface PlayerEventListener {
    fun onPositionChanged(position: Long) {}

    /**
     * The only members without defaults are this and onPlayerError, so implementers must supply
     * both.
     */
    fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int)

    fun onPositionDiscontinuity(position: Long) {}

    fun onPlaybackStarted(position: Long) {}

    fun onPlaybackStopped(position: Long) {}

    fun onPlaybackEnded() {}

    fun onPlayerError(error: m0)
}
