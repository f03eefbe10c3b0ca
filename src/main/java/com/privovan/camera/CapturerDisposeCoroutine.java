/*
 * Runs as a two-argument coroutine body that disposes the WebRTC camera capturer it captured and
 * then returns kotlin.Unit.INSTANCE. invoke casts its first argument to Throwable, but create never stores it,
 * so every run does the same disposal whatever the cause.
 */
package com.privovan.camera;

import kotlin.jvm.functions.Function2;

import org.webrtc.CameraVideoCapturer;

public final class CapturerDisposeCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final CameraVideoCapturer capturer;

    public CapturerDisposeCoroutine(CameraVideoCapturer cameraVideoCapturer, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.capturer = cameraVideoCapturer;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new CapturerDisposeCoroutine(this.capturer, completion);
    }

    @Override
    public final Object invoke(Object cause, Object completion) {
        return ((CapturerDisposeCoroutine) create((Throwable) cause, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        this.capturer.dispose();
        return kotlin.Unit.INSTANCE;
    }
}
