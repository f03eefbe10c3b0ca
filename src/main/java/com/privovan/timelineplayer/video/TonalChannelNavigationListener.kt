/*
 * Forwards position events to two event channels, ordinary position updates to one and seek
 * positions to the other, posting each through the given Handler so that the sinks are called on
 * that handler's thread rather than the caller's.
 */
package com.privovan.timelineplayer.video

import android.os.Handler
import com.privovan.timelineplayer.TonalEventChannel
import com.privovan.trainer.lib.data.timeline.PlaybackEventListener

/**
 * Sends navigation events to an event channel.
 */
internal class TonalChannelNavigationListener(
        private val positionUpdateChannel: TonalEventChannel,
        private val positionResetChannel: TonalEventChannel,
        private val handler: Handler) : PlaybackEventListener {
    override fun onPositionUpdate(positionUs: Long) {
        handler.post {
            positionUpdateChannel.eventSink.success(positionUs)
        }
    }

    override fun onSeek(positionUs: Long) {
        handler.post {
            positionResetChannel.eventSink.success(positionUs)
        }
    }

}
