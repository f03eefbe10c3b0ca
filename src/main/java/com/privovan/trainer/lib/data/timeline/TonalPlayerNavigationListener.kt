package com.privovan.trainer.lib.data.timeline

/**
 * Listener to be notified of navigation events from the Player.
 */
interface TonalPlayerNavigationListener {
    /**
     * Called when the player position update
     * @param timeUs the time in UI VC
     */
    fun onPositionUpdate(timeUs: Long)

    /**
     * Called when the player position is reset
     * @param timeUs the time in UI VC
     */
    fun onResetPosition(timeUs: Long)
}
