/*
 * Runnable that performs one step of a TimelineLoadable when run. Mode 0 is wait-continue, 1 reset
 * finished, 2 insertion finished, 3 prepare finished, 4 insertion canceled and 5 continue running;
 * any other value is load completed. Each step is a static TimelineLoadable helper given the
 * stored loadable, so the step can be posted and executed later.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer;

public final class TimelineLoadableRunnable implements Runnable {
    public final TimelineLoadable loadable;
    // selects which loadable step run() performs
    public final int mode;

    public TimelineLoadableRunnable(TimelineLoadable timelineLoadable, int i) {
        this.mode = i;
        this.loadable = timelineLoadable;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                TimelineLoadable.invokeWaitContinue(this.loadable);
                return;
            case 1:
                TimelineLoadable.invokeResetFinished(this.loadable);
                return;
            case 2:
                TimelineLoadable.invokeInsertionFinished(this.loadable);
                return;
            case 3:
                TimelineLoadable.invokePrepareFinished(this.loadable);
                return;
            case 4:
                TimelineLoadable.invokeInsertionCanceled(this.loadable);
                return;
            case 5:
                TimelineLoadable.invokeContinueRunning(this.loadable);
                return;
            default:
                TimelineLoadable.invokeLoadCompleted(this.loadable);
                return;
        }
    }
}
