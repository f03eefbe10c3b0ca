package com.privovan.trainer.lib.data.timeline

/**
 * Listener to be notified of a seek request before the player is actually seeking
 */
interface SeekRequestListener {

    /**
     * Called when a seek is requested on a playing video player.
     * @param currentPositionMs current position when a seek was requested
     * @param seekPositionMs position when a seek was requested
     * @param seekType a seek request can happen by the player itself or be requested by User (from a button, for example)
     */
    fun onSeekRequested(currentPositionMs: Long, seekPositionMs: Long, seekType: String)
}
