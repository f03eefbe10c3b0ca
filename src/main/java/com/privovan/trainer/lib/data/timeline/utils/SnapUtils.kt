/*
 * Rounds times to frames of 30000/1001 fps video and picks sync points for seeks, working on
 * TimeFraction values. Every snap passes through snapToFrameNumber, which scales a numerator and
 * denominator into frame units with integer math. The callers then turn the frame number back into
 * a TimeFraction or microseconds.
 */
@file:JvmName("SnapUtils")

package com.privovan.trainer.lib.data.timeline.utils

import android.annotation.SuppressLint
import com.privovan.trainer.lib.timelinemodel.time.TimeFraction
import kotlin.math.absoluteValue
import androidx.media3.exoplayer.SeekParameters

private const val FRAME_RATE_NUMERATOR = 30000
private const val FRAME_RATE_DENOMINATOR = 1001

// Duration of a single frame at 30000/1001 fps.
private val frameDuration = TimeFraction(FRAME_RATE_DENOMINATOR.toLong(), FRAME_RATE_NUMERATOR.toLong())

/**
 * Ties go to next, since only a strictly smaller distance picks prev.
 */
private fun closest(position: TimeFraction, prev: TimeFraction, next: TimeFraction): TimeFraction {
    return if ((prev - position).abs() < (next - position).abs()) {
        prev
    } else {
        next
    }
}

/**
 * Resolves the seek position to one of the given sync points if it lies within the tolerance of the
 * seek parameters, working on [TimeFraction] values to keep their precision.
 */
@SuppressLint("UnsafeOptInUsageError")
fun resolveSeekPosition(
    position: TimeFraction,
    seekParameters: SeekParameters,
    firstSync: TimeFraction,
    secondSync: TimeFraction
): TimeFraction {
    // Equality with SeekParameters.EXACT returns the position unchanged, and no sync point is checked.
    if (seekParameters == SeekParameters.EXACT) {
        return position
    } else {
        val minPositionUs = position - toleranceFraction(seekParameters.toleranceBeforeUs)
        val maxPositionUs = position + toleranceFraction(seekParameters.toleranceAfterUs)
        val firstSyncUsInRange = firstSync >= minPositionUs && firstSync <= maxPositionUs
        val secondSyncUsInRange = secondSync >= minPositionUs && secondSync <= maxPositionUs
        if (firstSyncUsInRange && secondSyncUsInRange) {
            // When both sync points are in the window the nearer one wins, and a tie gives
            // secondSync.
            return closest(position, firstSync, secondSync)
        } else if (firstSyncUsInRange) {
            return firstSync
        } else {
            // When neither is in the window its lower edge is returned, so position 10 s with
            // window 9–11 s and syncs at 5 s and 20 s yields 9 s.
            return if (secondSyncUsInRange) secondSync else minPositionUs
        }
    }
}

/**
 * Snaps this position to a video frame according to [option].
 */
fun TimeFraction.snapToFrame(option: SnapOption = SnapOption.CLOSEST) = snapToVideoFrame(this, option)

/**
 * The frame number is position × 30000/1001 by integer division, so PREV and NEXT act as floor and
 * ceiling only for non-negative positions, and CLOSEST ties go to frameAfter. For example,
 * 1,000,000 over 1,000,000 gives 3e10/1.001e9 ≈ 29.97, so PREV is 29, NEXT is 30 and CLOSEST is
 * 30. Numerators above about 3.07e14 overflow Long.
 */
private fun snapToFrameNumber(positionNumerator: Long, positionDenominator: Long, option: SnapOption): Long {
    val nom = positionNumerator * FRAME_RATE_NUMERATOR
    val den = positionDenominator * FRAME_RATE_DENOMINATOR

    return when (option) {
        SnapOption.PREV -> nom / den
        SnapOption.NEXT -> (nom + den - 1) / den
        SnapOption.CLOSEST -> {
            val frameBefore = nom / den
            val frameAfter = (nom + den - 1) / den
            if ((frameBefore * den - nom).absoluteValue < (frameAfter * den - nom).absoluteValue) {
                frameBefore
            } else {
                frameAfter
            }
        }
    }
}

/**
 * Snaps a position in microseconds to a video frame and returns the frame's time.
 */
@SuppressLint("UnsafeOptInUsageError")
fun snapToVideoFrame(positionUs: Long, option: SnapOption = SnapOption.CLOSEST): TimeFraction {
    val frameNumber = snapToFrameNumber(positionUs, 1000000L, option)
    val result = frameDuration * frameNumber
    return result
}

/**
 * Snaps a position in microseconds to a video frame and returns the frame's time in microseconds.
 */
@SuppressLint("UnsafeOptInUsageError")
fun snapToVideoFrameUs(positionUs: Long, option: SnapOption = SnapOption.CLOSEST): Long {
    val frameNumber = snapToFrameNumber(positionUs, 1000000L, option)
    // Multiplying before dividing keeps precision: frame 30 gives 30 × 1,000,000 × 1001 / 30000 =
    // 1,001,000 µs, truncated toward zero.
    return frameNumber * 1000000L * FRAME_RATE_DENOMINATOR / FRAME_RATE_NUMERATOR
}

@SuppressLint("UnsafeOptInUsageError")
private fun toleranceFraction(toleranceUs: Long): TimeFraction {
    // Tolerances up to Int.MAX_VALUE stay exact in microseconds, while larger ones keep whole
    // seconds only, so 3,000,500,000 µs becomes 3000 s.
    return if (toleranceUs <= Int.MAX_VALUE.toLong()) TimeFraction(toleranceUs, 1000000L) else TimeFraction(toleranceUs / 1000000L)
}

/**
 * Converts a [TimeFraction] to the corresponding frame's time.
 */
@SuppressLint("UnsafeOptInUsageError")
fun snapToVideoFrame(position: TimeFraction, option: SnapOption = SnapOption.CLOSEST): TimeFraction {
    val frameNumber = snapToFrameNumber(position.numerator, position.denominator, option)
    return frameDuration * frameNumber
}
