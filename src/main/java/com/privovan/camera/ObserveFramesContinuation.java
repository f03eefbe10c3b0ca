/*
 * Resumes CameraVideoFrameFeed.observeUntilCanceled. It keeps the resumed value, sets the sign bit
 * of labelState and calls observeUntilCanceled with a null first argument and this object.
 */
package com.privovan.camera;

public final class ObserveFramesContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int labelState;
    public final CameraVideoFrameFeed feed;

    public ObserveFramesContinuation(CameraVideoFrameFeed feed, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.feed = feed;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the call as a resumption of the suspended method
        labelState |= Integer.MIN_VALUE;
        return feed.observeUntilCanceled(null, this);
    }
}
