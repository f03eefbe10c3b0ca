/*
 * The sync samples around a requested time, as exact media times with their byte offsets: before
 * is the one at or before the time, after the next one (null when there is none or before is
 * already exact).
 */
package com.privovan.trainer.lib.data.timeline.exoplayer.mp4;

import androidx.annotation.Nullable;

import com.privovan.trainer.lib.timelinemodel.time.TimeFraction;

public final class SeekPointsExact {

    public static final class Point {
        public final TimeFraction time;
        public final long position;

        public Point(TimeFraction time, long position) {
            this.time = time;
            this.position = position;
        }
    }

    public final Point before;
    @Nullable
    public final Point after;

    public SeekPointsExact(Point before, @Nullable Point after) {
        this.before = before;
        this.after = after;
    }
}
