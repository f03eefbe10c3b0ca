package app.player

import android.os.Handler
import app.tonal.player.EventStreamRegistrar
import e.n.c.c.player.PositionListener

/**
 * Relays player position callbacks to two event streams, one for regular updates and one for
 * discontinuities. Every emission is posted to the given Handler, so the sink calls run on that
 * handler's thread rather than on the thread that invoked the listener.
 */
internal class PositionNotifier(
    private val positionUpdateChannel: EventStreamRegistrar,
    private val positionResetChannel: EventStreamRegistrar,
    private val handler: Handler
) : PositionListener {

    override fun onPosition(position: Long) {
        handler.post { this.emitPositionUpdate(position) }
    }

    private fun emitPositionUpdate(position: Long) {
        positionUpdateChannel.sink.success(position)
    }

    override fun onPositionDiscontinuity(position: Long) {
        handler.post { this.emitPositionReset(position) }
    }

    private fun emitPositionReset(position: Long) {
        positionResetChannel.sink.success(position)
    }
}
