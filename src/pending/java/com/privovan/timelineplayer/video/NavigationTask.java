/*
 * Captures a listener and a frame position at construction so that a callback can be posted as a
 * Runnable; run passes the captured position, not a value read at the time it runs.
 */
package com.privovan.timelineplayer.video;

// Runs one of the listener's two position callbacks, chosen by kind.
public final class NavigationTask implements Runnable {
    public final int kind;
    public final TonalChannelNavigationListener listener;
    public final long currentPositionFrames;

    public NavigationTask(final TonalChannelNavigationListener listener, final long currentPositionFrames, final int kind) {
        this.kind = kind;
        this.listener = listener;
        this.currentPositionFrames = currentPositionFrames;
    }

    @Override
    public final void run() {
        // Only kind 0 selects dispatchPositionUpdate; every other value, including negatives,
        // falls through to dispatchNavigationUpdate.
        switch (this.kind) {
            case 0:
                TonalChannelNavigationListener.dispatchPositionUpdate(this.listener, this.currentPositionFrames);
                return;
            default:
                TonalChannelNavigationListener.dispatchNavigationUpdate(this.listener, this.currentPositionFrames);
                return;
        }
    }
}
