/*
 * Supplies SystemClock.elapsedRealtime, milliseconds since boot including sleep, as a no-argument
 * function.
 */
package com.privovan.logging.offline

import android.os.SystemClock

/**
 * Function reference to [SystemClock.elapsedRealtime].
 */
object ElapsedRealtimeRef : () -> Any? {
    override operator fun invoke(): Any? = SystemClock.elapsedRealtime()
}
