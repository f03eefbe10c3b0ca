/*
 * Gives milliseconds since boot, not counting deep sleep; the private constructor makes the
 * companion's instance the only one.
 */
package com.privovan.logging.offline

import android.os.SystemClock

/** Time source backed by SystemClock.uptimeMillis().  */
class UptimeClock private constructor() : () -> Long {
    override fun invoke(): Long = SystemClock.uptimeMillis()

    companion object {
        val instance: UptimeClock = UptimeClock()
    }
}
