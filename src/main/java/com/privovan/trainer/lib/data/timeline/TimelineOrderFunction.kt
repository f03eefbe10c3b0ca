/*
 * A one-argument function whose role is chosen by kind: 0 maps a Timing to its insertion shifted
 * by fraction, and any other value orders a Section against fraction.
 */
package com.privovan.trainer.lib.data.timeline

import com.privovan.trainer.lib.timelinemodel.data.models.Section
import com.privovan.trainer.lib.timelinemodel.data.models.Timing
import com.privovan.trainer.lib.timelinemodel.time.TimeFraction
import kotlin.jvm.internal.Lambda

class TimelineOrderFunction(val fraction: TimeFraction, val kind: Int) : Lambda<Any?>(1),
    Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> {
                p0 as Timing
                return p0.insertion.plus(fraction)
            }
            else -> {
                p0 as Section
                // Never returns 0: a start equal to fraction gives -1, the same as an earlier
                // start.
                return if (p0.start.compareTo(fraction) <= 0) -1 else 1
            }
        }
    }
}
