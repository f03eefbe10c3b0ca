/*
 * A one-argument Kotlin function object that answers whether a given Timing intersects a fixed
 * target Timing. Both the playlist and the target are captured at construction, and the check is
 * delegated to the playlist's intersects method.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer.playlist;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.privovan.trainer.lib.timelinemodel.data.models.Timing;

import kotlin.jvm.functions.Function1;

public final class IntersectsPredicate extends Lambda<Boolean> implements Function1<Timing, Boolean> {
    public final TimingPlaylistImpl playlist;
    public final Timing target;

    public IntersectsPredicate(TimingPlaylistImpl timingPlaylistImpl, Timing timing) {
        super(1);
        this.playlist = timingPlaylistImpl;
        this.target = timing;
    }

    @Override
    public final Boolean invoke(Timing timing) {
        Intrinsics.checkNotNullParameter(timing, "it");
        // The argument is passed first and the captured target second. The null check above throws
        // before the playlist is consulted.
        return Boolean.valueOf(this.playlist.intersects(timing, this.target));
    }
}
