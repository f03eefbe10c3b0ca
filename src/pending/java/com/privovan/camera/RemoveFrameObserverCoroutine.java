/*
 * Runs as a coroutine body that removes its captured observer from the feed's videoFrameObservers
 * and returns Ia.p_2.a. invoke casts its first argument to Throwable, but create never stores it,
 * so every run does the same removal whatever the cause.
 */
package com.privovan.camera;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RemoveFrameObserverCoroutine extends Pa.i_2 implements Function2 {
    public final CameraVideoFrameFeed feed;
    public final Function1 observer;

    public RemoveFrameObserverCoroutine(CameraVideoFrameFeed cameraVideoFrameFeed, Function1 observer, Na.f_2 completion) {
        super(2, completion);
        this.feed = cameraVideoFrameFeed;
        this.observer = observer;
    }

    @Override
    public final Na.f_2 create(Object value, Na.f_2 completion) {
        return new RemoveFrameObserverCoroutine(this.feed, this.observer, completion);
    }

    @Override
    public final Object invoke(Object cause, Object completion) {
        return ((RemoveFrameObserverCoroutine) create((Throwable) cause, (Na.f_2) completion)).invokeSuspend(Ia.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        m3.i_2.A(result);
        this.feed.videoFrameObservers.remove(this.observer);
        return Ia.p_2.a;
    }
}
