/*
 * Resumes CameraVideoFrameFeed.awaitFrame. invokeSuspend saves the resumed value, sets the sign
 * bit of labelState and calls awaitFrame again with this object, returning whatever that call
 * returns.
 */
package com.privovan.camera;

public final class AwaitFrameContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public kotlin.jvm.functions.Function1 frame;
    public Object result;
    public int labelState;
    public final CameraVideoFrameFeed feed;

    public AwaitFrameContinuation(CameraVideoFrameFeed feed, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.feed = feed;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the call as a resumption of the suspended method
        labelState |= Integer.MIN_VALUE;
        return feed.awaitFrame(this);
    }
}
