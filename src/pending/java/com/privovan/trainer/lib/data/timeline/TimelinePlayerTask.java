/*
 * Lets three static TonalVideoPlayer seek routines be posted through one Runnable type that
 * carries the same four values. The cancellation flag is stored by reference, so setting it after
 * the task is posted is visible when run executes.
 */
package com.privovan.trainer.lib.data.timeline;

import java.util.concurrent.atomic.AtomicBoolean;

// The constructor used selects which player callback run() invokes.
public final class TimelinePlayerTask implements Runnable {

    public final int kind;
    public final TonalVideoPlayer player;
    public final String url;
    public final AtomicBoolean cancelled;
    public final long timeoutUs;

    /**
     * The order url, cancelled gives kind 2, which run sends to postCancellableSeek through the
     * default branch.
     */
    public TimelinePlayerTask(TonalVideoPlayer player, String url, AtomicBoolean cancelled, long timeoutUs) {
        this.kind = 2;
        this.player = player;
        this.url = url;
        this.cancelled = cancelled;
        this.timeoutUs = timeoutUs;
    }

    /**
     * The order cancelled, url gives kind 1, and run calls performCancellableSeek.
     */
    public TimelinePlayerTask(TonalVideoPlayer player, AtomicBoolean cancelled, String url, long timeoutUs) {
        this.kind = 1;
        this.player = player;
        this.cancelled = cancelled;
        this.url = url;
        this.timeoutUs = timeoutUs;
    }

    /**
     * Putting cancelled first gives kind 0, and run calls seekCancellable. The overloads differ
     * only in parameter order, so swapping arguments changes which routine runs.
     */
    public TimelinePlayerTask(AtomicBoolean cancelled, String url, TonalVideoPlayer player, long timeoutUs) {
        this.kind = 0;
        this.cancelled = cancelled;
        this.url = url;
        this.player = player;
        this.timeoutUs = timeoutUs;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                TonalVideoPlayer.seekCancellable(player, url, cancelled, timeoutUs);
                break;
            }
            case 1: {
                TonalVideoPlayer.performCancellableSeek(player, url, cancelled, timeoutUs);
                break;
            }
            default: {
                TonalVideoPlayer.postCancellableSeek(player, url, cancelled, timeoutUs);
                break;
            }
        }
    }
}
