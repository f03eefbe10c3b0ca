package com.privovan.trainer.lib.data.timeline

/**
 * Listener to be notified of video session events as they occur.
 */
interface PlayerSessionListener {

    /**
     * Called when the video source was prepared to be used by the player
     */
    fun onUpdateTimeline(source: TonalVideoSource) = Unit

    /**
     * Called when session playback start
     */
    fun onSessionStart() = Unit

    /**
     * Called when session playback end
     */
    fun onSessionEnd() = Unit
}
