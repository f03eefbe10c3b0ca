package app.timing.gap

import com.privovan.trainer.lib.data.models.Timing
import media.time.StreamPosition

/**
 * Resolves timings from a list that may be padded with silent gap timings between entries.
 */
interface TimingSource {
    /**
     * Find timing from specified time in milliseconds.
     */
    fun findTiming(time: Long): Timing?

    /**
     * Find timing at specified [position].
     *
     * Returning value [Timing.Position.index] is negative only when
     * position is in [Timing.Position.timing] gap.
     */
    fun findTimingAt(position: StreamPosition): Timing.Position?

    /**
     * Returns next timing of [current] timing.
     */
    fun findNext(current: Timing.Position): Timing.Position?

    /**
     * Update current gap playback state before decoded time position
     * of the frame reached.
     */
    fun updateGap(time: Long)

    /**
     * Checks if a playback of gap timing is done and going to be consumed for next timing.
     */
    fun consumeGap(timing: Timing): Boolean

    /**
     * Resets gap to prepare for the next playback.
     */
    fun reset(position: StreamPosition)
}
