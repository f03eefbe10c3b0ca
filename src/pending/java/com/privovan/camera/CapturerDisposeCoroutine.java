/*
 * Runs as a two-argument coroutine body that disposes the WebRTC camera capturer it captured and
 * then returns Ia.p_2.a. invoke casts its first argument to Throwable, but create never stores it,
 * so every run does the same disposal whatever the cause.
 */
package com.privovan.camera;

import kotlin.jvm.functions.Function2;

import org.webrtc.CameraVideoCapturer;

public final class CapturerDisposeCoroutine extends Pa.i_2 implements Function2 {
    public final CameraVideoCapturer capturer;

    public CapturerDisposeCoroutine(CameraVideoCapturer cameraVideoCapturer, Na.f_2 completion) {
        super(2, completion);
        this.capturer = cameraVideoCapturer;
    }

    @Override
    public final Na.f_2 create(Object value, Na.f_2 completion) {
        return new CapturerDisposeCoroutine(this.capturer, completion);
    }

    @Override
    public final Object invoke(Object cause, Object completion) {
        return ((CapturerDisposeCoroutine) create((Throwable) cause, (Na.f_2) completion)).invokeSuspend(Ia.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        m3.i_2.A(result);
        this.capturer.dispose();
        return Ia.p_2.a;
    }
}
