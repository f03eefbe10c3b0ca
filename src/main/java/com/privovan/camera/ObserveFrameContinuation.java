/*
 * Holds the saved state for CameraVideoFrameFeed.observeUntilCanceled. Resuming records the
 * result, sets label's top bit to mark re-entry, and calls that method with a null first argument
 * and itself.
 */
package com.privovan.camera;

public final class ObserveFrameContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final CameraVideoFrameFeed feed;
    public int label;
    public Object result;

    public ObserveFrameContinuation(CameraVideoFrameFeed cameraVideoFrameFeed, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.feed = cameraVideoFrameFeed;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.feed.observeUntilCanceled(null, this);
    }
}
