/*
 * One-argument function whose mode picks the job: mode 0 maps a Timing to its insertion time plus
 * the stored fraction, and any other mode maps a Section to -1 or 1 against that fraction.
 */
package com.privovan.trainer.lib.data.timeline;

import kotlin.jvm.internal.Lambda;

import com.privovan.trainer.lib.timelinemodel.data.models.Section;
import com.privovan.trainer.lib.timelinemodel.data.models.Timing;
import com.privovan.trainer.lib.timelinemodel.time.TimeFraction;

import kotlin.jvm.functions.Function1;

public final class TimingSortKeyFunction extends Lambda implements Function1 {

    // 0 shifts a timing's insertion by the fraction, otherwise a section start is compared against it
    public final int mode;

    public final TimeFraction fraction;

    public TimingSortKeyFunction(TimeFraction fraction, int i) {
        super(1);
        this.mode = i;
        this.fraction = fraction;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                Timing timing = (Timing) obj;
                return timing.getInsertion().plus(this.fraction);
            default:
                Section section = (Section) obj;
                // Never yields 0: a start equal to the fraction gives -1 and a later start gives
                // 1.
                return section.getStart().compareTo(this.fraction) <= 0 ? -1 : 1;
        }
    }
}
