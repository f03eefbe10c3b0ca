/*
 * Runnable that reports the outcome of an audio insertion to an AudioInsertionCallback. It passes
 * the callback and player to one of two static helpers, so the report can be posted and run later.
 */
package com.privovan.trainer.lib.data.timeline;

public final class AudioInsertionRunnable implements Runnable {

    public final TonalVideoPlayer player;

    // 0 forwards a removal to the callback, otherwise a rejection
    public final int mode;

    public final AudioInsertionCallback callback;

    public AudioInsertionRunnable(AudioInsertionCallback audioInsertionCallback, TonalVideoPlayer tonalVideoPlayer, int i) {
        this.mode = i;
        this.callback = audioInsertionCallback;
        this.player = tonalVideoPlayer;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                TonalVideoPlayer$insertAudio$mainThreadWrapper$1.forwardRemoved$lambda$0(this.callback, this.player);
                return;
            // Any nonzero mode takes the rejection path.
            default:
                TonalVideoPlayer$insertAudio$mainThreadWrapper$1.forwardRejected$lambda$2(this.callback, this.player);
                return;
        }
    }
}
