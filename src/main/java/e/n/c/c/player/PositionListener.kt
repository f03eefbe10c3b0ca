/*
 * Callback pair for regular position updates and for position jumps.
 */
package e.n.c.c.player

interface PositionListener {
    fun onPosition(position: Long)
    fun onPositionDiscontinuity(position: Long)
}
