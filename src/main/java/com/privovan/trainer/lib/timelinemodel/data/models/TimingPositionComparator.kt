/*
 * Compares a real Timing with a fixed time position, where one argument is the sentinel
 * TimingList.DUMMY_TIMING. The result is negated when the sentinel comes first, so its sign
 * follows the argument order.
 */
package com.privovan.trainer.lib.timelinemodel.data.models

import com.privovan.trainer.lib.timelinemodel.time.TimeFraction

class TimingPositionComparator(
    val timingList: TimingList,
    val timeFraction: TimeFraction
) : (Timing?, Timing?) -> Int {
    override fun invoke(timingFraction1: Timing?, timingFraction2: Timing?): Int {
        return if (timingFraction2 === TimingList.DUMMY_TIMING) {
            timingList.compareTimingWithPosition(timingFraction1!!, timeFraction)
        } else {
            -timingList.compareTimingWithPosition(timingFraction2!!, timeFraction)
        }
    }
}
