/*
 * Runnable that carries one seek request for a TonalVideoPlayer and, when run, hands it to one of
 * three static seek helpers on the player. The request is the player, a log tag, an AtomicBoolean
 * flag shared with the player and a position in milliseconds. The helper is fixed at construction,
 * so the object can be posted and executed later.
 */
package com.privovan.trainer.lib.data.timeline;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PlayerPositionRunnable implements Runnable {
    // selects which seek task of the player run() performs
    public final int mode;
    public final TonalVideoPlayer player;
    public final String logTag;
    public final AtomicBoolean seekInProgress;
    public final long positionMs;

    /**
     * Argument order player, tag, flag selects mode 2. The three constructors differ only in
     * parameter order, so swapping arguments changes which seek task runs.
     */
    public PlayerPositionRunnable(TonalVideoPlayer player, String logTag, AtomicBoolean seekInProgress, long positionMs) {
        mode = 2;
        this.player = player;
        this.logTag = logTag;
        this.seekInProgress = seekInProgress;
        this.positionMs = positionMs;
    }

    public PlayerPositionRunnable(TonalVideoPlayer player, AtomicBoolean seekInProgress, String logTag, long positionMs) {
        mode = 1;
        this.player = player;
        this.seekInProgress = seekInProgress;
        this.logTag = logTag;
        this.positionMs = positionMs;
    }

    public PlayerPositionRunnable(AtomicBoolean seekInProgress, String logTag, TonalVideoPlayer player, long positionMs) {
        mode = 0;
        this.seekInProgress = seekInProgress;
        this.logTag = logTag;
        this.player = player;
        this.positionMs = positionMs;
    }

    @Override
    public final void run() {
        // Mode 0 runs runSeekTask and mode 1 runs runQueuedSeekTask; any other value falls through
        // to runPostedSeekTask.
        switch (mode) {
            case 0:
                {
                    TonalVideoPlayer player = this.player;
                    AtomicBoolean seekInProgress = this.seekInProgress;
                    TonalVideoPlayer.runSeekTask(player, this.logTag, seekInProgress, positionMs);
                    return;
                }
            case 1:
                {
                    String logTag = this.logTag;
                    TonalVideoPlayer.runQueuedSeekTask(this.player, logTag, seekInProgress, positionMs);
                    return;
                }
            default:
                {
                    AtomicBoolean seekInProgress = this.seekInProgress;
                    TonalVideoPlayer.runPostedSeekTask(this.player, this.logTag, seekInProgress, positionMs);
                    return;
                }
        }
    }
}
