/*
 * A two-argument comparison function that orders a Timing against a fixed TimeFraction position
 * held by the given TimingList. The TimingList's dummy timing marks which argument stands for that
 * position.
 */
package com.privovan.trainer.lib.timelinemodel.data.models;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.privovan.trainer.lib.timelinemodel.time.TimeFraction;

import kotlin.jvm.functions.Function2;

public final class TimingPositionComparator extends Lambda implements Function2<Timing, Timing, Integer> {
    public final TimingList timingList;
    public final TimeFraction fraction;

    public TimingPositionComparator(TimingList timingList, TimeFraction timeFraction) {
        super(2);
        this.timingList = timingList;
        this.fraction = timeFraction;
    }

    @Override
    public final Integer invoke(Timing a, Timing b) {
        int compareTimingWithPosition;
        // The dummy timing stands in for the position; the other argument is compared against it.
        if (b == TimingList.Companion.getDUMMY_TIMING()) {
            // Only the identity of b is checked, so if both arguments are the dummy, the dummy
            // itself is compared with the position.
            Intrinsics.checkNotNull(a);
            compareTimingWithPosition = this.timingList.compareTimingWithPosition(a, this.fraction);
        } else {
            Intrinsics.checkNotNull(b);
            // compareTimingWithPosition always puts the timing first, so when the dummy is a the
            // sign is flipped. For example, a result of 1 becomes -1, which keeps the order
            // consistent whichever side holds the dummy.
            compareTimingWithPosition = -this.timingList.compareTimingWithPosition(b, this.fraction);
        }
        return Integer.valueOf(compareTimingWithPosition);
    }
}
