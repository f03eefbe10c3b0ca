/*
 * Maps time positions onto a 30000/1001 frame grid, rounding down, up or to the nearest frame
 * according to SeekMode. It also picks a seek target from two sync positions, using a window
 * around the requested position whose bounds come from the f and g fields of q1.
 */
package app.seek.frame

import e.f.a.b.q1
import media.time.StreamPosition
import kotlin.math.abs

/**
 * Small values keep microsecond precision, so 2_500_000 becomes 2_500_000/1_000_000. Larger values
 * are first integer-divided by 1_000_000, which drops the remainder.
 */
private fun toTimeValue(value: Long): StreamPosition =
    if (value <= Int.MAX_VALUE)
        StreamPosition(value, 1_000_000L)
    else
        StreamPosition(value / 1_000_000L)

/**
 * On equal distance the second candidate wins.
 */
private fun pickCloser(pos: StreamPosition, a: StreamPosition, b: StreamPosition): StreamPosition =
    if ((a - pos).abs() >= (b - pos).abs()) b
    else a

/**
 * Frame duration for 30000/1001 (or 29.97 like NTSC) time base.
 */
private val NTSC_FRAME_DURATION = StreamPosition(1001, 30000)

internal fun resolveSyncPosition(
    position: StreamPosition,
    seekParameters: q1,
    firstSync: StreamPosition,
    secondSync: StreamPosition,
): StreamPosition {
    if (seekParameters == q1.a) {
        return position
    }

    val prevPos = position - toTimeValue(seekParameters.f)
    val nextPos = position + toTimeValue(seekParameters.g)
    val validPrev = firstSync in prevPos..nextPos
    val validNext = secondSync in prevPos..nextPos
    // If only secondSync is inside the window it is returned. If neither is, the window's lower
    // edge is returned. If only firstSync is, it is returned. If both are, the closer one is
    // returned.
    return when {
        !validPrev -> if (validNext) secondSync else prevPos
        !validNext -> firstSync
        else -> pickCloser(position, firstSync, secondSync)
    }
}

private fun frameIndexFor(value: Long, timescale: Long, option: SeekMode) =
    when (option) {
        // Frame index is value*30000/(1001*timescale). For 1_000_000 µs this is 29.97, so PREV
        // gives 29 and NEXT gives 30.
        SeekMode.PREV -> (value * 30000) / (1001 * timescale)
        SeekMode.NEXT -> ((value * 30000) + (1001 * timescale - 1)) / (1001 * timescale)
        SeekMode.CLOSEST -> {
            val prev = (value * 30000) / (1001 * timescale)
            val next = ((value * 30000) + (1001 * timescale - 1)) / (1001 * timescale)
            // For 1 s the distances are 9.71e8 for frame 29 and 3e7 for frame 30, so 30 is chosen.
            // A tie goes to next.
            if (abs(prev * (1001 * timescale) - value * 30000) < abs(next * (1001 * timescale) - value * 30000)) prev else next
        }
    }

/**
 * Returns frame position at specified microseconds.
 */
internal fun fromMicros(micros: Long, option: SeekMode = SeekMode.CLOSEST) =
    NTSC_FRAME_DURATION * frameIndexFor(micros, 1_000_000L, option)

/**
 * Snaps specified time [position] to a frame timing.
 */
internal fun snapToFrame(position: StreamPosition, option: SeekMode) =
    NTSC_FRAME_DURATION * frameIndexFor(position.value, position.timescale, option)
