/*
 * Serves several call sites with one callback class, chosen by variant, and forwards a result or
 * an error to the shared completion callback. Variants 0, 1 and 3 pass the value through M,
 * whether it is a CameraFrame or a SessionDescription. Variants 2, 4, 5 and every other number
 * turn a failure string into an IllegalStateException named after the failed step and pass it to
 * b0. It always returns kotlin.Unit.INSTANCE.
 */
package com.privovan.camera;

import kotlin.jvm.functions.Function1;

import org.webrtc.SessionDescription;

public final class SdpResultCallback extends kotlin.jvm.internal.Lambda implements Function1 {
    public final int variant;
    public final kotlinx.coroutines.CancellableContinuation $completionCallback;

    public SdpResultCallback(kotlinx.coroutines.CancellableContinuation completionCallback, int variant) {
        super(1);
        this.variant = variant;
        this.$completionCallback = completionCallback;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.variant) {
            case 0: {
                CameraFrame cameraFrame = (CameraFrame) value;
                this.$completionCallback.M(cameraFrame);
                break;
            }
            case 1: {
                SessionDescription sessionDescription = (SessionDescription) value;
                this.$completionCallback.M(sessionDescription);
                break;
            }
            case 2: {
                String message = (String) value;
                this.$completionCallback.b0(new IllegalStateException("createAndSetAnswer: " + message));
                break;
            }
            case 3: {
                SessionDescription sessionDescription = (SessionDescription) value;
                this.$completionCallback.M(sessionDescription);
                break;
            }
            case 4: {
                String message = (String) value;
                this.$completionCallback.b0(new IllegalStateException("createOffer: " + message));
                break;
            }
            case 5: {
                String message = (String) value;
                this.$completionCallback.b0(new IllegalStateException("setLocalDescription: " + message));
                break;
            }
            // Every variant above 5 or below 0 lands here and is reported as a
            // setRemoteDescription failure, so a new variant needs its own case. For example,
            // variant 6 with "bad sdp" yields "setRemoteDescription: bad sdp".
            default: {
                String message = (String) value;
                this.$completionCallback.b0(new IllegalStateException("setRemoteDescription: " + message));
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
