/*
 * Computes how long to wait after an error. The wait doubles from initialDelayMillis up to
 * maxDelayMillis for errors that come close together, and the count starts over after a quiet gap.
 * State lives in three plain fields that only onError() updates, with no locking;
 * TimberFirehoseTree calls it only from its handler thread.
 */
package com.privovan.logging.offline

import android.os.SystemClock
import java.util.concurrent.TimeUnit
import kotlin.math.pow

/**
 * Exponential backoff capped at [maxDelayMillis]. The delay after the n-th error in a row is:
 *
 * ```
 * NUM_MILLISECONDS = initialDelayMillis * (exponent ^ (n - 1))
 * ```
 *
 * With the default values, in seconds:
 *
 * |Delay           |n                              |
 * |----------------|-------------------------------|
 * |1 * (2 ^ 0)     | (default values; 1st attempt) |
 * |1 * (2 ^ 1)     | (default values; 2nd attempt) |
 * |1 * (2 ^ 2)     | (default values; 3rd attempt) |
 * |1 * (2 ^ 3)     | (default values; 4th attempt) |
 * |1 * (2 ^ 4)     | (default values; 5th attempt) |
 * |1 * (2 ^ 5)     | (default values; 6th attempt) |
 * |60 (max delay)  | (default values; 7th+ attempt)|
 *
 * The error count starts over once more than the current delay plus [RESET_ERROR_DELAY] has
 * passed since the previous error.
 */
internal class Backoff(
    /**
     * Milliseconds to wait after the first failure.
     */
    private val initialDelayMillis: Long = TimeUnit.SECONDS.toMillis(1),

    /**
     * Max number of milliseconds to wait after a failure.
     */
    private val maxDelayMillis: Long = TimeUnit.MINUTES.toMillis(1),

    /**
     * The exponent value to use for exponential backoff.
     */
    private val exponent: Double = 2.0,

    /**
     * Source of the current time in milliseconds.
     */
    private val clock: () -> Long = { SystemClock.uptimeMillis() }
) {
    private var errorCount = 0

    private var timestamp = 0L

    // Delay returned by the previous call. It also widens the reset window, so longer delays need
    // longer gaps before the count restarts.
    private var currentDelay = 0L

    /**
     * Records an error and returns the delay in milliseconds to wait before the next attempt.
     */
    fun onError(): Long {
        val now = clock()

        // If more than the current delay plus RESET_ERROR_DELAY has passed since the last error,
        // reset the error counter and use the initial error delay.
        val diff = now - timestamp
        timestamp = now
        // Example: errors at 0 ms and 20000 ms after a 1000 ms delay give diff 20000 > 16000, so
        // the count restarts at 1. On the first call errorCount is 0, so both branches give 1.
        errorCount = if (diff > currentDelay + RESET_ERROR_DELAY) {
            1
        } else {
            errorCount + 1
        }

        // The value is computed as a Double so large counts cannot overflow before the cap. The
        // 7th error gives 1000 * 2^6 = 64000, which is clamped to 60000.
        currentDelay = (initialDelayMillis * exponent.pow(errorCount - 1)).let { delay ->
            if (delay > maxDelayMillis) maxDelayMillis.toDouble() else delay
        }.toLong()
        return currentDelay
    }

    public companion object {
        private val RESET_ERROR_DELAY = TimeUnit.SECONDS.toMillis(15L)
    }
}
