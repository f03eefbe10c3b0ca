/*
 * Runs as a coroutine body that removes its captured observer from the feed's videoFrameObservers
 * and returns kotlin.Unit.INSTANCE. invoke casts its first argument to Throwable, but create never stores it,
 * so every run does the same removal whatever the cause.
 */
package com.privovan.camera;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RemoveFrameObserverCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final CameraVideoFrameFeed feed;
    public final Function1 observer;

    public RemoveFrameObserverCoroutine(CameraVideoFrameFeed cameraVideoFrameFeed, Function1 observer, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.feed = cameraVideoFrameFeed;
        this.observer = observer;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new RemoveFrameObserverCoroutine(this.feed, this.observer, completion);
    }

    @Override
    public final Object invoke(Object cause, Object completion) {
        return ((RemoveFrameObserverCoroutine) create((Throwable) cause, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        this.feed.getVideoFrameObservers().remove(this.observer);
        return kotlin.Unit.INSTANCE;
    }
}
