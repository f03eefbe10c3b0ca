/*
 * Runnable that calls one of two static TonalVideoPlayer hooks with the stored player: mode 0
 * calls runPlayerTask, and any other mode calls runPlayerCallback.
 */
package com.privovan.trainer.lib.data.timeline;

public final class PlayerActionRunnable implements Runnable {
    // selects which player task run() performs
    public final int mode;
    public final TonalVideoPlayer player;

    /**
     * The mode is final, so each instance always runs the same hook.
     */
    public PlayerActionRunnable(TonalVideoPlayer player, int i) {
        mode = i;
        this.player = player;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        TonalVideoPlayer player = this.player;
        switch (mode) {
            case 0:
                TonalVideoPlayer.runPlayerTask(player);
                return;
            default:
                TonalVideoPlayer.runPlayerCallback(player);
                return;
        }
    }
}
