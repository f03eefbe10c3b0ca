/*
 * Contract for a clip with start, end and insertion times, a membership test and timestamp
 * translation.
 */
package com.privovan.trainer.lib.timelinemodel.data.models

import com.privovan.trainer.lib.timelinemodel.time.TimeFraction

interface Clip {

    val start: TimeFraction

    val end: TimeFraction

    val insertion: TimeFraction

    fun withinClip(timestamp: TimeFraction): Boolean

    fun translateTs(timestamp: TimeFraction): TimeFraction
}
